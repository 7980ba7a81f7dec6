/*
 * Realtime channel entry that Moshi reads, holding a numeric status and its channel data.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

internal data class RealtimeChannelApi(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: RealtimeChannelDataApi
)
