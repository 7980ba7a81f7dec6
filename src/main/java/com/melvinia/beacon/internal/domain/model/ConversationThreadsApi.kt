/*
 * Moshi-mapped page of conversation threads, pairing the item list with its paging data.
 */
package com.melvinia.beacon.internal.domain.model

import com.melvinia.beacon.internal.core.model.PagingApi
import com.squareup.moshi.Json

internal data class ConversationThreadsApi(
    @Json(name = "items") val items: List<ConversationThread>,
    @Json(name = "paging") val paging: PagingApi
)
