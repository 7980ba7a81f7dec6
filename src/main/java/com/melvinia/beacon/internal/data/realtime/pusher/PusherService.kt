/*
 * Holds one Pusher client, created on the first connect and dropped on disconnect; both calls are
 * synchronized. Subscriptions use an authorizer that asks the chat API for each private channel's
 * auth, and one listener that turns every event into a RealtimeEventData for onEvent. The channel
 * list is read from channels on each call, so it follows the current chat. When the event count
 * grows, refreshConnectionIfNeeded reconnects a dropped client and calls onEventsMissed.
 */
package com.melvinia.beacon.internal.data.realtime.pusher

import com.melvinia.beacon.internal.data.realtime.EventAction
import com.melvinia.beacon.internal.data.realtime.EventType
import com.melvinia.beacon.internal.data.realtime.RealTimeEventApiWrapper
import com.melvinia.beacon.internal.data.realtime.RealTimeEventWithUserApiWrapper
import com.melvinia.beacon.internal.data.realtime.RealTimeTypingEvent
import com.melvinia.beacon.internal.data.realtime.RealtimeEventData
import com.melvinia.beacon.internal.data.remote.BeaconHttp
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.pusher.client.ChannelAuthorizer
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionState
import chatsession.ChatEvents
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject
import serialization.JsonParser
import timber.log.Timber

/**
 * The chat's realtime connection (Pusher): subscribes to the chat's private channels, authorised by
 * the chat API (pusherAuth), and hands each event, parsed, to onEvent. Like the HTTP calls, it goes
 * to the server named by welnetro.server when that is set.
 */
internal class PusherService(
    private val chatApiClient: ChatApiClient,
    private val parser: JsonParser,
    private val channels: () -> List<String>,
    private val onEvent: (RealtimeEventData) -> Unit,
    private val onEventsMissed: () -> Unit,
    private val appKey: String = APP_KEY,
    private val cluster: String = CLUSTER
) {
    private var pusher: Pusher? = null

    private val authorizer = ChannelAuthorizer { channelName, socketId ->
        val channel = chatApiClient.pusherAuth(socketId, channelName)[channelName]?.data
            ?: throw IllegalStateException("No authorisation for $channelName")
        // channel_data is added only when the API returned one.
        JSONObject().put("auth", channel.auth).apply { channel.channelData?.let { put("channel_data", it) } }.toString()
    }

    private val listener = object : PrivateChannelEventListener {
        override fun onEvent(event: PusherEvent) = onEvent(parse(event.eventName, event.data.orEmpty()))
        override fun onSubscriptionSucceeded(channelName: String) = Timber.d("Subscribed to %s", channelName)
        override fun onAuthenticationFailure(message: String, e: Exception) = Timber.w(e, "Pusher auth failed: %s", message)
    }

    private fun options(): PusherOptions {
        val options = PusherOptions().setCluster(cluster).setChannelAuthorizer(authorizer)
        // When the property holds a URL, the socket goes to that URL's host and port without TLS.
        // A blank or unparsable value leaves the cluster's default host.
        System.getProperty(BeaconHttp.SERVER_PROPERTY)?.trim()?.toHttpUrlOrNull()?.let { options.setHost(it.host).setWsPort(it.port).setUseTLS(false) }
        return options
    }

    @Synchronized
    fun connect() {
        // Reuses the client across calls; a new one is built only after disconnect has cleared it.
        val client = pusher ?: Pusher(appKey, options()).also { pusher = it }
        client.connect()
        // Channels already subscribed are skipped, so calling connect again only adds new ones.
        // Each channel subscribes to every name in EVENTS.
        channels().filter { client.getPrivateChannel(it) == null }.forEach { client.subscribePrivate(it, listener, *EVENTS) }
    }

    @Synchronized
    fun disconnect() {
        pusher?.disconnect()
        // With the client gone, the next connect builds a new one and subscribes again.
        pusher = null
    }

    /**
     * The chat's event count grew: reconnects when the connection has dropped, and has the chat's
     * events fetched again for those the connection missed.
     */
    fun refreshConnectionIfNeeded() {
        val state = pusher?.connection?.state
        // Having no client also counts as dropped, so this may open the first connection.
        if (state == null || state == ConnectionState.DISCONNECTED) connect()
        onEventsMissed()
    }

    /** Sends a client event (the user typing) on the chat's channels; nothing while not subscribed. */
    fun trigger(eventName: String, data: Any) {
        // Serialised once with the parser's adapter for the data's runtime class, then sent on
        // every channel. A failure on one channel is logged, and the other channels still get the
        // event.
        val json = parser.adapter(data.javaClass).toJson(data)
        channels().forEach { name ->
            runCatching { pusher?.getPrivateChannel(name)?.trigger(eventName, json) }.onFailure { Timber.d(it, "No %s", eventName) }
        }
    }

    /** The event as the chat reads it; an event it does not know is Unsupported, one it cannot read a ParsingError. */
    fun parse(eventName: String, data: String): RealtimeEventData = try {
        when (EventType.fromEventName(eventName)) {
            // Message events need an event id; a missing one throws and becomes ParsingError.
            EventType.MESSAGE_ADDED -> chatEvent(data).let { RealtimeEventData.AddMessage(it.chatId, it.eventId!!) }
            EventType.MESSAGE_UPDATED -> chatEvent(data).let { RealtimeEventData.UpdateMessage(it.chatId, it.eventId!!) }
            EventType.EVENT_ADDED -> chatEvent(data).let {
                when {
                    // An added event whose action is an agent disconnect counts as the agent
                    // leaving. Otherwise it becomes a message when it has an event id, and
                    // Unsupported when it has none.
                    EventAction.fromActionName(it.action) == EventAction.AGENT_DISCONNECTED -> RealtimeEventData.AgentLeft(it.chatId)
                    it.eventId != null -> RealtimeEventData.AddMessage(it.chatId, it.eventId)
                    else -> RealtimeEventData.Unsupported
                }
            }
            EventType.CHAT_ENDED -> RealtimeEventData.EndChat(chatEvent(data).chatId, ChatEvents.Reason.AGENT_ENDED)
            EventType.CHAT_ENDED_INACTIVE -> RealtimeEventData.EndChat(chatEvent(data).chatId, ChatEvents.Reason.INACTIVITY)
            EventType.AGENT_JOINED -> RealtimeEventData.AgentJoined(parser.adapter(RealTimeEventWithUserApiWrapper::class.java).fromJson(data)!!.data.user)
            EventType.AGENT_LEFT -> RealtimeEventData.AgentLeft(chatEvent(data).chatId)
            EventType.USER_TYPING -> typing(data)?.let { RealtimeEventData.AgentTyping(it.isNote) } ?: RealtimeEventData.Unsupported
            EventType.USER_STOPPED_TYPING -> typing(data)?.let { RealtimeEventData.AgentTypingStopped(it.isNote) } ?: RealtimeEventData.Unsupported
            EventType.CUSTOMER_INACTIVE -> RealtimeEventData.InactivityCustomer
            EventType.Unsupported -> RealtimeEventData.Unsupported
        }
    } catch (e: Exception) {
        // Any failure, such as a missing field, a null parse result or wrong types, is logged and
        // returned as ParsingError instead of reaching the listener.
        Timber.w(e, "Unreadable %s", eventName)
        RealtimeEventData.ParsingError
    }

    /**
     * Every chat event reads chatId, eventId and action from this wrapper's data; a null parse
     * result throws.
     */
    private fun chatEvent(data: String) = parser.adapter(RealTimeEventApiWrapper::class.java).fromJson(data)!!.data

    /** An agent's typing; the user's own (echoed) is none. */
    private fun typing(data: String) =
        parser.adapter(RealTimeTypingEvent::class.java).fromJson(data)!!.takeIf { it.user.type == AuthorType.agent }

    /**
     * EVENTS is built from every EventType except Unsupported, so a new EventType is subscribed to
     * without further changes.
     */
    companion object {
        /** The chat service's realtime app. */
        const val APP_KEY = "beacon-chat"
        const val CLUSTER = "mt1"

        /** The events the chat listens to on its channels. */
        private val EVENTS = EventType.values().filter { it != EventType.Unsupported }.map { it.eventName }.toTypedArray()
    }
}
