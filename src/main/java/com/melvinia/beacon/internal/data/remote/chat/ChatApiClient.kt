/*
 * Declares the chat operations the rest of the chat code depends on. All are suspend functions
 * except pusherAuth, and each declares ChatApiThrowable for API failures. Only startChat, getChat,
 * addMessage and addAttachment take a chat id; the others take none, unlike the matching
 * ChatApiService endpoints, which all except availableAgents and pusherAuth require one.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import java.io.FileNotFoundException
import java.io.IOException

internal interface ChatApiClient {

  @Throws(ChatApiThrowable::class)
  suspend fun getAvailableAgents(): List<BeaconAgent>

  @Throws(ChatApiThrowable::class)
  suspend fun startChat(
    chatId: String,
    firstMessage: String,
    events: List<TimelineEvent>,
    deviceId: String,
    sessionAttributes: Map<String, String>
  ): ChatEnvelopeApi

  @Throws(ChatApiThrowable::class)
  suspend fun getChat(chatId: String): ChatEnvelopeApi

  /**
   * The result is nullable, matching the service endpoint's Response<ChatEventApi?>.
   */
  @Throws(ChatApiThrowable::class)
  suspend fun getChatEvent(eventId: String): ChatEventApi?

  @Throws(ChatApiThrowable::class)
  suspend fun getAllChatEvents(): List<ChatEventApi>

  @Throws(ChatApiThrowable::class)
  suspend fun addMessage(
    chatId: String,
    messageId: String,
    message: String,
    attachments: List<ChatAttachmentApi> = emptyList()
  ): ChatEnvelopeApi

  /**
   * This also declares FileNotFoundException, so callers must handle an attachment source that
   * cannot be opened as well as API errors.
   */
  @Throws(ChatApiThrowable::class, FileNotFoundException::class)
  suspend fun addAttachment(
    chatId: String,
    attachmentApi: ChatAttachmentApi
  ): ChatEventApi

  @Throws(ChatApiThrowable::class)
  suspend fun endChat(): ChatEnvelopeApi

  @Throws(ChatApiThrowable::class)
  suspend fun sendBeaconClosedEvent(): UserApi

  @Throws(ChatApiThrowable::class)
  suspend fun getMessageEventCount(): Long

  /**
   * Nothing is returned; the matching service call answers with Response<Unit>.
   */
  @Throws(ChatApiThrowable::class)
  suspend fun rateChat(rating: Int, comments: String?)

  /**
   * This is not a suspend function and also declares IOException; the matching
   * ChatApiService.pusherAuth returns a Call rather than suspending.
   */
  @Throws(ChatApiThrowable::class, IOException::class)
  fun pusherAuth(socketId: String, channelName: String): Map<String, RealtimeChannelApi>
}
