/*
 * Tracks whether a field was edited, and calls onChanged once when focus leaves the field after an
 * edit. Any focus listener already on the field is kept and called first. Each edit clears the
 * layout's error only once the text is valid. The watcher never sets an error itself, and it must
 * also be added to the EditText for the edits to reach it.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import validation.EmailValidator

/**
 * Reports a field's change when the user leaves it (focus lost after typing), and clears its error
 * once it holds text.
 */
internal open class FocusBasedTextWatcher(
    private val editText: EditText,
    private val inputLayout: TextInputLayout,
    private val onChanged: () -> Unit
) : TextWatcher {

    /**
     * Set by every edit and cleared when onChanged fires, so focusing and leaving the field
     * without typing reports nothing.
     */
    private var changed = false

    init {
        // The existing listener is captured and chained, so installing the watcher does not
        // replace it.
        val previous = editText.onFocusChangeListener
        editText.setOnFocusChangeListener { view, hasFocus ->
            previous?.onFocusChange(view, hasFocus)
            if (!hasFocus && changed) {
                changed = false
                onChanged()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        changed = true
        // The error is cleared only when the text is valid. Invalid text leaves any existing error
        // in place.
        if (isValid(s?.toString().orEmpty())) inputLayout.error = null
    }

    /**
     * Open so subclasses can change the rule. By default any non-empty text counts as valid.
     */
    open fun isValid(text: String): Boolean = text.isNotEmpty()
}

/** The same for an e-mail field: its error clears once it holds a valid address. */
internal class FocusBasedEmailTextWatcher(
    editText: EditText,
    inputLayout: TextInputLayout,
    onChanged: () -> Unit
) : FocusBasedTextWatcher(editText, inputLayout, onChanged) {
    /**
     * An email field's error clears only once its text is an address that EmailValidator accepts.
     */
    override fun isValid(text: String): Boolean = EmailValidator.isValid(text)
}
