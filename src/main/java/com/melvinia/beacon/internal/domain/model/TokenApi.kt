/*
 * Holds the single token string read from the JSON field named token.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class TokenApi(
    @Json(name = "token") val token: String
)
