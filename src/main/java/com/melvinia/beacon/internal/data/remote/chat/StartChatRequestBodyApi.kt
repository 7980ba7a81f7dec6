/*
 * Moshi body of a start-chat request, pairing a required subject with its timeline of events.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.domain.model.ApiTimelineEvent
import com.melvinia.beacon.internal.domain.model.CustomField
import com.squareup.moshi.Json

/**
 * Only subject and timeline must be supplied; custom fields default to an empty list, and
 * subscribe and session attributes to null.
 */
internal data class StartChatRequestBodyApi(
    @Json(name = "subject")
    val subject: String,

    @Json(name = "timeline")
    val timeline: List<ApiTimelineEvent>,

    @Json(name = "customFields")
    val customFields: List<CustomField> = emptyList(),

    @Json(name = "subscribe")
    val subscribe: String? = null,

    @Json(name = "sessionAttributes")
    val sessionAttributes: Map<String, String>? = null
)
