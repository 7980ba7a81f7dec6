/*
 * Maps raw real-time event names to a fixed set of event kinds. Each constant keeps its wire name,
 * and lookup falls back to Unsupported for unknown names.
 */
package com.melvinia.beacon.internal.data.realtime

enum class EventType(val eventName: String) {

    EVENT_ADDED("event-added"),
    MESSAGE_ADDED("message-added"),
    MESSAGE_UPDATED("message-updated"),
    CHAT_ENDED("chat-ended"),
    CHAT_ENDED_INACTIVE("chat-ended-inactive"),
    AGENT_JOINED("client-agent-joined-chat"),
    AGENT_LEFT("client-agent-left-chat"),
    USER_TYPING("client-user-typing"),
    USER_STOPPED_TYPING("client-user-typing-stopped"),
    CUSTOMER_INACTIVE("customer-inactive"),
    /**
     * This is the catch-all result for any name that matches none of the constants above.
     */
    Unsupported("");

    /**
     * String templates and logging produce the wire name, such as "message-added", rather than the
     * constant name.
     */
    override fun toString() = eventName

    companion object {
        fun fromEventName(eventName: String): EventType =
            when {
                // The names are all distinct, so the order of these checks never changes the
                // result.
                eventName == MESSAGE_ADDED.eventName -> MESSAGE_ADDED
                eventName == MESSAGE_UPDATED.eventName -> MESSAGE_UPDATED
                eventName == CHAT_ENDED.eventName -> CHAT_ENDED
                eventName == CHAT_ENDED_INACTIVE.eventName -> CHAT_ENDED_INACTIVE
                eventName == AGENT_JOINED.eventName -> AGENT_JOINED
                eventName == AGENT_LEFT.eventName -> AGENT_LEFT
                eventName == EVENT_ADDED.eventName -> EVENT_ADDED
                eventName == USER_TYPING.eventName -> USER_TYPING
                eventName == USER_STOPPED_TYPING.eventName -> USER_STOPPED_TYPING
                eventName == CUSTOMER_INACTIVE.eventName -> CUSTOMER_INACTIVE
                else -> Unsupported
            }
    }
}
