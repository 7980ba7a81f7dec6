/*
 * Moshi model of unfurled link media, where only the url is required non-null and type, title,
 * description, thumbnail URL, MIME and HTML may be null.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

data class UnfurledMediaApi(
    @Json(name = "url")
    val url: String,

    @Json(name = "type")
    val type: String?,

    @Json(name = "title")
    val title: String?,

    @Json(name = "description")
    val description: String?,

    @Json(name = "thumbnail_url")
    val thumbnailUrl: String?,

    @Json(name = "mime")
    val mime: String?,

    @Json(name = "html")
    val html: String?
)
