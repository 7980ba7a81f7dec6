package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

/**
 * The author.
 */
data class TranscriptAuthor(
    @Json(name = "id") val id: Int,
    @Json(name = "type") val type: String
) {
    /**
     * True when the type is "self"
     */
    fun isSelf() = type == "self"
}
