/*
 * Pagination details that Moshi reads from a chat events response.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

internal data class ChatPaginationApi(
    @Json(name = "page") val page: Int,
    @Json(name = "lastPage") val lastPage: Int,
    @Json(name = "pageSize") val pageSize: Int,
    @Json(name = "totalCount") val totalCount: Int
) {
    /**
     * Worked once, when the object is built, from the constructor values; for example, page 2 with
     * lastPage 3 gives true.
     */
    val hasMore = page < lastPage
}
