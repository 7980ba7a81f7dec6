/*
 * Moshi model of one thread in a conversation, with its id, a createdAt string, a customer-viewed
 * flag, body, attachments and type.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

/**
 * Only createdBy and transcript are nullable.
 */
data class ConversationThread(
    @Json(name = "id") val id: String,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "customerViewed") val customerViewed: Boolean,
    @Json(name = "body") val body: String,
    @Json(name = "createdBy") val createdBy: PreviousMessageCreatedBy?,
    @Json(name = "attachments") val attachments: List<BeaconAttachment>,
    @Json(name = "type") val type: ConversationType,
    @Json(name = "transcript") val transcript: Transcript?
)
