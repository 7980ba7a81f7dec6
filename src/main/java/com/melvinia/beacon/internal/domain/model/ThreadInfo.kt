/*
 * Pairs a conversation id with its title, read from JSON by Moshi.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class ThreadInfo(
    @Json(name = "conversationId") val conversationId: String,
    @Json(name = "title") val title: String
)
