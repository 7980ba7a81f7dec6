/*
 * Moshi request body that carries only the device identifier as deviceId.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class SubscribePushRequestBodyApi(
    @Json(name = "deviceId")
    val deviceId: String
)
