/*
 * Models realtime chat events as cases of one sealed hierarchy, so a `when` over them can be
 * exhaustive; the message cases carry only chat and event ids, not message content.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.UserApi
import chatsession.ChatEvents

internal sealed class RealtimeEventData {
    data class AddMessage(
        val chatId: String,
        val eventId: String
    ) : RealtimeEventData()

    data class UpdateMessage(
        val chatId: String,
        val eventId: String
    ) : RealtimeEventData()

    data class AgentJoined(
        val agent: UserApi
    ) : RealtimeEventData()

    data class AgentLeft(
        val chatId: String
    ) : RealtimeEventData()

    /**
     * A singleton with no fields, because this event carries no chat id or other data.
     */
    object InactivityCustomer : RealtimeEventData()

    data class EndChat(
        val chatId: String,
        val reason: ChatEvents.Reason
    ) : RealtimeEventData()

    data class AgentTyping(val isNote: Boolean) : RealtimeEventData()
    data class AgentTypingStopped(val isNote: Boolean) : RealtimeEventData()

    /**
     * Realtime events that are not supported.
     */
    object Unsupported : RealtimeEventData()
    /**
     * Kept apart from Unsupported, so callers can tell an event that failed to parse from one of
     * an unhandled kind.
     */
    object ParsingError : RealtimeEventData()
}
