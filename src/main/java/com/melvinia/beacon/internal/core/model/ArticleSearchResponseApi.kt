package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

/**
 * ArticleSearchResponse
 */
internal data class ArticleSearchResponseApi(
    @Json(name = "items") val items: List<ArticleApi.ArticleDocPreview>,
    @Json(name = "paging") val paging: PagingApi
)
