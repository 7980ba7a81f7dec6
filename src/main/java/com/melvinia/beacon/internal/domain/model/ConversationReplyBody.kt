/*
 * Moshi payload for a conversation reply, holding its text and a required list of attachment ids.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class ConversationReplyBody(
    @Json(name = "text") val text: String,
    @Json(name = "attachmentIds") val attachmentIds: List<String>
)
