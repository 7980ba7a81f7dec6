/*
 * Moshi model holding a realtime channel's auth string and optional channel data.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

internal data class RealtimeChannelDataApi(
    @Json(name = "channel_data")
    val channelData: String?,
    @Json(name = "auth")
    val auth: String
)
