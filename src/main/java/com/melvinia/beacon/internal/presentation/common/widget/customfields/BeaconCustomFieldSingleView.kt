/*
 * Shows one text-based custom field (single line, number or multiline) as a text input in a styled
 * input layout and reports each edit to a listener. The owner calls bind first, which sets the
 * hint and input type and starts listening. Each text change stores a new CustomFieldValue and
 * passes the field and that value to the listener. bindValue fills in a preset value, and
 * getFieldAndValuePair reads back the latest one.
 */
package com.melvinia.beacon.internal.presentation.common.widget.customfields

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomFieldType
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.presentation.extensions.isNotNullOrEmpty
import com.melvinia.beacon.internal.presentation.extensions.toSpannableStringBuilder
import com.melvinia.beacon.ui.R
import kotlinx.android.synthetic.main.hs_beacon_view_custom_field_single_line.view.*
import theme.BeaconColors
import resources.StringResolver
import extensions.onTextChanged
import extensions.style
import di.KoinAware
import org.koin.core.component.inject

/**
 * The listener gets the bound field and its new value on each text change.
 */
internal class BeaconCustomFieldSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val dataValueChangedListener: (CustomField, CustomFieldValue) -> Unit
) : FrameLayout(context, attrs, defStyleAttr),
    BeaconCustomFieldView, KoinAware {

    /**
     * Both are resolved lazily through Koin on first use.
     */
    private val colors: BeaconColors by inject()
    private val stringResolver: StringResolver by inject()

    /**
     * Set by bind, so calling getFieldAndValuePair before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customField: CustomField
    /**
     * Stays at emptyCustomFieldValue until the user types or bindValue runs, so an untouched field
     * reports that empty value.
     */
    private var customFieldValue: CustomFieldValue = emptyCustomFieldValue

    init {
        // The layout is inflated with this view as its root, so the synthetic input layout and
        // text field properties refer to its children.
        View.inflate(context, R.layout.hs_beacon_view_custom_field_single_line, this)
    }

    private fun bindName(customField: CustomField) {
        // Required fields take their hint from stringResolver.resolve on the name; optional fields
        // show the raw name.
        customFieldInputLayout.hint = if (customField.required) {
            stringResolver.resolve(customField.name)
        } else {
            customField.name
        }
    }

    private fun resetError() {
        customFieldInputLayout.style(hasError = false, colors = colors)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        customFieldInputLayout.style(colors)
    }

    override fun bind(field: CustomField) {
        this.customField = field
        bindName(customField)

        // Date and dropdown fields are not handled by this view, so binding one throws
        // IllegalStateException.
        when (field.type) {
            CustomFieldType.date, CustomFieldType.dropdown -> {
                error("Incompatible type for BeaconCustomFieldSingleView")
            }
            CustomFieldType.singleline -> {
                customFieldText.inputType = InputType.TYPE_CLASS_TEXT
            }
            CustomFieldType.number -> {
                customFieldText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            CustomFieldType.multiline -> {
                customFieldText.apply {
                    inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
                    // The line count and the maximum length both come from integer resources.
                    setLines(resources.getInteger(R.integer.hs_beacon_message_number_of_lines))
                    filters =
                        arrayOf(InputFilter.LengthFilter(resources.getInteger(R.integer.hs_beacon_message_multi_line_length)))
                    gravity = Gravity.TOP or Gravity.START
                }
            }
        }

        customFieldText.onTextChanged { value ->
            customFieldValue = CustomFieldValue(customField.id, value.toString())

            // The error styling is cleared once the text is non-empty. Erasing the text does not
            // bring the error back; only showError does.
            if (customFieldText.text.isNotNullOrEmpty()) {
                resetError()
            }
            dataValueChangedListener(customField, customFieldValue)
        }
    }

    override fun getFieldAndValuePair(): Pair<CustomField, CustomFieldValue> {
        return Pair(customField, customFieldValue)
    }

    override fun bindValue(customFieldValue: CustomFieldValue) {
        this.customFieldValue = customFieldValue
        customFieldText.setText(customFieldValue.value.toSpannableStringBuilder())
        // A non-empty preset value also clears any error shown earlier.
        if (customFieldText.text.isNotNullOrEmpty()) {
            resetError()
        }
    }

    override fun showError() {
        customFieldInputLayout.style(hasError = true, colors = colors)
    }
}
