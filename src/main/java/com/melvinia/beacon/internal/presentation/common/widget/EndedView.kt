/*
 * Shows the closing screen of a chat or conversation: an icon, a header, an optional description,
 * a return-home button and an optional secondary button. Each public render method fills these
 * through renderIconHeaderAndDescription, tints the icon in the success cases, decides the
 * secondary button, wires the click callbacks and makes the view visible. Button styling and the
 * return-home label are applied once in onFinishInflate, while the content is set by whichever
 * render method runs.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import theme.BeaconColors
import resources.StringResolver
import com.melvinia.beacon.ui.R
import extensions.gone
import extensions.invisible
import extensions.onDebouncedClick
import extensions.styleButton
import extensions.visible
import di.KoinAware
import org.koin.core.component.inject

@Suppress("unused", "FunctionName")
internal class EndedView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes), KoinAware {

    private val stringResolver: StringResolver by inject()
    private val colors: BeaconColors by inject()

    init {
        inflate(context, R.layout.hs_beacon_view_ended, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyColors()
        applyStrings()
    }

    private fun applyColors() {
        findViewById<Button>(R.id.endedReturnHomeButton).apply {
            styleButton(colors)
        }
    }

    private fun applyStrings() {
        findViewById<Button>(R.id.endedReturnHomeButton).apply {
            text = stringResolver.returnHome()
        }
    }

    // This is the shared first step of every public render method, and it also makes this view
    // visible, so a caller that skips its own visible() call is still shown.
    private fun renderIconHeaderAndDescription(
        @DrawableRes pictogram: Int,
        header: String,
        description: String
    ) {
        visible()
        findViewById<ImageView>(R.id.endedIcon).apply {
            setImageDrawable(ContextCompat.getDrawable(this@EndedView.context, pictogram))
        }
        findViewById<TextView>(R.id.endedHeaderText).apply { text = header }

        // An empty description hides the text with invisible rather than gone, so it keeps its
        // space in the layout; for example, renderChatEndedSuccessfully passes "" when
        // showEmailTranscriptMessage is false.
        if (description.isEmpty()) {
            findViewById<TextView>(R.id.endedDescriptionText).invisible()
        } else {
            findViewById<TextView>(R.id.endedDescriptionText).apply { text = description }
            findViewById<TextView>(R.id.endedDescriptionText).visible()
        }
    }

    fun renderAgentNotAssignedUserLeft(returnHomeClick: () -> Unit) {
        renderIconHeaderAndDescription(
            R.drawable.hs_beacon_ic_emoji_sad,
            header = stringResolver.notAssignedHeader(),
            description = stringResolver.agentNotAssignedDescription()
        )
        // There is no secondary action here, so the button is removed from the layout and only the
        // return-home button remains.
        findViewById<Button>(R.id.endedSecondaryButton).gone()
        findViewById<Button>(R.id.endedReturnHomeButton).apply {
            onDebouncedClick {
                returnHomeClick()
            }
        }
        visible()
    }

    fun renderChatEndedSuccessfully(
        showEmailTranscriptMessage: Boolean,
        showViewConversationButton: Boolean,
        returnHomeClick: () -> Unit,
        viewConversationClick: () -> Unit
    ) {
        renderIconHeaderAndDescription(
            R.drawable.hs_beacon_chat_ic_tick,
            header = stringResolver.chatEndedHeader(),
            description = if (showEmailTranscriptMessage) stringResolver.emailTranscriptMessage() else ""
        )
        // Success states tint the tick icon with the success color resource.
        findViewById<ImageView>(R.id.endedIcon).apply {
            ImageViewCompat.setImageTintList(
                this,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@EndedView.context,
                        R.color.hs_beacon_chat_tick_success_color
                    )
                )
            )
        }
        // The label and click handler are set only when the button is shown; otherwise it is gone
        // and takes no space.
        findViewById<Button>(R.id.endedSecondaryButton).apply {
            if (showViewConversationButton) {
                this.text = stringResolver.viewConversation()
                this.visible()
                onDebouncedClick {
                    viewConversationClick()
                }
            } else this.gone()
        }
        findViewById<Button>(R.id.endedReturnHomeButton).apply {
            onDebouncedClick {
                returnHomeClick()
            }
        }
        visible()
    }

    // Same layout as renderAgentNotAssignedUserLeft; only the description string differs.
    fun renderChatWasNotAssigned(returnHomeClick: () -> Unit) {
        renderIconHeaderAndDescription(
            R.drawable.hs_beacon_ic_emoji_sad,
            header = stringResolver.notAssignedHeader(),
            description = stringResolver.chatNotAssignedDescription()
        )
        findViewById<Button>(R.id.endedSecondaryButton).gone()
        findViewById<Button>(R.id.endedReturnHomeButton).apply {
            onDebouncedClick {
                returnHomeClick()
            }
        }
        visible()
    }

    fun renderConversationSentSuccessfully(
        showPreviousMessageButton: Boolean,
        returnHomeClick: () -> Unit,
        showPreviousMessagesClick: () -> Unit
    ) {
        // The description joins three strings with single spaces, so "A", "B" and "C" give "A B
        // C"; because of the two spaces it is never empty, so the description text is always
        // shown.
        renderIconHeaderAndDescription(
            R.drawable.hs_beacon_chat_ic_tick,
            header = stringResolver.conversationSentHeader(),
            description = stringResolver.conversationSentLine1() +
                " " +
                stringResolver.conversationSentLine2() +
                " " +
                stringResolver.showPreviousMessages()
        )
        findViewById<ImageView>(R.id.endedIcon).apply {
            ImageViewCompat.setImageTintList(
                this,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@EndedView.context,
                        R.color.hs_beacon_chat_tick_success_color
                    )
                )
            )
        }
        findViewById<Button>(R.id.endedReturnHomeButton).apply {
            onDebouncedClick {
                returnHomeClick()
            }
        }
        // The label reuses showPreviousMessages, the same string that ends the description, and no
        // trailing visible() follows because the helper has already shown the view.
        findViewById<Button>(R.id.endedSecondaryButton).apply {
            if (showPreviousMessageButton) {
                this.text = stringResolver.showPreviousMessages()
                onDebouncedClick {
                    showPreviousMessagesClick()
                }
                this.visible()
            } else this.gone()
        }
    }
}
