/*
 * Edit text with a rounded white background and a clear icon at its end that appears while the
 * field is focused and holds text. The view's own text-change and focus-change callbacks toggle
 * the icon. Each touch is checked against the end compound padding; a hit empties the text, hides
 * the icon and notifies the optional clear listener. Whether the icon is showing is saved and
 * restored with the view state through a custom saved-state parcel.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.melvinia.beacon.ui.R

internal class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), TextWatcher {

    /**
     * Notified after a tap on the clear icon has emptied the field.
     */
    interface OnClearListener {

        fun didClearText()
    }

    /**
     * Loaded in init; its callback is set to this view so that invalidating the drawable redraws
     * the edit text.
     */
    private var clearIconDrawable: Drawable? = null
    /**
     * Tracks whether the end slot currently holds the clear icon; both touch detection and the
     * saved state read it.
     */
    private var isClearIconShown = false

    var onClearListener: OnClearListener? = null

    init {
        clearIconDrawable =
            ContextCompat.getDrawable(
                context,
                DEFAULT_CLEAR_ICON_RES_ID
            )
        clearIconDrawable?.callback = this

        // Replaces whatever background the edit-text style applied with a rounded white shape.
        applyCurvedCorners()
    }

    private fun applyCurvedCorners() {
        // The card corner radius dimension is applied to all four corners.
        val cornerRadius = resources.getDimension(R.dimen.hs_beacon_card_corner_radius)
        val shapeAppearanceModel = ShapeAppearanceModel()
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, cornerRadius)
            .build()

        val drawable = MaterialShapeDrawable(shapeAppearanceModel)
            .apply { fillColor = ContextCompat.getColorStateList(context, R.color.hs_beacon_white) }

        ViewCompat.setBackground(this, drawable)
    }

    private fun showClearIcon(show: Boolean) {
        // Relative order is start, top, end, bottom; only the end slot (index 2) changes, and the
        // other three are passed back unchanged.
        val compoundDrawables = compoundDrawablesRelative

        if (show) {
            // The intrinsic-bounds variant sizes the icon to its own dimensions. When hiding, the
            // plain variant keeps the bounds the remaining drawables already have.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawables[0],
                compoundDrawables[1],
                clearIconDrawable,
                compoundDrawables[3]
            )
        } else {
            setCompoundDrawablesRelative(
                compoundDrawables[0],
                compoundDrawables[1],
                null,
                compoundDrawables[3]
            )
        }

        isClearIconShown = show
    }

    private fun wasClearIconTouched(event: MotionEvent): Boolean {
        val touchedX = event.x.toInt()
        // The tap must land in the end compound padding, measured back from the end edge, which is
        // the left edge in right-to-left layouts. With width 400 and compoundPaddingEnd 60, x must
        // be 340 or more, or 60 or less when right-to-left. A hidden icon never counts.
        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        val inEndPadding =
            if (isRtl) touchedX <= compoundPaddingEnd else touchedX >= (width - compoundPaddingEnd)
        return isClearIconShown && inEndPadding
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Only a focused field updates the icon, so text set while unfocused leaves it hidden until
     * focus is gained.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus()) {
            showClearIcon(s.isNotEmpty())
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Shown only when gaining focus with text present; losing focus always hides it.
        val show = focused && text?.isNotEmpty() == true
        showClearIcon(show)
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A hit consumes the tap: the event is not passed to super and false is returned.
        if (wasClearIconTouched(event)) {
            setText(null)
            event.action = MotionEvent.ACTION_CANCEL
            showClearIcon(false)
            onClearListener?.didClearText()
        } else {
            return super.onTouchEvent(event)
        }
        return false
    }

    /**
     * Wraps the parent state so the icon flag survives recreation.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return ClearIconSavedState(superState, isClearIconShown)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects only states produced by onSaveInstanceState above; any other Parcelable type
        // throws ClassCastException.
        val stateSaved = state as ClearIconSavedState
        super.onRestoreInstanceState(stateSaved.superState)

        isClearIconShown = stateSaved.isClearIconShown
        // Reapplies the restored flag to the end slot so the visible icon matches it.
        showClearIcon(isClearIconShown)
    }

    class ClearIconSavedState : View.BaseSavedState {

        val isClearIconShown: Boolean

        constructor(superState: Parcelable?, isClearIconShown: Boolean) : super(superState) {
            this.isClearIconShown = isClearIconShown
        }

        private constructor(source: Parcel) : super(source) {
            // Reads the single byte that writeToParcel writes after the parent's fields; any
            // nonzero value means shown.
            isClearIconShown = source.readByte().toInt() != 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte(if (isClearIconShown) 1.toByte() else 0.toByte())
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<ClearIconSavedState> {

                override fun createFromParcel(source: Parcel) = ClearIconSavedState(source)

                override fun newArray(size: Int) = arrayOfNulls<ClearIconSavedState?>(size)
            }
        }
    }

    companion object {

        private val DEFAULT_CLEAR_ICON_RES_ID = R.drawable.hs_beacon_ic_close_dark
    }
}
