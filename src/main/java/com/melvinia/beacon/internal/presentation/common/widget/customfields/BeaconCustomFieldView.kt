/*
 * Lets a contact form handle every custom field view alike: bind a field and its value into the
 * view, and later read both back as a pair.
 */
package com.melvinia.beacon.internal.presentation.common.widget.customfields

import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField

/** A contact-form custom field's view. */
internal interface BeaconCustomFieldView {
    fun bind(field: CustomField)
    fun bindValue(customFieldValue: CustomFieldValue)
    fun showError()
    fun getFieldAndValuePair(): Pair<CustomField, CustomFieldValue>
}
