/*
 * Moshi-mapped custom field definition; hidden is the only mutable property and defaults to false,
 * and the field can check a map of prefilled values against its own id.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class CustomField(
    @Json(name = "id") val id: Int,
    @Json(name = "required") val required: Boolean,
    @Json(name = "hidden") var hidden: Boolean = false,
    @Json(name = "type") val type: CustomFieldType,
    @Json(name = "name") val name: String,
    @Json(name = "options") val options: List<CustomFieldOption>?
) {

    fun isValidPrefilledValue(prefilledCustomFieldValues: Map<Int, String>): Boolean {
        val containsFieldId = prefilledCustomFieldValues.containsKey(id)

        // True only when this field's id has an entry that is not null or blank, so a map of 5 to
        // "  " fails for id 5.
        return containsFieldId && !prefilledCustomFieldValues[id].isNullOrBlank()
    }
}
