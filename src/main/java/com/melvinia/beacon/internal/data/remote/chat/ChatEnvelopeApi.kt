/*
 * Holds one chat's JSON envelope: string timestamps, with updated and ended times optional, an
 * optional agent, a required customer, and a list of pusher strings.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

data class ChatEnvelopeApi(
    @Json(name = "id") val id: String,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "updatedAt") val updatedAt: String?,
    @Json(name = "endedAt") val endedAt: String?,
    @Json(name = "agent") val agent: UserApi?,
    @Json(name = "customer") val customer: UserApi,
    @Json(name = "pusher") val pusher: List<String>
)
