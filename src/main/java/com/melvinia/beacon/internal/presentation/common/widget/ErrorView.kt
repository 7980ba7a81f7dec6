/*
 * Inflates a centered error layout with a title, a message and an optional button. Strings and
 * colors are injected through Koin. setErrorType maps each ErrorType to a title, a message and an
 * action, then fills the views. It can be called again to switch messages, and returns the view so
 * calls can be chained.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.ui.R
import di.KoinAware
import extensions.hide
import extensions.show
import extensions.styleButton
import org.koin.core.component.inject
import resources.StringResolver
import theme.BeaconColors

/** The help screens' message in place of content: an error, no results, or a misconfigured help desk. */
internal class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinAware {

    private val strings: StringResolver by inject()
    private val colors: BeaconColors by inject()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        inflate(context, R.layout.hs_beacon_view_error, this)
    }

    /** A button under the message; text null means "Try again". */
    class ErrorAction(val text: String? = null, val onClick: () -> Unit)

    /**
     * Each case supplies its own title and message or falls back to the resolver's strings. Only
     * MisconfigurationError can never have a button.
     */
    sealed class ErrorType {
        object MisconfigurationError : ErrorType()

        class BeaconViewStateError(val message: String?, val errorAction: ErrorAction? = null) : ErrorType() {
            /**
             * Uses the throwable's message. When that is null, the view shows the resolver's
             * generic error message.
             */
            constructor(error: Throwable, action: ErrorAction? = null) : this(error.message, action)
        }

        class NoResults(val title: String, val message: String, val errorAction: ErrorAction? = null) : ErrorType()

        class GeneralError(val title: String, val message: String, val errorAction: ErrorAction? = null) : ErrorType()
    }

    fun setErrorType(type: ErrorType): ErrorView {
        // BeaconViewStateError keeps the generic title. A null message falls back to
        // strings.errorMessage().
        val (title, message, action) = when (type) {
            is ErrorType.MisconfigurationError -> Triple(strings.title(), "This help desk is not set up yet.", null)
            is ErrorType.BeaconViewStateError -> Triple(strings.title(), type.message ?: strings.errorMessage(), type.errorAction)
            is ErrorType.NoResults -> Triple(type.title, type.message, type.errorAction)
            is ErrorType.GeneralError -> Triple(type.title, type.message, type.errorAction)
        }
        findViewById<TextView>(R.id.errorTitle).text = title
        findViewById<TextView>(R.id.errorMessage).text = message
        val button = findViewById<Button>(R.id.errorAction)
        // The button is hidden when there is no action, so an earlier call's button does not
        // linger.
        if (action == null) {
            button.hide()
        } else {
            button.text = action.text ?: strings.tryAgain()
            button.styleButton(colors)
            // Each call replaces the button's listener, so only the latest action runs on a click.
            button.setOnClickListener { action.onClick() }
            button.show()
        }
        return this
    }
}
