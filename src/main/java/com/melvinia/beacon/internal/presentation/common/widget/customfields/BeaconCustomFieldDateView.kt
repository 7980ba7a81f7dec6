/*
 * A date-type custom field that opens a date picker set to the current device date and turns the
 * chosen date into a CustomFieldValue. showPicker builds a fresh dialog on each call, with
 * onDateSet as its callback and a neutral discard button. onDateSet pads year, month and day,
 * formats them with the date string resource and binds the result for the current field. Discard
 * binds the empty value instead.
 */
package com.melvinia.beacon.internal.presentation.common.widget.customfields

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import resources.StringResolver
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject
import java.text.DecimalFormat

internal class BeaconCustomFieldDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    dataValueChangedListener: ((CustomField, CustomFieldValue) -> Unit)
) : BeaconCustomFieldPopupView(context, attrs, defStyleAttr, dataValueChangedListener) {

    private val stringResolver: StringResolver by inject()
    private val deviceTime: DeviceTime by inject()
    private lateinit var datePickerDialog: DatePickerDialog

    private val onDateSet = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val number2digitFormat = DecimalFormat("00")
        val date = String.format(
            resources.getString(
                R.string.hs_beacon_custom_field_date
            ),
            number2digitFormat.format(year),
            number2digitFormat.format(monthOfYear + 1),
            number2digitFormat.format(dayOfMonth)
        )
        bindValue(CustomFieldValue(customField.id, date))
    }

    private val onDiscardClick =
        DialogInterface.OnClickListener { _, _ ->
            bindValue(emptyCustomFieldValue)
        }

    override fun showPicker() {
        val now = deviceTime.getNow()

        datePickerDialog = DatePickerDialog(
            context,
            R.style.hs_beacon_Theme_DatePickerDialogTheme,
            onDateSet,
            now.year,
            now.monthValue - 1,
            now.dayOfMonth
        )

        // The neutral button lets the user clear a previously chosen date.
        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            stringResolver.discard(),
            onDiscardClick
        )
        datePickerDialog.show()
    }
}
