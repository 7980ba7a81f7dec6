/*
 * Wraps an ErrorApi in a Throwable so chat API failures can be thrown and then classified by HTTP
 * status through boolean properties. Each property compares the status with a single code, so at
 * most one of them is true.
 */
package com.melvinia.beacon.internal.data.remote.chat

import java.net.HttpURLConnection

internal class ChatApiThrowable(val error: ErrorApi) : Throwable() {

    /**
     * Status 0 is what ApiErrorHandler gives a null response.
     */
    val isUnknown: Boolean get() = error.status == 0
    val isBadRequest: Boolean get() = error.status == HttpURLConnection.HTTP_BAD_REQUEST
    val isUnauthorized: Boolean get() = error.status == HttpURLConnection.HTTP_UNAUTHORIZED
    val isForbidden: Boolean get() = error.status == HttpURLConnection.HTTP_FORBIDDEN
    val isServer: Boolean get() = error.status == HttpURLConnection.HTTP_INTERNAL_ERROR
    val isConflict: Boolean get() = error.status == HttpURLConnection.HTTP_CONFLICT
    val isMissing: Boolean get() = error.status == HttpURLConnection.HTTP_NOT_FOUND
    /**
     * 422 and 429 are written as literals because HttpURLConnection defines no constants for them.
     */
    val isUnprocessableEntityError: Boolean get() = error.status == 422
    val isTooManyRequests: Boolean get() = error.status == 429

    /**
     * The message is not passed to Throwable, so logs rely on this toString to show the wrapped
     * error.
     */
    override fun toString(): String = "##### $error #####"
}
