/*
 * Moshi model summarizing a conversation by id, thread count, optional subject and the agents
 * taking part.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

/**
 * The first and last thread previews default to null, so either may be missing from the JSON.
 */
data class ConversationPreviewApi(
    @Json(name = "id") val id: String,
    @Json(name = "threadCount") val threadCount: Int,
    @Json(name = "subject") val subject: String?,
    @Json(name = "firstThread") val firstThread: ConversationThreadPreviewApi? = null,
    @Json(name = "lastThread") val lastThread: ConversationThreadPreviewApi? = null,
    @Json(name = "agents") val agents: List<ConversationParticipant>
)
