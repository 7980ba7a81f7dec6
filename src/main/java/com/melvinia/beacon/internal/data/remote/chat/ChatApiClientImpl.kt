/*
 * Implements the chat client on top of ChatApiService, with the help desk's API used only to get a
 * chat token. Every authenticated call first goes through authorization(), which reuses the
 * session's token or fetches one and logs the session in. startChat must run before the calls that
 * read chatId, because it stores the new chat's id in the session. The upload path reads the
 * attachment's bytes through the content resolver and sends them as a multipart part. pusherAuth
 * is the one blocking call, and it only works once a token is already in the session.
 */
package com.melvinia.beacon.internal.data.remote.chat

import android.content.ContentResolver
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.remote.BeaconUiApiService
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import chatsession.ChatState
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The chat client over the chat API (ChatApiService). It signs in with a chat token from the help
 * desk (for the identified user, else anonymous for this device), kept in the chat session until the
 * chat API refuses it, and works on the session's chat.
 */
internal class ChatApiClientImpl(
    private val service: ChatApiService,
    private val beaconApi: BeaconUiApiService,
    private val session: ChatState,
    private val datastore: BeaconDatastore,
    private val contentResolver: ContentResolver
) : ChatApiClient {

    /**
     * This reads the session on every access, so it returns the id that startChat stored. Until
     * then, any call that uses it throws before a request is sent.
     */
    private val chatId: String get() = session.chatId ?: throw IllegalStateException("No chat started")

    /**
     * The token is fetched at most once per session. The first call asks the help desk and hands
     * the result to session.login, and later calls take session.token directly. An identified user
     * is named by getName(), falling back to the email. A visitor gets a device-bound anonymous
     * token.
     */
    private suspend fun authorization(): String {
        val token = session.token ?: (
            if (datastore.userHasEmail()) {
                beaconApi.chatToken(datastore.authorization(), datastore.beaconId, datastore.deviceId, datastore.getName() ?: datastore.email)
            } else {
                beaconApi.anonymousChatToken(datastore.beaconId, datastore.deviceId)
            }
        ).token.also { session.login(it) }
        return "Bearer $token"
    }

    override suspend fun getAvailableAgents(): List<BeaconAgent> =
        service.availableAgents(datastore.beaconId, datastore.deviceId).getOrThrow().agents

    override suspend fun startChat(
        chatId: String,
        firstMessage: String,
        events: List<TimelineEvent>,
        deviceId: String,
        sessionAttributes: Map<String, String>
    ): ChatEnvelopeApi {
        val body = StartChatRequestBodyApi(
            subject = firstMessage,
            timeline = TimelineEvent.convertTimelineEventListForApi(events),
            subscribe = deviceId,
            sessionAttributes = sessionAttributes
        )
        // The chat's id from the response is recorded in the session. The later calls that take no
        // chat id, such as getChatEvent, endChat and rateChat, depend on this.
        return service.startChat(authorization(), chatId, body).getOrThrow().also { session.startChat(it.id) }
    }

    override suspend fun getChat(chatId: String): ChatEnvelopeApi = service.getChat(authorization(), chatId).getOrThrow()

    override suspend fun getChatEvent(eventId: String): ChatEventApi? =
        service.getChatEvent(authorization(), chatId, eventId).getOrThrow()

    override suspend fun getAllChatEvents(): List<ChatEventApi> {
        val events = mutableListOf<ChatEventApi>()
        var page = 1
        do {
            // Pages start at 1 and each loop asks for the next one. A null result ends the loop,
            // keeping what was gathered so far. For example, if page 1 has hasMore true and page 2
            // has it false, two requests are made and both pages' results are returned in order.
            val response = service.getChatEvents(authorization(), chatId, page++).getOrThrow() ?: break
            events += response.results
        } while (response.pagination.hasMore)
        return events
    }

    override suspend fun addMessage(
        chatId: String,
        messageId: String,
        message: String,
        attachments: List<ChatAttachmentApi>
    ): ChatEnvelopeApi =
        service.addMessage(authorization(), chatId, messageId, AddMessageRequestBodyApi(messageId, message, attachments)).getOrThrow()

    /** Uploads the attachment's file (its local Uri). */
    override suspend fun addAttachment(chatId: String, attachmentApi: ChatAttachmentApi): ChatEventApi {
        // The stream is read on the IO dispatcher. A null localUri or a null stream from the
        // resolver leaves bytes null, which becomes FileNotFoundException before any request is
        // made. The whole file is held in memory.
        val bytes = withContext(Dispatchers.IO) {
            attachmentApi.localUri?.let { contentResolver.openInputStream(it) }?.use { it.readBytes() }
        } ?: throw FileNotFoundException("Cannot read ${attachmentApi.name}")
        // The part is sent under the form field "file", with the attachment's name and its MIME
        // type. If the type cannot be parsed, the part has no content type.
        val file = MultipartBody.Part.createFormData(
            "file", attachmentApi.name, bytes.toRequestBody(attachmentApi.mime.toMediaTypeOrNull())
        )
        return service.addAttachments(authorization(), chatId, file).getOrThrow()
    }

    override suspend fun endChat(): ChatEnvelopeApi = service.endChat(authorization(), chatId).getOrThrow()

    override suspend fun sendBeaconClosedEvent(): UserApi = service.sendBeaconClosedEvent(authorization(), chatId).getOrThrow()

    /** All the chat's events, whatever their type. */
    override suspend fun getMessageEventCount(): Long = service.getCount(authorization(), chatId).getOrThrow().results.values.sum()

    override suspend fun rateChat(rating: Int, comments: String?) {
        service.rateChat(authorization(), chatId, ChatRatingRequestBodyApi(comments, rating)).getOrThrow()
    }

    /** Signs the realtime subscription with the token the chat already holds. */
    override fun pusherAuth(socketId: String, channelName: String): Map<String, RealtimeChannelApi> {
        // This method is not suspending, so it cannot fetch a token. A coroutine call must have
        // logged the session in first.
        val token = session.token ?: throw IllegalStateException("Not signed in to the chat")
        val body = FormBody.Builder().add("socket_id", socketId).add("channel_name", channelName).build()
        // execute() blocks the calling thread until the response arrives.
        val response = service.pusherAuth("Bearer $token", body).execute()
        // A successful response with a null body is treated like a failure. Both throw
        // ChatApiThrowable built from the response's parsed error.
        return response.body().takeIf { response.isSuccessful } ?: throw ChatApiThrowable(ApiErrorHandler.parseError(response))
    }
}
