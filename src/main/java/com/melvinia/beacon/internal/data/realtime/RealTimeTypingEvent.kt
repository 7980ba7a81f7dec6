/*
 * A typing event with its user; isNote is false unless set.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.UserApi

internal data class RealTimeTypingEvent(
    val user: UserApi,
    val isNote: Boolean = false
)
