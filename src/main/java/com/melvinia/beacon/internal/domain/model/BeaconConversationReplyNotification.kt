/*
 * Holds the fields of an agent reply push notification. It is built from the raw string data map
 * by from(), which reads the keys whose names are defined in BeaconNotification.
 */
package com.melvinia.beacon.internal.domain.model

internal data class BeaconConversationReplyNotification constructor(
    val action: String,
    val conversationId: String,
    val title: String?,
    val mailboxId: String?,
    val body: String,
    val agentName: String?,
    val agentPhotoUrl: String?
) : BeaconNotification {
    companion object {
        /**
         * getValue throws NoSuchElementException when action, conversationId or body is missing. A
         * map that passes isConversation can still fail here, because that check reads only the
         * action key.
         */
        fun from(data: Map<String, String>) =
            BeaconConversationReplyNotification(
                action = data.getValue(BeaconNotification.KEY_ACTION),
                conversationId = data.getValue(BeaconNotification.KEY_CONVERSATION_ID),
                title = data[BeaconNotification.KEY_TITLE],
                mailboxId = data[BeaconNotification.KEY_MAILBOX_ID],
                body = data.getValue(BeaconNotification.KEY_BODY),
                agentName = data[BeaconNotification.KEY_AGENT_NAME],
                agentPhotoUrl = data[BeaconNotification.KEY_AGENT_PHOTO_URL]
            )
    }
}
