/*
 * Shows the composer's send button and an optional attach button. The layout is inflated at
 * construction, the send button is styled from the injected colours once inflation finishes, and
 * render wires the click callbacks. Calling render again replaces the send listener.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.melvinia.beacon.ui.R
import di.KoinAware
import extensions.applyStyle
import extensions.hide
import extensions.show
import org.koin.core.component.inject
import theme.BeaconColors

internal class BeaconComposerBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes),
    KoinAware {

    private val colors: BeaconColors by inject()

    init {
        View.inflate(context, R.layout.hs_beacon_view_composer_bottom_bar, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        messageSendButton.applyStyle(colors)
    }

    fun render(
        allowAttachments: Boolean,
        attachmentClick: () -> Unit,
        sendClick: () -> Unit
    ) {
        messageSendButton.setOnClickListener { sendClick() }

        // The attach button is shown only when attachments are allowed, and its click listener is
        // set only in that branch.
        if (allowAttachments) {
            addAttachmentButton.show()
            addAttachmentButton.setOnClickListener { attachmentClick() }
        } else {
            addAttachmentButton.hide()
        }
    }

    /**
     * Resolved by id on each access, so it works only after init has inflated the layout.
     */
    private val addAttachmentButton: ImageView
        get() = findViewById(R.id.addAttachment)

    private val messageSendButton: MaterialButton
        get() = findViewById(R.id.messageSend)
}
