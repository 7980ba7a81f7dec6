/*
 * Attachment metadata parsed by Moshi. It is Parcelable so it can travel in Android bundles, and
 * all four fields are non-null strings.
 */
package com.melvinia.beacon.internal.domain.model

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BeaconAttachment(
    @Json(name = "id")
    val id: String,
    @Json(name = "createdAt")
    val createdAt: String,
    @Json(name = "mimeType")
    val mimeType: String,
    @Json(name = "filename")
    val filename: String
) : Parcelable
