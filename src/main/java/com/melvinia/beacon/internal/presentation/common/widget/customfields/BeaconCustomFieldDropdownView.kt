/*
 * Shows a custom field's options in a popup list and turns the tapped row into the field's value.
 * bind hands the field to the base view and fills the row list, with a clear row first and then
 * one row per option holding its label and id. showPicker builds a fresh popup over those rows on
 * each call. A tap passes the resulting value to the base view's bindValue, which shows its label
 * through getLabelFromValue.
 */
package com.melvinia.beacon.internal.presentation.common.widget.customfields

import android.content.Context
import android.util.AttributeSet
import android.widget.SimpleAdapter
import androidx.appcompat.widget.ListPopupWindow
import resources.StringResolver
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomFieldOption
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

internal class BeaconCustomFieldDropdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    dataValueChangedListener: (CustomField, CustomFieldValue) -> Unit,
) : BeaconCustomFieldPopupView(
    context,
    attrs,
    defStyleAttr,
    dataValueChangedListener
) {

    private val stringResolver: StringResolver by inject()
    /**
     * Resolved once when the view is built. The click handler compares row titles with this text
     * to tell the clear row apart.
     */
    private val leaveBlankTitle = stringResolver.leaveBlankLabel()
    /**
     * Rows for the adapter, keyed by TITLE and VALUE. A row's index here matches its position in
     * the popup, which the click handler relies on.
     */
    private var data = mutableListOf<HashMap<String, Any?>>()
    private var options = emptyList<CustomFieldOption>()

    private fun bindOptions(options: List<CustomFieldOption>) {
        this@BeaconCustomFieldDropdownView.options = options
        // The first entry lets the user clear the selection
        addClearItem()
        options.forEach { addItem(it) }
    }

    private fun addClearItem() {
        data.add(
            hashMapOf(
                TITLE to leaveBlankTitle,
                VALUE to ""
            )
        )
    }

    private fun addItem(option: CustomFieldOption) {
        data.add(
            hashMapOf(
                TITLE to option.label,
                VALUE to option.id
            )
        )
    }

    override fun bind(customField: CustomField) {
        super.bind(customField)
        // A field without options adds no rows here.
        customField.options?.let { bindOptions(it) }
    }

    /**
     * Ids are compared as text because stored values are strings. For example, option id 7
     * labelled Red matches the value "7" and yields Red, while no match yields an empty label.
     */
    override fun getLabelFromValue(customFieldValue: CustomFieldValue): String {
        return options.find {
            it.id.toString() == customFieldValue.value
        }?.label ?: ""
    }

    override fun showPicker() {
        val listPopupWindow = ListPopupWindow(context)
        val adapter = SimpleAdapter(
            context,
            data,
            R.layout.hs_beacon_view_custom_field_dropdown_item,
            arrayOf(TITLE),
            intArrayOf(R.id.customFieldDropdownItemText)
        )

        listPopupWindow.apply {
            anchorView = this@BeaconCustomFieldDropdownView
            setAdapter(adapter)
            width = resources.getDimensionPixelSize(R.dimen.hs_beacon_custom_field_popup_dialog_width)
            // Picking the clear row yields emptyCustomFieldValue. Any other row yields a value
            // made of this field's id and the row's id as text.
            setOnItemClickListener { _, _, position, _ ->
                val title = data[position][TITLE].toString()
                val value = data[position][VALUE].toString()
                bindValue(
                    if (title == leaveBlankTitle) {
                        emptyCustomFieldValue
                    } else {
                        CustomFieldValue(
                            customField.id,
                            value
                        )
                    }
                )
                dismiss()
            }
            show()
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val VALUE = "value"
    }
}
