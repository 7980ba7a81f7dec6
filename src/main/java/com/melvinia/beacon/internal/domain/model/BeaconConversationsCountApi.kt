/*
 * Moshi reads the conversation total from the JSON field named count.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class BeaconConversationsCountApi(@Json(name = "count") val count: Int)
