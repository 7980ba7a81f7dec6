/*
 * Moshi response wrapper whose "agents" JSON key holds the list of BeaconAgent entries.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.squareup.moshi.Json

internal data class AgentsApi(
  @Json(name = "agents") val agents: List<BeaconAgent>
)
