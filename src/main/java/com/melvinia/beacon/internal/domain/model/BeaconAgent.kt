/*
 * Serializable agent record parsed by Moshi. Only initials is non-null; id, name and image may be
 * null.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

import java.io.Serializable

data class BeaconAgent(
    @Json(name = "id") val id: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "initials") val initials: String,
    @Json(name = "image") val image: String?
) : Serializable
