package com.melvinia.beacon.internal.data.realtime.pusher

import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.pusher.client.ChannelAuthorizer
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionState
import org.json.JSONObject
import timber.log.Timber

/**
 * The chat's realtime connection (Pusher): subscribes to the chat's private channels, authorised by
 * the chat API (pusherAuth), and hands each event's name and data to onEvent.
 */
internal class PusherService(
    private val chatApiClient: ChatApiClient,
    private val appKey: String,
    private val cluster: String,
    private val channels: () -> List<String>,
    private val onEvent: (eventName: String, data: String) -> Unit
) {
    private var pusher: Pusher? = null

    private val authorizer = ChannelAuthorizer { channelName, socketId ->
        val channel = chatApiClient.pusherAuth(socketId, channelName)[channelName]?.data
            ?: throw IllegalStateException("No authorisation for $channelName")
        JSONObject().put("auth", channel.auth).apply { channel.channelData?.let { put("channel_data", it) } }.toString()
    }

    private val listener = object : PrivateChannelEventListener {
        override fun onEvent(event: PusherEvent) = onEvent(event.eventName, event.data.orEmpty())
        override fun onSubscriptionSucceeded(channelName: String) = Timber.d("Subscribed to %s", channelName)
        override fun onAuthenticationFailure(message: String, e: Exception) = Timber.w(e, "Pusher auth failed: %s", message)
    }

    fun connect() {
        val client = pusher ?: Pusher(appKey, PusherOptions().setCluster(cluster).setChannelAuthorizer(authorizer)).also { pusher = it }
        client.connect()
        channels().filter { client.getPrivateChannel(it) == null }.forEach { client.subscribePrivate(it, listener) }
    }

    fun disconnect() {
        pusher?.disconnect()
        pusher = null
    }

    /** Reconnects when the connection has dropped. */
    fun refreshConnectionIfNeeded() {
        val state = pusher?.connection?.state
        if (state == null || state == ConnectionState.DISCONNECTED) connect()
    }
}
