/*
 * Moshi model of a chat author whose id, display name, initials and photo are nullable, with type
 * falling back to AuthorType.unknown.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

data class UserApi(
    @Json(name = "id")
    val id: Long?,

    @Json(name = "type")
    val type: AuthorType = AuthorType.unknown,

    @Json(name = "displayName")
    val displayName: String?,

    @Json(name = "initials")
    val initials: String?,

    @Json(name = "photo")
    val photo: String?
)
