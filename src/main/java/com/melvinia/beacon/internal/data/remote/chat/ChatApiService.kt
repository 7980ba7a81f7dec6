/*
 * Declares the Retrofit interface for the chat API. It starts, reads, messages, attaches to,
 * leaves and rates a chat, and authenticates realtime channels. Every endpoint except
 * availableAgents takes an Authorization header; all but pusherAuth are suspend functions
 * returning Response<...>, so failures surface as status codes for getOrThrow and ApiErrorHandler
 * to turn into ChatApiThrowable. The companion builds the instance from a caller-supplied
 * OkHttpClient and the JsonParser's converter factory.
 */
package com.melvinia.beacon.internal.data.remote.chat

import serialization.JsonParser
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ChatApiService {

  /**
   * This is the only endpoint under v2 and the only one without an Authorization header; beaconId
   * and deviceId identify the caller.
   */
  @GET("v2/beacon/{beaconId}/agents")
  suspend fun availableAgents(
    @Path("beaconId") beaconId: String,
    @Query("deviceId") deviceId: String
  ): Response<AgentsApi>

  @PUT("v1/chats/{chatId}")
  suspend fun startChat(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String,
    @Body body: StartChatRequestBodyApi
  ): Response<ChatEnvelopeApi>

  @GET("v1/chats/{chatId}")
  suspend fun getChat(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String
  ): Response<ChatEnvelopeApi>

  /**
   * The body type is nullable, so a successful response can carry no event.
   */
  @GET("v1/chats/{chatId}/events/{eventId}")
  suspend fun getChatEvent(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String,
    @Path("eventId") eventId: String
  ): Response<ChatEventApi?>

  /**
   * Events are paged: page 3 of chat "abc" requests v1/chats/abc/events?page=3.
   */
  @GET("v1/chats/{chatId}/events")
  suspend fun getChatEvents(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String,
    @Query("page") page: Int
  ): Response<ChatEventsResponseApi?>

  @PUT("v1/chats/{chatId}/messages/{messageId}")
  suspend fun addMessage(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String,
    @Path("messageId") messageId: String,
    @Body body: AddMessageRequestBodyApi
  ): Response<ChatEnvelopeApi>

  @Multipart
  @POST("v1/chats/{chatId}/attachments")
  suspend fun addAttachments(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String,
    @Part file: MultipartBody.Part
  ): Response<ChatEventApi>

  @PUT("v1/chats/{chatId}/leave")
  suspend fun endChat(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String
  ): Response<ChatEnvelopeApi>

  @PUT("v1/chats/{chatId}/beacon-closed")
  suspend fun sendBeaconClosedEvent(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String
  ): Response<UserApi>

  @GET("v1/chats/{chatId}/events/count")
  suspend fun getCount(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String
  ): Response<ChatCountApi>

  /**
   * Response<Unit> discards the body, so only the status code reports whether the rating was
   * stored.
   */
  @PUT("v1/chats/{chatId}/rating")
  suspend fun rateChat(
    @Header("Authorization") header: String,
    @Path("chatId") chatId: String,
    @Body chatRatingBody: ChatRatingRequestBodyApi
  ): Response<Unit>

  /**
   * This endpoint returns a Call instead of suspending, so the caller decides whether to execute
   * it synchronously or enqueue it; the form body is passed as a prebuilt RequestBody.
   */
  @POST("v1/pusher/auth")
  fun pusherAuth(
    @Header("Authorization") header: String,
    @Body body: RequestBody
  ): Call<Map<String, RealtimeChannelApi>>

  companion object Factory {
    private const val BASE_URL = "https://chatapi.support.example/"

    fun create(
      okHttpClient: OkHttpClient,
      parser: JsonParser
    ): ChatApiService {
      return Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(parser.converterFactory)
        .build()
        .create(ChatApiService::class.java)
    }
  }
}
