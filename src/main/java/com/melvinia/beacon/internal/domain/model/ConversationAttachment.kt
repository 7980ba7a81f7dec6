/*
 * Moshi model of an attachment with a numeric id and a filename; only mimeTypeAt is nullable.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class ConversationAttachment(
    @Json(name = "id") val id: Int,
    @Json(name = "mimeTypeAt") val mimeTypeAt: String?,
    @Json(name = "filename") val filename: String
)
