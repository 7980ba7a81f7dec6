/*
 * The action, chat id, optional event id and timestamp of a real-time event.
 */
package com.melvinia.beacon.internal.data.realtime

internal data class RealTimeEventDataApi(
    val action: String,
    val chatId: String,
    val eventId: String?,
    val timestamp: Long
)
