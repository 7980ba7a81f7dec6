/*
 * Decodes a JSON object whose results map string keys to Long counts.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

data class ChatCountApi(
    @Json(name = "results") val results: Map<String, Long>
)
