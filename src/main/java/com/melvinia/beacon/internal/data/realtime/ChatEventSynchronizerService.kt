/*
 * Starts and stops real-time chat sync together: a message-count checker whose callback asks the
 * pusher service to refresh its connection, and the pusher connection itself.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.realtime.pusher.PusherService

internal class ChatEventSynchronizerService(
    private val messageCountChecker: MessageCountChecker,
    private val pusherService: PusherService
) {

    fun start() {
        messageCountChecker.start {
            pusherService.refreshConnectionIfNeeded()
        }

        pusherService.connect()
    }

    /**
     * Teardown runs in the reverse order of start.
     */
    fun stop() {
        pusherService.disconnect()
        messageCountChecker.stop()
    }
}
