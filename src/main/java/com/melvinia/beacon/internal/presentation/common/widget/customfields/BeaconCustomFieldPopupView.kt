/*
 * Lays out a custom field as a tappable text box whose value is chosen in a picker that subclasses
 * supply. bind must run first: it stores the field that later calls read, routes taps on the view,
 * its input layout and its text to showPicker, and sets the hint from the field name. A subclass
 * passes the chosen value to bindValue, which keeps it, shows the label from getLabelFromValue and
 * reports the field and value to the listener. getFieldAndValuePair returns the same stored pair.
 */
package com.melvinia.beacon.internal.presentation.common.widget.customfields

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.FrameLayout
import theme.BeaconColors
import resources.StringResolver
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import com.melvinia.beacon.ui.R
import extensions.InputLayoutStyler
import di.KoinAware
import kotlinx.android.synthetic.main.hs_beacon_view_custom_field_popup.view.*
import org.koin.core.component.inject

internal abstract class BeaconCustomFieldPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val dataValueChangedListener: (CustomField, CustomFieldValue) -> Unit,
) : FrameLayout(context, attrs, defStyleAttr), BeaconCustomFieldView, KoinAware {

    private val colors: BeaconColors by inject()
    private val stringResolver: StringResolver by inject()
    /**
     * Stays emptyCustomFieldValue until bindValue runs, so a field the user never touched reports
     * that value.
     */
    private var customFieldValue: CustomFieldValue = emptyCustomFieldValue
    /**
     * Set by bind. Reading it before bind has run throws.
     */
    internal lateinit var customField: CustomField

    init {
        inflate(context, R.layout.hs_beacon_view_custom_field_popup, this)
    }

    private fun applyStrings() {
        customFieldInputLayout.hint = stringResolver.fieldHint()
    }

    private fun bindName(field: CustomField) {
        customFieldInputLayout.hint =
            if (field.required) {
                // For required fields, the name is wrapped by the required label.
                stringResolver.requiredLabel(field.name)
            } else {
                field.name
            }
    }

    private fun bindValueLabel(customFieldValue: CustomFieldValue) {
        getLabelFromValue(customFieldValue).let {
            customFieldPopupText.text = SpannableStringBuilder(it)
            // Only a non-empty label clears the error style, so an empty one keeps any error that
            // is shown.
            if (it.isNotEmpty()) {
                resetError()
            }
        }
    }

    override fun bind(field: CustomField) {
        customField = field
        setOnClickListener { showPicker() }
        customFieldInputLayout.setOnClickListener { showPicker() }
        customFieldPopupText.setOnClickListener { showPicker() }
        bindName(customField)
    }

    override fun bindValue(customFieldValue: CustomFieldValue) {
        this.customFieldValue = customFieldValue
        bindValueLabel(customFieldValue)
        // The listener fires after the label is updated, on every call, including for unchanged or
        // empty values.
        dataValueChangedListener.invoke(customField, customFieldValue)
    }

    private fun resetError() {
        InputLayoutStyler.styleError(
            customFieldInputLayout,
            false,
            colors,
            R.drawable.hs_beacon_ic_caret_down
        )
    }

    override fun showError() {
        InputLayoutStyler.styleError(
            customFieldInputLayout,
            true,
            colors,
            R.drawable.hs_beacon_ic_caret_down
        )
    }

    override fun getFieldAndValuePair(): Pair<CustomField, CustomFieldValue> {
        return Pair(customField, customFieldValue)
    }

    /**
     * By default the raw stored value is shown. Subclasses can map it to a readable label.
     */
    open fun getLabelFromValue(customFieldValue: CustomFieldValue): String =
        customFieldValue.value

    abstract fun showPicker()

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyStrings()
        InputLayoutStyler.style(
            customFieldInputLayout,
            colors,
            R.drawable.hs_beacon_ic_caret_down
        )
        // Lets the whole frame take focus and taps, so the click listener set in bind can receive
        // them.
        isFocusable = true
        isClickable = true
    }
}
