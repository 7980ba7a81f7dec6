/*
 * Holds one timeline event. Only type and timestamp must be supplied; the other fields fall back
 * to defaults.
 */
package com.melvinia.beacon.internal.domain.model

data class ApiTimelineEvent(
    val type: String,
    val timestamp: String,
    val title: String = "Untitled Page",
    val value: String = "",
    val url: String = "",
    val query: String = ""
)
