package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

/**
 * Response to a chat events API call.
 */
internal data class ChatEventsResponseApi(
    @Json(name = "results") val results: List<ChatEventApi>,
    @Json(name = "pagination") val pagination: ChatPaginationApi
)
