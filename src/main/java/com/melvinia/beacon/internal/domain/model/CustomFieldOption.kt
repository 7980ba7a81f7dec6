/*
 * Moshi-mapped selectable option of a custom field, pairing a numeric id with its label.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class CustomFieldOption(
    @Json(name = "id") val id: Int,
    @Json(name = "label") val label: String
)
