/*
 * Maps a raw action string from a real-time event to a known action.
 */
package com.melvinia.beacon.internal.data.realtime

enum class EventAction(val actionName: String) {
    AGENT_DISCONNECTED("agent-disconnected"),
    Unsupported("");

    override fun toString() = actionName

    companion object {
        fun fromActionName(actionName: String): EventAction {
            // Only an exact, case-sensitive match gives AGENT_DISCONNECTED; every other string
            // falls back to Unsupported.
            return if (actionName == AGENT_DISCONNECTED.actionName) {
                AGENT_DISCONNECTED
            } else {
                Unsupported
            }
        }
    }
}
