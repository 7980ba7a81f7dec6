/*
 * Tests a Retrofit HTTP error's status code for 404 Not Found or 409 Conflict.
 */
package com.melvinia.beacon.internal.presentation.extensions

import java.net.HttpURLConnection
import retrofit2.HttpException

fun HttpException.is404(): Boolean = code() == HttpURLConnection.HTTP_NOT_FOUND

fun HttpException.is409(): Boolean = code() == HttpURLConnection.HTTP_CONFLICT
