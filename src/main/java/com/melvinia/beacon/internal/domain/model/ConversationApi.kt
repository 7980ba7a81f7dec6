/*
 * Moshi maps a full conversation onto this type, holding thread previews, the full thread list and
 * agent participants side by side. Only subject and lastThread are nullable here.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class ConversationApi(
    @Json(name = "id") val id: String,
    @Json(name = "threadCount") val threadCount: Int,
    @Json(name = "subject") val subject: String?,
    @Json(name = "firstThread") val firstThread: ConversationThreadPreviewApi,
    @Json(name = "lastThread") val lastThread: ConversationThreadPreviewApi?,
    @Json(name = "agents") val agents: List<ConversationParticipant>,
    @Json(name = "threads") val threads: List<ConversationThread>,
    @Json(name = "linkedArticleIds") val linkedArticleIds: Map<String, String>
)
