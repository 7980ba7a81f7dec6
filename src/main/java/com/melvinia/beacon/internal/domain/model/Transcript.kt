package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

/**
 * The base transcript model.
 */
data class Transcript(
    @Json(name = "events") val events: List<TranscriptEvent>,
    @Json(name = "agents") val agents: List<BeaconAgent>
)
