/*
 * Request body carrying a push token, with platform defaulting to "android".
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class RegisterPushTokenRequestBodyApi(
    @Json(name = "token")
    val token: String,
    @Json(name = "platform")
    val platform: String = "android"
)
