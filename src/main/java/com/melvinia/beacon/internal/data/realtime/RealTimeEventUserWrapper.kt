/*
 * Holds the user object carried inside a real-time event payload.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.UserApi

internal data class RealTimeEventUserWrapper(
    val user: UserApi
)
