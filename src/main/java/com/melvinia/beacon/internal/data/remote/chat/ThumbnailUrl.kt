/*
 * Moshi model of small, medium and large thumbnail URLs, each an empty string unless given.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

data class ThumbnailUrl(
    @Json(name = "small")
    val small: String = "",

    @Json(name = "med")
    val med: String = "",

    @Json(name = "large")
    val large: String = ""
)
