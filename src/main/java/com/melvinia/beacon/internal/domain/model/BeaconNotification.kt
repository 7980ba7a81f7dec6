/*
 * Classifies a push data map by its action value. One action string marks a conversation reply,
 * and a set of three actions marks chat events. The key constants also drive parsing in
 * BeaconConversationReplyNotification.from. Every check accepts a null map and returns false for
 * it.
 */
package com.melvinia.beacon.internal.domain.model

internal interface BeaconNotification {
    companion object {

        /**
         * ACTION_AGENT_REPLY_CONVERSATION is not in this set, so isChat and isConversation never
         * both match one map.
         */
        private val SUPPORTED_CHAT_ACTIONS = setOf(
            ACTION_CHAT_INACTIVITY,
            ACTION_CHAT_ENDED,
            ACTION_AGENT_REPLY_CHAT
        )

        const val KEY_ACTION = "twi_action"
        const val KEY_CONVERSATION_ID = "conversationId"
        const val KEY_TITLE = "twi_title"
        const val KEY_MAILBOX_ID = "mailboxId"
        const val KEY_BODY = "twi_body"
        const val KEY_AGENT_NAME = "agentDisplayName"
        const val KEY_AGENT_PHOTO_URL = "agentPhotoUrl"
        const val ACTION_CHAT_INACTIVITY = "BEACON_CHAT_INACTIVITY"
        const val ACTION_CHAT_ENDED = "BEACON_CHAT_ENDED"
        const val ACTION_AGENT_REPLY_CONVERSATION = "BEACON_THREAD_REPLY"
        const val ACTION_AGENT_REPLY_CHAT = "BEACON_CHAT_AGENT_REPLY"

        fun isBeaconNotification(data: Map<String, String>?) = isConversation(data) || isChat(data)

        fun isChat(data: Map<String, String>?): Boolean {
            val action = data?.get(KEY_ACTION)
            // A null map or a missing action gives null, and contains(null) returns false.
            return SUPPORTED_CHAT_ACTIONS.contains(action)
        }

        fun isConversation(data: Map<String, String>?): Boolean {
            val action = data?.get(KEY_ACTION)
            return ACTION_AGENT_REPLY_CONVERSATION == action
        }
    }
}
