/*
 * Moshi model of where a paged response stands and how large it is.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class PagingApi(
    @Json(name = "page")
    val page: Int,
    @Json(name = "pages")
    val pages: Int,
    @Json(name = "pageSize")
    val pageSize: Int,
    @Json(name = "count")
    val count: Int
) {
    /**
     * True while the current page is below the page total, so page 2 of 3 is true and page 3 of 3
     * is false.
     */
    val hasMore = page < pages
}
