/*
 * Moshi maps a JSON object with items and paging onto this, pairing conversation previews with
 * their PagingApi paging data.
 */
package com.melvinia.beacon.internal.domain.model

import com.melvinia.beacon.internal.core.model.PagingApi
import com.squareup.moshi.Json

internal data class BeaconConversationsApi(
    @Json(name = "items") val items: List<ConversationPreviewApi>,
    @Json(name = "paging") val paging: PagingApi
)
