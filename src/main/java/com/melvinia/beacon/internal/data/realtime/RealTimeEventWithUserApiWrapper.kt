/*
 * An envelope whose data field wraps a user-carrying event payload.
 */
package com.melvinia.beacon.internal.data.realtime

internal data class RealTimeEventWithUserApiWrapper(
    val data: RealTimeEventUserWrapper
)
