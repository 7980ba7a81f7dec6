/*
 * An envelope whose data field holds one real-time event payload.
 */
package com.melvinia.beacon.internal.data.realtime

internal data class RealTimeEventApiWrapper(
    val data: RealTimeEventDataApi
)
