/*
 * Builds a home-screen section offering an email option and a chat option, with a title, subtitle,
 * agents header and a previous-messages button. onFinishInflate adds the child layout and calls
 * refresh, which binds injected strings and colors to those children and sets the agents header
 * mode. render repeats that refresh on each call, then draws the agents and updates each section's
 * visibility, either with staggered delays or at once. setClickListeners connects three callbacks
 * to the email row, the chat row and the button, and like render it needs the children to be
 * inflated first.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils

import agents.AgentsState

import theme.BeaconColors
import resources.StringResolver

import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.ui.R

import extensions.animateOut
import extensions.animateOutIfGone
import extensions.animateOutIfVisible
import extensions.setColors
import extensions.setTextColors
import extensions.tintImage

import di.KoinAware

import org.koin.core.component.inject

/**
 * JvmOverloads generates the Context and Context-plus-AttributeSet constructors that XML inflation
 * uses.
 */
internal class AskChooserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinAware {

    /**
     * Both dependencies come from Koin through inject(), which resolves them lazily; the first
     * access happens in refresh during onFinishInflate.
     */
    private val stringResolver: StringResolver by inject()
    private val colors: BeaconColors by inject()
    /**
     * Alpha component on the 0 to 255 scale for the icon backgrounds, so 128 gives the primary
     * color at about half opacity.
     */
    private val tintAlpha = 128

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Every findViewById in this class looks up children added by this call, so render and
        // setClickListeners must only run after inflation finishes.
        inflate(
                context,
                R.layout.hs_beacon_view_ask_chooser,
                this
        )
        refresh()
    }

    private fun applyColors() {
        findViewById<ImageView>(R.id.homeAskChooseEmailImage).run {
            tintIcon(
                    this,
                    colors
            )
        }
        findViewById<ImageView>(R.id.homeAskChooseChatImage).run {
            tintIcon(
                    this,
                    colors
            )
        }
        findViewById<View>(R.id.homeAskToolBarExtension).let {
            it.setColors(colors)
        }
        findViewById<View>(R.id.homeAskToolBarExtensionBehindMessage).let {
            it.setColors(colors)
        }
        findViewById<TextView>(R.id.homeAskTitle).apply {
            setColors(colors)
        }
        findViewById<TextView>(R.id.homeAskSubTitle).apply {
            setTextColors(colors)
        }
    }

    private fun tintIcon(
        imageView: ImageView,
        beaconColors: BeaconColors
    ) {
        imageView.tintImage(
                colors
        )
        // The background tint keeps the primary color's RGB and replaces its alpha with tintAlpha;
        // for example 0xFF2196F3 becomes 0x802196F3.
        imageView.backgroundTintList = ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(beaconColors.primaryColor(), tintAlpha)
        )
    }

    private fun bindStrings() {
        findViewById<TextView>(R.id.homeAskTitle).apply { text = stringResolver.askTitle() }
        findViewById<TextView>(R.id.homeAskSubTitle).apply { text = stringResolver.askSubTitle() }
        findViewById<Button>(R.id.homeAskPreviousMessagesButton).apply { text = stringResolver.previousMessages() }

        findViewById<TextView>(R.id.homeAskChooseChatTitle).apply { text = stringResolver.chatTitle() }
        findViewById<TextView>(R.id.homeAskChooseChatDescription).apply { text = stringResolver.chatDescription() }
        // Each image's content description reuses its option's title, so screen readers announce
        // the same label that is shown as text.
        findViewById<ImageView>(R.id.homeAskChooseChatImage).apply {
            contentDescription = stringResolver.chatTitle()
        }

        findViewById<TextView>(R.id.homeAskChooseEmailTitle).apply { text = stringResolver.emailTitle() }
        findViewById<TextView>(R.id.homeAskChooseEmailDescription).apply { text = stringResolver.emailDescription() }
        findViewById<ImageView>(R.id.homeAskChooseEmailImage).apply {
            contentDescription = stringResolver.emailTitle()
        }
    }

    private fun refresh() {
        bindStrings()
        applyColors()

        findViewById<AgentsView>(R.id.homeAskAgents).apply {
            // Set on every refresh, so each render call resets the agents view to the HEADER mode.
            config = AgentsView.Config.AdaptiveMode.HEADER
        }
    }

    fun setClickListeners(
        messageOnClick: () -> Unit,
        chatOnClick: () -> Unit,
        previousMessageOnClick: () -> Unit
    ) {
        findViewById<Button>(R.id.homeAskPreviousMessagesButton).setOnClickListener {
            previousMessageOnClick()
        }
        findViewById<LinearLayout>(R.id.homeAskChatChooseChat).setOnClickListener {
            chatOnClick()
        }
        findViewById<LinearLayout>(R.id.homeAskChooseEmail).setOnClickListener {
            messageOnClick()
        }
    }

    fun render(
        showChat: Boolean,
        showPreviousMessage: Boolean,
        agents: AgentsState,
        shouldAnimate: Boolean
    ) {
        // Strings, colors and the agents mode are bound again here, before any visibility changes.
        refresh()

        findViewById<AgentsView>(R.id.homeAskAgents).apply {
            // The callback receives a view from renderAgents and, only when animating, gives it
            // the same 300 ms duration and delay as the title.
            renderAgents(
                    agents,
                    { view: View ->
                        if (shouldAnimate) view.animateOutIfVisible(duration = 300L, delay = 300L)
                    }
            )
        }

        // Delays are staggered: title and subtitle at 300 ms, email card at 400, chat card at 500,
        // button at 700, so items enter from top to bottom.
        if (shouldAnimate) {
            findViewById<TextView>(R.id.homeAskTitle).animateOutIfVisible(
                    duration = 300L,
                    delay = 300L
            )
            findViewById<TextView>(R.id.homeAskSubTitle).animateOutIfVisible(
                    duration = 300L,
                    delay = 300L
            )
            // Converts 15 dp to pixels; at density 2.0 this is 30 px, passed as translationY to
            // both cards.
            val y = (resources.displayMetrics.density * 15)
            findViewById<CardView>(R.id.homeAskChooseEmailContainer).animateOutIfVisible(
                duration = 300L,
                delay = 400L,
                translationY =  y
            )
            findViewById<CardView>(R.id.homeAskChatChooseChatContainer).animateOutIfVisible(
                duration = 300L,
                delay = 500L,
                translationY =  y,
                shouldAnimateIn = showChat
            )
            findViewById<Button>(R.id.homeAskPreviousMessagesButton).animateOutIfVisible(
                    duration = 300L,
                    delay = 700L,
                    shouldAnimateIn = showPreviousMessage
            )
        } else {
            // Without animation, the title, subtitle and email card are always requested visible,
            // while the chat card and button follow their flags.
            findViewById<TextView>(R.id.homeAskTitle).animateOutIfGone(
                shouldAnimateIn = true
            )
            findViewById<TextView>(R.id.homeAskSubTitle).animateOutIfGone(
                shouldAnimateIn = true
            )
            findViewById<CardView>(R.id.homeAskChooseEmailContainer).animateOutIfGone(
                shouldAnimateIn = true
            )
            // The chat card changes only when showChat differs from its current state, counting
            // INVISIBLE and GONE alike as not shown, so repeated renders with the same flag make
            // no call.
            findViewById<CardView>(R.id.homeAskChatChooseChatContainer).apply {
                if (showChat && visibility != View.VISIBLE) {
                    animateOutIfVisible()
                }
                if (!showChat && visibility == View.VISIBLE) {
                    animateOut()
                }
            }
            findViewById<Button>(R.id.homeAskPreviousMessagesButton).animateOutIfGone(
                shouldAnimateIn = showPreviousMessage
            )
        }
    }
}
