/*
 * Resolves which Beacon screen to open and then hands off to it, showing a loading view meanwhile
 * and an error view if resolution fails. onCreate dispatches a NavigateAction built from the
 * intent's signature and screen selector to the view model. The view model answers either through
 * handleEvent, with a navigation event that launches the matching activity, or through
 * handleState, with a misconfiguration or error state. Every successful outcome goes through
 * launchAndFinish, so this activity removes itself once the target screen starts. Callers enter
 * through open, which writes both extras that loadNavigation later reads.
 */
package com.melvinia.beacon.internal.presentation.ui.navigate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseBeaconActivity
import navigation.NavigationEvent
import navigation.NavigationState
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView.ErrorAction
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView.ErrorType.BeaconViewStateError
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView.ErrorType.MisconfigurationError
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.hide
import extensions.readStringExtra
import extensions.show
import actions.CustomNavigateActions.NavigateAction
import mvi.BeaconEvent
import mvi.ComposeReplyViewModel
import mvi.ComposeReplyViewState
import mvi.ComposeReplyViewState.ErrorState
import kotlinx.android.synthetic.main.hs_beacon_activity_custom_navigate.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class CustomNavigateActivity : BaseBeaconActivity() {

    /**
     * Koin supplies the view model registered under the "custom_navigate" qualifier.
     */
    override val viewModel: ComposeReplyViewModel by viewModel(named("custom_navigate"))

    /**
     * Uses the selector stored under BEACON_SCREEN_KEY when the activity's intent carries one,
     * otherwise BeaconScreenSelector.default().
     */
    private fun selectorFrom(intent: Intent): BeaconScreenSelector {
        return if (hasScreenSelector()) {
            // The cast relies on the extra having been stored as a BeaconScreenSelector, as
            // newIntent does.
            intent.getSerializableExtra(BeaconActivity.BEACON_SCREEN_KEY) as BeaconScreenSelector
        } else {
            BeaconScreenSelector.default()
        }
    }

    override fun onCleared() {
        // NOOP
    }

    /**
     * Handles only the four navigation events listed; any other event falls through the when and
     * does nothing.
     */
    override fun handleEvent(event: BeaconEvent) {
        when (event) {
            is NavigationEvent.ConversationsEvent -> openConversations()
            is NavigationEvent.SendMessageEvent -> openSendMessage()
            is NavigationEvent.ChatEvent -> openChat()
            is NavigationEvent.ArticleEvent -> openArticle(event.articleId)
        }
    }

    /**
     * Handles only misconfiguration and error states; any other state leaves the current views
     * unchanged.
     */
    override fun handleState(state: ComposeReplyViewState) {
        when (state) {
            is NavigationState.MisconfigurationState -> showMisconfigured()
            is ErrorState -> showErrorState(state)
        }
    }

    /**
     * The loader is hidden before the error view appears. The retry action calls loadNavigation,
     * which shows the loader again and re-dispatches the same NavigateAction.
     */
    private fun showErrorState(state: ErrorState) {
        hide(customNavigateLoadingView)
        show(
            customNavigateErrorView.setErrorType(
                BeaconViewStateError(
                    error = state.error,
                    action = ErrorAction(onClick = { loadNavigation() })
                )
            )
        )
    }

    private fun openArticle(articleId: String) {
        launchAndFinish(ArticleActivity.newIntent(this, articleId))
    }

    /**
     * Passing 0 gives the new screen no enter animation while this one fades out. finish() then
     * removes this interstitial so Back does not return to it.
     */
    private fun launchAndFinish(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(0, R.anim.hs_beacon_fade_out)
        finish()
    }

    private fun openChat() {
        launchAndFinish(ChatActivity.createIntent(this))
    }

    private fun openSendMessage() {
        launchAndFinish(SendMessageActivity.intentFor(this))
    }

    private fun openConversations() {
        launchAndFinish(ConversationsActivity.createIntent(this))
    }

    private fun hasScreenSelector(): Boolean {
        return intent.hasExtra(BeaconActivity.BEACON_SCREEN_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_custom_navigate)
        // A non-null bundle means the activity was recreated, so the navigation request is not
        // dispatched a second time.
        if (savedInstanceState == null) loadNavigation()
    }

    private fun loadNavigation() {
        show(customNavigateLoadingView)

        // The signature is read from the extra that open writes.
        val signature = intent.readStringExtra(BeaconActivity.KEY_SIGNATURE)
        val screen = selectorFrom(intent)
        viewModel.dispatch(NavigateAction(signature = signature, selector = screen))
    }

    private fun showMisconfigured() {
        hide(customNavigateLoadingView)
        show(customNavigateErrorView.setErrorType(MisconfigurationError))
    }

    companion object {

        /**
         * Only the screen extra is set here; open adds the signature.
         */
        private fun newIntent(
            context: Context,
            screen: BeaconScreenSelector
        ): Intent {
            return Intent(context, CustomNavigateActivity::class.java).apply {
                putExtra(BeaconActivity.BEACON_SCREEN_KEY, screen)
            }
        }

        fun open(
            context: Context,
            signature: String,
            screen: BeaconScreenSelector
        ) {
            context.startActivity(
                newIntent(context, screen).apply {
                    putExtra(BeaconActivity.KEY_SIGNATURE, signature)
                }
            )
        }
    }
}
