/*
 * Answers the chat API with canned data and makes no network calls. getChat, startChat, addMessage
 * and endChat first suspend for 1.5 seconds through waitABit. Envelopes are either built in memory
 * by mockChatEnvelope, with fresh UTC timestamps, a fixed customer and fixed channel names, or
 * decoded from JSON assets under json/ through readFileAs and the injected JsonParser. Agents,
 * event counts and the closed-event user are hard-coded, and no realtime channels are returned.
 */
package com.melvinia.beacon.internal.data.remote.chat

import serialization.JsonParser
import android.content.res.AssetManager
import com.melvinia.beacon.internal.data.extensions.nowUTCFormattedToApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.squareup.moshi.Types
import java.io.IOException
import kotlinx.coroutines.delay
import okio.BufferedSource
import okio.buffer
import okio.source
import timber.log.Timber

internal class MockChatApiClient(
    private val assetManager: AssetManager,
    private val parser: JsonParser
) : ChatApiClient {

    /**
     * Returns an envelope with the requested id, timestamped after the delay ends.
     */
    override suspend fun getChat(chatId: String): ChatEnvelopeApi {
        waitABit()
        return mockChatEnvelope(chatId)
    }

    override suspend fun startChat(
        chatId: String,
        firstMessage: String,
        events: List<TimelineEvent>,
        deviceId: String,
        sessionAttributes: Map<String, String>
    ): ChatEnvelopeApi {
        Timber.d("Uploading chat with subject: \"$firstMessage\"")
        waitABit()

        // chatId and the other arguments play no part in the result, which comes from
        // json/chat_envelope.json. If readFileAs returns null, the !! throws a
        // NullPointerException.
        return readFileAs("chat_envelope", ChatEnvelopeApi::class.java)!!
    }

    override suspend fun addMessage(
        chatId: String,
        messageId: String,
        message: String,
        attachments: List<ChatAttachmentApi>
    ): ChatEnvelopeApi {
        Timber.d("Uploading message: \"$message\"")
        waitABit()

        // The message and attachments are only logged. For the same id, the result matches getChat
        // except for its timestamps.
        return mockChatEnvelope(chatId)
    }

    override suspend fun addAttachment(
        chatId: String,
        attachmentApi: ChatAttachmentApi
    ): ChatEventApi {
        TODO("AddAttachment not mocked!")
    }

    override suspend fun rateChat(rating: Int, comments: String?) {
    }

    override suspend fun endChat(): ChatEnvelopeApi {
        Timber.d("Ending chat on server")

        waitABit()

        // The id is fixed, and endedAt holds the current UTC time, so it differs on each call.
        return mockChatEnvelope("FOOBAR").copy(
            endedAt = nowUTCFormattedToApi()
        )
    }

    /**
     * Reads json/event.json again on each call and puts the requested id in place of the one in
     * the file. Unlike getChat, there is no delay here.
     */
    override suspend fun getChatEvent(eventId: String): ChatEventApi =
        readFileAs("event", ChatEventApi::class.java)!!.copy(
            id = eventId
        )

    override suspend fun getAllChatEvents(): List<ChatEventApi> {
        return listOf()
    }

    override suspend fun getMessageEventCount(): Long {
        return 10L
    }

    /**
     * Gives a one-item list: agent id 1 built from sampleAgentAuthor, whose initials are set, so
     * the fallback is not used.
     */
    override suspend fun getAvailableAgents(): List<BeaconAgent> {
        return listOf(
            sampleAgentAuthor().let {
                BeaconAgent(
                    1,
                    it.displayName,
                    it.initials ?: "MK",
                    it.photo
                )
            }
        )
    }

    /**
     * A customer with id 1 and no display name, initials or photo.
     */
    override suspend fun sendBeaconClosedEvent(): UserApi {
        return UserApi(
            id = 1,
            type = AuthorType.customer,
            displayName = null,
            initials = null,
            photo = null
        )
    }

    /**
     * Returns an empty map whatever socket id or channel name is passed.
     */
    override fun pusherAuth(
        socketId: String,
        channelName: String
    ): Map<String, RealtimeChannelApi> {
        val authResponseAdapterType = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            RealtimeChannelApi::class.java
        )

        // No realtime channels in the mock
        return mapOf()
    }

    /**
     * Timestamps are taken at call time; no agent, not ended, and the channel names never
     * change.
     */
    private fun mockChatEnvelope(id: String) = ChatEnvelopeApi(
        id = id,
        createdAt = nowUTCFormattedToApi(),
        updatedAt = nowUTCFormattedToApi(),
        endedAt = null,
        agent = null,
        customer = mockCustomer(),
        pusher = listOf("pusher-private-55494", "pusher-presence-55494")
    )

    private fun mockCustomer() =
        UserApi(
            id = 213,
            type = AuthorType.customer,
            displayName = "Boom broom",
            initials = "PH",
            photo = ""
        )

    private fun <T> readFileAs(file: String, type: Class<T>): T? {
        var buffer: BufferedSource? = null

        return try {
            val json = assetManager.open("json/$file.json")
            buffer = json.source().buffer()
            parser.adapter(type).fromJson(buffer)
        } catch (e: IOException) {
            null
        } finally {
            try {
                buffer?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun sampleAgentAuthor() =
        UserApi(
            id = 2,
            type = AuthorType.agent,
            displayName = "foo",
            initials = "SA",
            photo = "https://cdn.example/users/avatar.jpg"
        )

    /**
     * Suspends for 1,500 ms without blocking the thread; because delay can be cancelled, a
     * cancelled caller stops here.
     */
    private suspend fun waitABit() {
        delay(1_500)
    }

}
