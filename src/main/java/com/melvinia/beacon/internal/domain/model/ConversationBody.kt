/*
 * JSON payload for starting a conversation, with Moshi keys taken from each @Json name.
 */
package com.melvinia.beacon.internal.domain.model

import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.squareup.moshi.Json

/**
 * Every property is non-null, so the lists and the attribute map must be given, even if they are
 * empty.
 */
data class ConversationBody(
    @Json(name = "name") val name: String,
    @Json(name = "subject") val subject: String,
    @Json(name = "text") val text: String,
    @Json(name = "fields") val fields: List<CustomFieldValue>,
    @Json(name = "attachmentIds") val attachmentIds: List<String>,
    @Json(name = "activity") val activity: List<ApiTimelineEvent>,
    @Json(name = "sessionAttributes") val sessionAttributes: Map<String, String>
)
