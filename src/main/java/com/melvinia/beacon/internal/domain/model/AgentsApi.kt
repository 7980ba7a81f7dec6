/*
 * Holds the agent list that Moshi reads from the JSON key "items".
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class AgentsApi(@Json(name = "items") val items: List<BeaconAgent>)
