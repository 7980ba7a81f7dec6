/*
 * Turns a failed Retrofit response into an ErrorApi. It first parses the JSON error body; if that
 * body is missing, cannot be parsed or yields an object whose isValid is false, it falls back to
 * the HTTP status code and reason phrase. A null response gives status 0.
 */
package com.melvinia.beacon.internal.data.remote.chat

import serialization.ParserFactory
import retrofit2.Response
import timber.log.Timber

internal object ApiErrorHandler {

  private val unknownErrorApi = ErrorApi(status = 0, message = "Unknown error")
  private val invalidErrorApi = ErrorApi(0, null)

  private val parser = ParserFactory.getAdapter(ErrorApi::class.java)

  fun parseError(response: Response<*>?): ErrorApi {
    if (response == null) {
      return unknownErrorApi
    }

    try {
      // A missing error body is parsed as "{}", and a null parse result becomes invalidErrorApi,
      // so either case reaches the status-code fallback below.
      val errorApi = parser.fromJson(response.errorBody()?.string() ?: "{}") ?: invalidErrorApi
      if (errorApi.isValid) {
        return errorApi
      }
    } catch (e: Exception) {
      Timber.d(e, "Error parsing the Api Error")
    }

    return ErrorApi(status = response.code(), message = response.message())
  }
}
