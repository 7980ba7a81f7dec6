/*
 * Unwraps a Retrofit response. A successful 204 returns Unit cast to T, and any other success
 * returns its non-null body. Every other case throws ChatApiThrowable with the parsed error,
 * including a successful response whose body is null.
 */
@file:JvmName("ApiErrorHandlerKt")

package com.melvinia.beacon.internal.data.remote.chat

import java.net.HttpURLConnection
import retrofit2.Response

@Throws(ChatApiThrowable::class)
internal inline fun <T> Response<T>.getOrThrow(): T {
    if (isSuccessful) {
        when (code()) {
            HttpURLConnection.HTTP_NO_CONTENT -> return Unit as T
        }

        val data = body()
        if (data != null) {
            return data
        }
    }

    val errorResponse = ApiErrorHandler.parseError(this)
    throw ChatApiThrowable(errorResponse)
}
