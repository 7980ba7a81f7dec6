/*
 * Builds a vertical form of custom field views from a CustomFieldsState and collects their values.
 * render acts only on FormState. While custom fields are enabled and non-empty, it creates the
 * views on the first render, applies prefills, caches prefilled hidden fields and marks missing
 * required fields. Otherwise it tears everything down and hides the layout, so the next enabled
 * render builds afresh. values merges the view values with the cached hidden ones, and
 * areCustomFieldsValid checks the required entries in that merge.
 */
package com.melvinia.beacon.internal.presentation.common.widget.customfields

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomFieldType
import extensions.hide
import extensions.show
import di.KoinAware
import state.CustomFieldsState

internal class BeaconFormCustomFieldsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinAware {

    /**
     * Hidden fields get no view, so their prefilled values are kept here for values() to report.
     * This map is cleared only when the form is disabled or empty.
     */
    private var hiddenPrefilledCustomFields =
        mutableMapOf<CustomField, CustomFieldValue>()

    /**
     * Visible field views keyed by CustomField id. When this map is empty, render has to build the
     * views.
     */
    private val childViews: MutableMap<Int, BeaconCustomFieldView> = mutableMapOf()

    private fun addPrefilled(
        childView: BeaconCustomFieldView,
        customFieldId: Int,
        prefilledValue: String?
    ) {
        // Null or blank prefills are skipped, so the view keeps its empty value.
        if (!prefilledValue.isNullOrBlank()) {
            childView.bindValue(CustomFieldValue(customFieldId, prefilledValue))
        }
    }

    private fun cacheHiddenCustomViewsWithTheirPrefilledValue(
        hiddenCustomFields: List<CustomField>,
        preFilledCustomFields: Map<Int, String>
    ) {
        // Hidden fields with no prefill entry are left out, so values() omits them and they are
        // never checked as required.
        hiddenCustomFields.forEach { customField ->
            preFilledCustomFields[customField.id]?.let { prefilledValue ->
                hiddenPrefilledCustomFields[customField] =
                    CustomFieldValue(customField.id, prefilledValue)
            }
        }
    }

    private fun addCustomFieldView(
        customField: CustomField,
        dataValueChangedListener: (CustomField, CustomFieldValue) -> Unit,
        prefilledValue: String?
    ) {
        // Every type other than date and dropdown goes to BeaconCustomFieldSingleView.
        val newChildView = when (customField.type) {
            CustomFieldType.date -> {
                BeaconCustomFieldDateView(context, dataValueChangedListener = dataValueChangedListener)
            }
            CustomFieldType.dropdown -> {
                BeaconCustomFieldDropdownView(context, dataValueChangedListener = dataValueChangedListener)
            }
            else -> {
                BeaconCustomFieldSingleView(context, dataValueChangedListener = dataValueChangedListener)
            }
        }

        newChildView.id = ViewCompat.generateViewId()
        // The view is attached, then bound, then prefilled, so bindValue runs after bind has set
        // the field.
        addView(newChildView)
        newChildView.bind(customField)
        addPrefilled(newChildView, customField.id, prefilledValue)
        childViews[customField.id] = newChildView
    }

    private fun initViews(
        customFields: List<CustomField>,
        dataValueChangedListener: (CustomField, CustomFieldValue) -> Unit,
        preFilledValues: Map<Int, String>
    ) {
        customFields.forEach { customField ->
            if (!customField.hidden) {
                addCustomFieldView(customField, dataValueChangedListener, preFilledValues[customField.id])
            }
        }
    }

    private fun renderMissingRequiredFields(missingFields: List<CustomField>) {
        // Fields without a view, such as hidden ones, are skipped here.
        missingFields.forEach { customField ->
            childViews[customField.id]?.showError()
        }
    }

    private fun renderCustomFields(
        isEnabled: Boolean,
        customFields: List<CustomField>,
        missingFields: List<CustomField>,
        preFilledValues: Map<Int, String>,
        dataValueChangedListener: (CustomField, CustomFieldValue) -> Unit
    ) {
        if (isEnabled && customFields.isNotEmpty()) {
            // Views are built only on the first enabled render. Later renders do not add, remove
            // or re-prefill views, even if the state's field list has changed.
            if (childViews.isEmpty()) {
                initViews(customFields, dataValueChangedListener, preFilledValues)
            }
            cacheHiddenCustomViewsWithTheirPrefilledValue(customFields.filter { it.hidden }, preFilledValues)
            renderMissingRequiredFields(missingFields)
            this.show()
        } else {
            this.removeAllViews()
            childViews.clear()
            hiddenPrefilledCustomFields.clear()
            this.hide()
        }
    }

    fun render(state: CustomFieldsState, dataValueChanged: (CustomField, CustomFieldValue) -> Unit) {
        when (state) {
            is CustomFieldsState.LoadingState -> Unit
            is CustomFieldsState.EmptyState -> Unit
            is CustomFieldsState.ErrorState -> Unit
            is CustomFieldsState.FormState -> {
                val uiConfig = state.config
                // The prefill comes from state.preFilledValues, or from
                // state.prefill.customFieldValues when that map is empty.
                renderCustomFields(
                    uiConfig.customFieldsEnabled,
                    state.customFields,
                    state.validation.missingFields,
                    if (state.preFilledValues.isEmpty()) state.prefill.customFieldValues else state.preFilledValues,
                    dataValueChanged
                )
            }
        }
    }

    fun values(): Map<CustomField, CustomFieldValue> {
        val result = mutableMapOf<CustomField, CustomFieldValue>()

        childViews.values.forEach { customFieldView ->
            val (customField, customFieldValue) = customFieldView.getFieldAndValuePair()
            result[customField] = customFieldValue
        }

        // Hidden entries are written after the view entries, so for an equal CustomField key the
        // cached value wins.
        hiddenPrefilledCustomFields.forEach {
            result[it.key] = it.value
        }
        return result
    }

    fun areCustomFieldsValid(): Boolean {
        // Example: required field A with "x" and required field B with "" give false, because B's
        // value is empty. A value of " " counts as filled, since only isEmpty is checked. If no
        // fields are required, the result is true.
        val nonNullableCustomField = values().filter { it.key.required }
        return if (nonNullableCustomField.isNotEmpty()) {
            nonNullableCustomField.values.forEach {
                if (it.value.isEmpty()) return false
            }
            true
        } else {
            true
        }
    }
}
