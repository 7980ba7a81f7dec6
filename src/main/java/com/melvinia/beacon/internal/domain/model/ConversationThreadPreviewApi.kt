/*
 * Moshi-mapped JSON shape of a conversation thread preview; only id defaults to null, while
 * preview, createdAt and type are declared non-null and have no default.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class ConversationThreadPreviewApi(
    @Json(name = "id") val id: String? = null,
    @Json(name = "preview") val preview: String,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "customerViewed") val customerViewed: Boolean?,
    @Json(name = "type") val type: String,
    @Json(name = "createdBy") val createdBy: PreviousMessageCreatedBy?,
    @Json(name = "attachments") val attachments: List<ConversationAttachment>?
)
