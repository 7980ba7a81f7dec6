/*
 * Plain-function forms of the view and form-field helpers, so callers can pass them as function
 * references; setMissing and reset both end in setInputLayoutError, and reset is the same as
 * setMissing with false.
 */
package extensions

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import theme.BeaconColors

/** The same as View.show and View.hide, for callers that pass the view. */
fun show(view: View) = view.show()

fun hide(view: View) = view.hide()

/** Marks a form field missing (or not). */
fun setMissing(layout: TextInputLayout, missing: Boolean, colors: BeaconColors) = layout.setInputLayoutError(missing, colors)

/** A form field back to its plain look. */
fun reset(layout: TextInputLayout, colors: BeaconColors) = layout.setInputLayoutError(false, colors)
