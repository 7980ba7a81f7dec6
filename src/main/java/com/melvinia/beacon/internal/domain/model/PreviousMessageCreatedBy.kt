package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

/**
 * Attached to a Previous Message item.
 */
data class PreviousMessageCreatedBy(
    @Json(name = "type") val type: String,
    @Json(name = "name") val name: String,
    @Json(name = "initials") val initials: String,
    @Json(name = "image") val image: String?
) {
    /**
     * True when the type is "self"
     */
    fun isSelf() = type == "self"
}
