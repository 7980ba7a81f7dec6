package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

/**
 * ArticleSuggestionsResponse
 */
internal data class ArticleSuggestionsResponseApi(
    @Json(name = "items") val items: List<ArticleSuggestionApi>
)
