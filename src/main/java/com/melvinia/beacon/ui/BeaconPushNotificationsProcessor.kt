/*
 * Turns one push payload into a system notification that opens the matching screen. It makes sure
 * the notification channel exists, then uses the payload keys to choose between a conversation
 * reply and chat news. It wraps that screen's intent in an immutable PendingIntent and posts it
 * under one fixed id, so a newer push replaces the one shown.
 */
package com.melvinia.beacon.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.melvinia.beacon.internal.domain.model.BeaconConversationReplyNotification
import com.melvinia.beacon.internal.domain.model.BeaconNotification
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity

/** Shows the help desk's push messages: an agent's reply to a conversation, or chat news. */
class BeaconPushNotificationsProcessor {

    fun process(context: Context, data: Map<String, String>) {
        val manager = NotificationManagerCompat.from(context)
        // Channels exist only from Android O on. Creating one that already exists does not add a
        // second, so this can run on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL, "Help", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val (intent, title, body) = if (BeaconNotification.isConversation(data)) {
            val reply = BeaconConversationReplyNotification.from(data)
            Triple(ConversationActivity.createIntent(context, reply.conversationId), reply.title ?: reply.agentName, reply.body)
        } else {
            // Every chat action except an agent reply counts as the chat having ended, including a
            // payload with no action key.
            val ended = data[BeaconNotification.KEY_ACTION] != BeaconNotification.ACTION_AGENT_REPLY_CHAT
            Triple(ChatActivity.createIntentWithChatEnded(context, ended), data[BeaconNotification.KEY_TITLE], data[BeaconNotification.KEY_BODY])
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes each push update the same pending intent's
        // extras instead of adding another.
        val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        // Any exception from posting is dropped, so processing a push never throws to the caller.
        runCatching { manager.notify(NOTIFICATION_ID, notification) }
    }

    companion object {
        private const val CHANNEL = "hs_beacon"
        private const val NOTIFICATION_ID = 4711

        @JvmStatic
        fun isBeaconNotification(data: Map<String, String>?): Boolean = BeaconNotification.isBeaconNotification(data)
    }
}
