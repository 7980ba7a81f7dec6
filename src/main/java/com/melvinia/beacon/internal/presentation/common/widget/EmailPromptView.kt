/*
 * Email-capture form that inflates its own layout, labels the save button, input hint and prompt
 * from injected strings, and hands the typed address to a callback. The owner raises the field
 * error through the render methods, and the view lowers it itself once the field holds text.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import theme.BeaconColors
import resources.StringResolver
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.ui.R
import extensions.afterTextChanged
import extensions.onDebouncedClick
import extensions.setInputLayoutError
import extensions.setOnImeDone
import extensions.styleButton
import di.KoinAware
import org.koin.core.component.inject

@Suppress("unused", "FunctionName")
internal class EmailPromptView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), KoinAware {

    // Resolved lazily from Koin on first use, which is onFinishInflate for styling and labels.
    private val stringResolver: StringResolver by inject()
    private val colors: BeaconColors by inject()

    init {
        inflate(context, R.layout.hs_beacon_view_email_prompt, this)
        // Registered once here, so any later edit can clear an error shown by the render methods.
        findViewById<TextInputEditText>(R.id.emailPromptEditText).afterTextChanged {
            findViewById<TextInputLayout>(R.id.emailPromptInputLayout).resetError(it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<Button>(R.id.saveEmailButton).apply { styleButton(colors) }
        applyStrings()
    }

    private fun applyStrings() {
        findViewById<Button>(R.id.saveEmailButton).apply { text = stringResolver.saveEmail() }
        findViewById<TextInputLayout>(R.id.emailPromptInputLayout).apply {
            hint = stringResolver.emailHint()
        }
        findViewById<AppCompatTextView>(R.id.emailPromptText).apply {
            text = stringResolver.emailPrompt()
        }
    }

    // This only clears the error: typing "a" removes it, but deleting back to an empty field
    // leaves the state as it is.
    private fun TextInputLayout.resetError(editable: Editable) {
        if (editable.length > 0) this.setInputLayoutError(false, colors)
    }

    fun renderInvalidEmail() {
        findViewById<TextInputLayout>(R.id.emailPromptInputLayout).apply {
            setInputLayoutError(true, colors)
        }
    }

    // Sets the same error state as renderInvalidEmail; the owner picks which one to call.
    fun renderMissingEmail() {
        findViewById<TextInputLayout>(R.id.emailPromptInputLayout).apply {
            setInputLayoutError(true, colors)
        }
    }

    fun setListener(onSaveEmail: (String) -> Unit) {
        findViewById<Button>(R.id.saveEmailButton).onDebouncedClick {
            // The text goes out unchanged, with no trimming or validation; the button and the
            // keyboard Done action each read the field when they fire.
            onSaveEmail(findViewById<TextInputEditText>(R.id.emailPromptEditText).text.toString())
        }
        findViewById<TextInputEditText>(R.id.emailPromptEditText).setOnImeDone {
            onSaveEmail(findViewById<TextInputEditText>(R.id.emailPromptEditText).text.toString())
        }
    }
}
