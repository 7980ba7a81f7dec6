/*
 * Pairs a suggestion with its type string from the JSON.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

/**
 * [ArticleSuggestionApi]
 * Article Suggestion response
 */
internal data class ArticleSuggestionApi(
    @Json(name = "type") val type: String,
    @Json(name = "suggestion") val suggestion: SuggestionApi
) {
    /**
     * Compares against the exact, case-sensitive type "link".
     */
    val isALink: Boolean = this.type == LINK

    companion object {
        private const val LINK = "link"
    }
}
