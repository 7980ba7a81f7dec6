/*
 * Holds one transcript entry parsed by Moshi: its text, attachments, creation time string and
 * author.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class TranscriptEvent(
    @Json(name = "body") val body: String,
    @Json(name = "attachments") val attachments: List<BeaconAttachment>,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "author") val author: TranscriptAuthor
)
