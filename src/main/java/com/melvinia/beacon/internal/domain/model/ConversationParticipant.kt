/*
 * Moshi model of a conversation participant with a name and initials, where only the image is
 * nullable.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class ConversationParticipant(
    @Json(name = "name") val name: String,
    @Json(name = "initials") val initials: String,
    @Json(name = "image") val image: String?
)
