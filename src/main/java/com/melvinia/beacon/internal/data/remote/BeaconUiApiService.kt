/*
 * Declares the Retrofit interface for the Beacon REST API. It covers conversations, threads,
 * attachments, article feedback, push tokens, contact-form fields, chat tokens, agents and
 * customer identification. Most endpoints take a raw Authorization header value and a beaconId
 * that Retrofit substitutes into a relative path; the factory resolves those paths against a fixed
 * base URL. Methods declared as Response<...> let callers read the status code themselves. Methods
 * that return a model type directly make a suspended Retrofit call throw when the HTTP status is
 * not successful. The caller supplies the OkHttpClient and the JsonParser, so interceptors and the
 * body converter come from outside this interface.
 */
package com.melvinia.beacon.internal.data.remote

import serialization.JsonParser
import com.melvinia.beacon.internal.core.api.BeaconApiService
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.RegisterPushTokenRequestBodyApi
import com.melvinia.beacon.internal.core.model.SubscribePushRequestBodyApi
import com.melvinia.beacon.internal.domain.model.AgentsApi
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationBody
import com.melvinia.beacon.internal.domain.model.ConversationReplyBody
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomFieldApi
import com.melvinia.beacon.internal.domain.model.CustomerBody
import com.melvinia.beacon.internal.domain.model.CustomerStatusApi
import com.melvinia.beacon.internal.domain.model.TokenApi
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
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
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime through createService, and each suspend method
 * suspends until its call completes.
 */
internal interface BeaconUiApiService : BeaconApiService {

  /**
   * Results are paged: with page 2 the request becomes {beaconId}/conversations?page=2.
   */
  @GET("{beaconId}/conversations")
  suspend fun conversations(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Query("page") page: Int
  ): BeaconConversationsApi

  @GET("{beaconId}/conversations/{conversationId}")
  suspend fun conversation(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("conversationId") conversationId: String
  ): ConversationApi

  @GET("{beaconId}/conversations/{conversationId}/threads")
  suspend fun conversationThreads(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("conversationId") conversationId: String,
    @Query("page") page: Int
  ): ConversationThreadsApi

  /**
   * The result is Response<Void>, so no body is parsed and success can only be read from the
   * status code.
   */
  @GET("{beaconId}/conversations/{conversationId}/threads/{threadId}/read")
  suspend fun markConversationThreadAsRead(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("conversationId") conversationId: String,
    @Path("threadId") threadId: String
  ): Response<Void>

  @POST("{beaconId}/conversations")
  suspend fun createConversation(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Body body: ConversationBody
  ): Response<Void>

  @POST("{beaconId}/conversations/{conversationId}/reply")
  suspend fun sendReply(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("conversationId") conversationId: String,
    @Body body: ConversationReplyBody
  ): Response<Void>

  @Multipart
  @POST("{beaconId}/attachments")
  suspend fun uploadAttachment(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Part file: MultipartBody.Part,
  ): Response<Void>

  /**
   * A raw ResponseBody is returned unbuffered by the converter, so the caller must read and close
   * it.
   */
  @GET("{beaconId}/attachments/{attachmentId}")
  suspend fun downloadAttachment(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("attachmentId") attachmentId: String
  ): ResponseBody

  @GET
  suspend fun downloadAttachment(
    @Url url: String
  ): ResponseBody

  @GET("{beaconId}/conversations/{conversationId}/attachments/{attachmentId}")
  suspend fun downloadThreadAttachment(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("conversationId") conversationId: String,
    @Path("attachmentId") attachmentId: String
  ): ResponseBody

  @GET("{beaconId}/conversations/count")
  suspend fun conversationsCount(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String
  ): Response<BeaconConversationsCountApi>

  /**
   * No Authorization header is sent; the deviceId path segment identifies who gives the feedback.
   */
  @PUT("{beaconId}/docs/articles/{articleId}/feedback/{deviceId}")
  suspend fun articleFeedback(
    @Path("beaconId") beaconId: String,
    @Path("articleId") articleId: String,
    @Path("deviceId") deviceId: String,
    @Body feedback: ArticleFeedbackBodyApi
  ): Response<ResponseBody>

  /**
   * The path placeholder is named vendorId, but it is filled from the appId parameter.
   */
  @PUT("{beaconId}/mobile-apps/{vendorId}/push-tokens/{deviceId}")
  suspend fun registerPushToken(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("vendorId") appId: String,
    @Path("deviceId") deviceId: String,
    @Body body: RegisterPushTokenRequestBodyApi
  ): Response<ResponseBody>

  @GET("{beaconId}/fields/contact-form")
  suspend fun customFields(
    @Path("beaconId") beaconId: String
  ): CustomFieldApi

  /**
   * The configuration is fetched from a URL the caller builds, not from a path under the base URL.
   */
  @GET
  suspend fun beacon(@Url url: String): BeaconConfigApi

  @GET("{beaconId}/chat/token")
  suspend fun chatToken(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Query("deviceId") deviceId: String,
    @Query("name") name: String
  ): TokenApi

  /**
   * Unlike chatToken, this sends neither an Authorization header nor a name.
   */
  @GET("{beaconId}/chat/anonymous/token")
  suspend fun anonymousChatToken(
    @Path("beaconId") beaconId: String,
    @Query("deviceId") deviceId: String
  ): TokenApi

  @PUT("{beaconId}/conversations/{conversationId}/mobile-subscriber")
  suspend fun subscribeToConversation(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Path("conversationId") conversationId: String,
    @Body requestBodyApi: SubscribePushRequestBodyApi
  ): Response<ResponseBody>

  @GET
  suspend fun agents(
    @Url url: String
  ): AgentsApi

  @PUT("{beaconId}/customers")
  suspend fun identifyCustomer(
    @Header("Authorization") header: String,
    @Path("beaconId") beaconId: String,
    @Body body: CustomerBody
  ): CustomerStatusApi

  /**
   * createService returns a fresh Retrofit-backed instance on each call, so callers keep the one
   * they need.
   */
  companion object ServiceFactory {

    fun createService(
      okHttpClient: OkHttpClient,
      parser: JsonParser
    ): BeaconUiApiService {
      return Retrofit.Builder()
        .baseUrl("https://beaconapi.support.example/v1/")
        .client(okHttpClient)
        .addConverterFactory(parser.converterFactory)
        .build()
        .create(BeaconUiApiService::class.java)
    }
  }
}
