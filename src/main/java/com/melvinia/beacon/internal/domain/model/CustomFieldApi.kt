/*
 * Moshi-mapped wrapper holding the list of custom field definitions under items.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class CustomFieldApi(
    @Json(name = "items") val items: List<CustomField>
)
