/*
 * Moshi model of chat options; each flag defaults to false when absent from the JSON.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class ChatConfigApi(
    @Json(name = "customFieldsEnabled") val customFieldsEnabled: Boolean = false,
    @Json(name = "emailTranscriptEnabled") val emailTranscriptEnabled: Boolean = false,
    @Json(name = "ratingsEnabled") val ratingsEnabled: Boolean = false,
    @Json(name = "requireEmail") val requireEmail: Boolean = false
)
