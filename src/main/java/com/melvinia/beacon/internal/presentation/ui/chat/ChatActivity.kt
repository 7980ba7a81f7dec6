/*
 * Runs the chat screen as the view side of an MVI loop: user actions become ChatIntent values
 * passed to viewModel.interpret, every ChatState is drawn by render, and one-off ChatViewEvent
 * values are handled in reactTo. onCreate reports the launch, then builds the header, rating view,
 * end-chat dialog and adapter. Those views stay in lateinit fields for the rest of the activity's
 * life. The header and rating view share one motion controller over the same layout. Every finish
 * path goes through the overridden finish, so ChatActivityNavigation is always notified.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import adapter.ChatAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import base.BaseBeaconActivity
import chat.ChatIntent
import chat.ChatState
import chat.ChatStatus
import chat.ChatViewEvent
import chat.EndChatBottomDialogFragment
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.FileTooLarge
import com.melvinia.beacon.internal.domain.model.InvalidExtension
import com.melvinia.beacon.internal.domain.model.NetworkException
import com.melvinia.beacon.internal.presentation.common.FullScreenImageActivity
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.extensions.dataUri
import com.melvinia.beacon.internal.presentation.extensions.extension
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderView
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.beacon.ui.R
import com.melvinia.common.lifecycle.EventObserver
import com.melvinia.common.mvi.MviView
import com.melvinia.common.mvi.MviViewModel
import kotlinx.android.synthetic.main.hs_beacon_activity_chat.*
import model.ChatMediaUi
import navigation.ChatActivityNavigation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import rating.ChatRatingView
import timber.log.Timber
import util.exhaustive
import extensions.hide
import extensions.hideKeyboard
import extensions.hideSoftInput
import extensions.openExternal
import extensions.scrollToBottom
import extensions.show
import extensions.showSnackbar
import widget.BeaconEdgeEffectFactory

internal class ChatActivity :
    BaseBeaconActivity(),
    MviView<ChatIntent, ChatState, ChatViewEvent>,
    EndChatBottomDialogFragment.Listener {

    /**
     * Assigned only in setupViews, so any use before onCreate reaches setupViews throws
     * UninitializedPropertyAccessException; the same holds for the other lateinit views below.
     */
    private lateinit var chatAdapter: ChatAdapter
    private lateinit var chatHeaderView: ChatHeaderView

    private lateinit var chatRatingView: ChatRatingView

    /**
     * One instance is created in setupViews and reused; showEndChatDialog checks isAdded so the
     * same fragment is never shown twice at once.
     */
    private lateinit var endChatBottomDialogFragment: EndChatBottomDialogFragment

    /**
     * Koin resolves the view model registered under the qualifier "CHAT_SCREEN", so the binding
     * here must use exactly that name.
     */
    override val viewModel: MviViewModel<ChatIntent, ChatState, ChatViewEvent> by viewModel(named("CHAT_SCREEN"))

    private val foregroundStatusMonitor by inject<ChatActivityForegroundStatusMonitor>()

    /**
     * Lazy so chatMotionLayout is looked up only after setContentView has inflated it; both
     * ChatHeaderView and ChatRatingView receive this same instance.
     */
    private val motionHelper by lazy {
        ChatHeaderMotionController(chatMotionLayout)
    }

    override fun onResumeBase() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_chat)

        bindLifecycleOwner(this)
        // A missing extra, or no extras at all, counts as false; createIntentWithChatEnded only
        // writes the extra when it is true.
        val isFromNotification = intent.extras?.getBoolean("com.melvinia.beacon.ui.EXTRA_NOTIFICATION_CHAT_ENDED")
            ?: false
        viewModel.interpret(ChatIntent.Launched(isFromNotification))
        foregroundStatusMonitor.observe(this)
        setupChatChrome()
        setupViews()
    }

    /**
     * Android calls this after onCreate, so setupViews has already created both views that receive
     * the saved state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        chatHeaderView.restoreState(savedInstanceState)
        chatRatingView.restoreState(savedInstanceState)
    }

    /**
     * Asks the view model to refresh, then forces every visible row to rebind even if the
     * submitted list is unchanged.
     */
    override fun onForegroundResumed() {
        viewModel.interpret(ChatIntent.Refresh)
        refreshChat()
    }

    /**
     * Views write their state before super so it is part of the bundle the framework stores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        chatHeaderView.saveState(outState)
        chatRatingView.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun setupViews() {
        configureRecycler()

        // The agent and close clicks both send Back with fromBack false, unlike the system back
        // key, which sends true.
        chatHeaderView = ChatHeaderView.create(this, motionHelper).apply {
            onAgentClick { sendBackPressed() }
            onCloseClick { sendBackPressed() }
        }

        endChatBottomDialogFragment = EndChatBottomDialogFragment.create()

        // Each adapter callback turns a row action into an intent: attachment taps pass the
        // attachment uri, media retries pass the item itself, and attachment retries send only the
        // item's id.
        @Suppress("DEPRECATION")
        chatAdapter = ChatAdapter(
            attachmentClick = {
                viewModel.interpret(ChatIntent.AttachmentSelected(it.uri))
            },
            chatMediaRetry = {
                viewModel.interpret(ChatIntent.ChatMediaRetry(it))
            },
            attachmentRetry = ::onAttachmentRetry,
            openConversationsClick = {
                openConversationsScreen()
            }
        ).apply {
            // adapterDataObserver is declared lower down, but property initializers run when the
            // activity is constructed, so it already exists here.
            registerAdapterDataObserver(adapterDataObserver)
        }

        chatHistoryRecycler.adapter = chatAdapter

        // Any rating event, whatever its payload, sends OpenChat.
        chatRatingView = ChatRatingView.create(this, motionHelper).apply {
            ratingEvents().observe(
                this@ChatActivity,
                EventObserver {
                    sendOpenChat()
                }
            )
        }
    }

    override fun configureRecycler() {
        super.configureRecycler()
        // Keeps the base recycler setup and adds an overscroll glow tinted with edgeColor().
        chatHistoryRecycler.setEdgeEffectFactory(BeaconEdgeEffectFactory(edgeColor()))
    }

    private fun refreshChat() {
        chatAdapter.notifyDataSetChanged()
    }

    /**
     * Finishing removes the chat from the back stack; the finish override also notifies
     * ChatActivityNavigation.
     */
    private fun openConversationsScreen() {
        ConversationsActivity.start(this)
        finish()
    }

    private fun sendOpenChat() {
        viewModel.interpret(ChatIntent.OpenChat)
    }

    private fun sendBackPressed(fromBack: Boolean = false) {
        viewModel.interpret(ChatIntent.Back(fromBack))
    }

    private fun onAttachmentRetry(chatMediaUi: ChatMediaUi) {
        viewModel.interpret(ChatIntent.SendChatMedia(chatMediaUi.id))
    }

    private fun setTypingState(isTyping: Boolean) {
        viewModel.interpret(
            if (isTyping) ChatIntent.TypingStarted else ChatIntent.TypingStopped
        )
    }

    private fun sendMessageText(inputText: String, emailRequired: Boolean) {
        viewModel.interpret(
            if (emailRequired) ChatIntent.EmailSubmitted(
                inputText
            ) else ChatIntent.MessageSubmitted(inputText)
        )
    }

    /**
     * Items are submitted for every status, before any status branch runs. ENDED and RATE_CHAT get
     * their own renderers; every other status, AGENT_LEFT included, shows the header and composer.
     * The exhaustive call makes the when an expression.
     */
    override fun render(state: ChatState) {
        chatAdapter.submit(state.items)

        when (state.status) {
            ChatStatus.ENDED -> {
                renderEndedState(state)
            }
            ChatStatus.RATE_CHAT -> renderRateChat(state)
            else -> {
                renderHeader(state)
                renderChatComposer(state)
            }
        }.exhaustive
    }

    /**
     * A known agent takes precedence. With no agent, AGENT_LEFT shows the left message and any
     * other status shows only the name from state.agentName().
     */
    private fun renderHeader(state: ChatState) {
        val agent = state.agent
        if (agent == null) {
            if (state.status == ChatStatus.AGENT_LEFT) {
                chatHeaderView.showAgentLeft(state.agentName())
            } else {
                chatHeaderView.showAgentName(state.agentName())
            }
        } else {
            chatHeaderView.showAgent(agent)
        }
    }

    /**
     * Hiding the error and ended views here lets a state that recovers from an error or ending
     * bring back the history list.
     */
    private fun renderChatComposer(state: ChatState) {
        chatMessageErrorView.hide()
        chatEndedView.hide()
        chatHistoryRecycler.show()

        chatBottomBar.show(
            state.messageHint,
            {
                viewModel.interpret(ChatIntent.Retry)
            },
            state.draftText,
            {
                setTypingState(it)
            },
            {
                // Reads the input field when the send action fires rather than using
                // state.draftText, so text typed since the last render is sent. emailRequired
                // comes from the state of this render.
                sendMessageText(chatBottomBar.messageInput, state.emailRequired)
            },
            ::openFullScreenImageFrom
        )
    }

    /**
     * A null endReason draws nothing. Every reason except Error expands the header and hides the
     * composer. An Exception still reaches showErrorView, which hides the composer again.
     */
    private fun renderEndedState(state: ChatState) {
        (state.endReason ?: return).let { reason ->
            val isError = reason is ChatState.Ending.Error
            if (isError.not()) {
                chatHeaderView.setExpanded()
                hideChatComposer()
                chatMessageErrorView.hide()
            }

            when (reason) {
                is ChatState.Ending.Success -> {
                    // When the screen was opened from a chat-ended notification, a successful end
                    // closes the screen at once instead of showing the summary.
                    if (state.fromNotification) {
                        finishChat(false)
                    } else {
                        chatEndedView.renderChatEndedSuccessfully(
                            reason.delightedSurverySCore,
                            reason.haveBookmarks,
                            {
                                finishChat(false)
                            },
                            {
                                sendBackPressed()
                            }
                        )
                    }
                }

                is ChatState.Ending.Error -> showErrorView(reason.error)

                is ChatState.Ending.AgentLeftUser -> chatEndedView.renderAgentNotAssignedUserLeft {
                    sendOpenChat()
                }

                is ChatState.Ending.ChatNotAssigned -> chatEndedView.renderChatWasNotAssigned {
                    sendOpenChat()
                }

                is ChatState.Ending.Exception -> showErrorView(reason.exception)
            }.exhaustive
        }
    }

    /**
     * Only chats with an assigned agent can be rated; with no agent this logs a warning and
     * returns, leaving the current views as they are.
     */
    private fun renderRateChat(state: ChatState) {
        if (state.agent == null) {
            Timber.w("Assigned agent should not be null. Only previously assigned chats can be rated")
            return
        }

        chatBottomBar.hideSoftInput()
        // Passes false explicitly, unlike the no-argument call in renderEndedState.
        chatHeaderView.setExpanded(false)
        chatRatingView.setAgent(state.agent)
    }

    private fun showErrorView(throwable: Throwable) {
        hideChatComposer()
        chatMessageErrorView.setErrorType(ErrorView.ErrorType.BeaconViewStateError(throwable)).show()
    }

    /**
     * Finishing after the start replaces the chat with the send-message screen instead of stacking
     * it.
     */
    private fun startSendMessage() {
        startActivity(SendMessageActivity.createIntent(this, stringResolver().sendMessageTitle()))
        finish()
    }

    private fun hideChatComposer() {
        chatHistoryRecycler.hide()
        chatBottomBar.hide()
        chatBottomBar.hideSoftInput()
    }

    /**
     * Called by EndChatBottomDialogFragment when the user confirms; the view model decides what
     * closing involves.
     */
    override fun onEndChatConfirmed() {
        viewModel.interpret(ChatIntent.Dismiss)
    }

    private fun showEndChatDialog() {
        if (!endChatBottomDialogFragment.isAdded) {
            endChatBottomDialogFragment.show(supportFragmentManager, "EndChatBottomDialogFragment")
        }
    }

    private fun showPrimarySnack() {
        chatSnackCoordinator.showSnackbar(stringResolver().primaryErrorText())
    }

    private fun showSecondarySnack() {
        chatSnackCoordinator.showSnackbar(stringResolver().secondaryErrorText())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1009: result of the attachment picker
        when {
            // Only successful results are used. A null Intent or a result without a uri sends
            // nothing.
            requestCode == 1009 && resultCode == Activity.RESULT_OK -> {
                data.dataUri?.let {
                    onAttachmentPicked(it)
                }
            }
        }
    }

    private fun onAttachmentPicked(uri: Uri) {
        viewModel.interpret(ChatIntent.AttachmentPicked(uri))
    }

    /**
     * Each failure kind maps to its own snackbar text. InvalidExtension falls back to an empty
     * extension when no document file is attached. Loading is turned off after any error.
     */
    private fun showAttachmentError(attachmentUploadException: AttachmentUploadException) {
        when (attachmentUploadException) {
            is FileTooLarge -> {
                chatSnackCoordinator.showSnackbar(
                    stringResolver().fileTooLargeText()
                )
            }

            is InvalidExtension -> {
                chatSnackCoordinator.showSnackbar(
                    stringResolver().invalidExtensionText(attachmentUploadException.documentFileCompat?.extension().orEmpty())
                )
            }

            is NetworkException -> {
                chatSnackCoordinator.showSnackbar(
                    stringResolver().networkErrorText()
                )
            }
        }

        chatBottomBar.showLoading(false)
    }

    /**
     * The shared-element pair uses the transition name "VIEW_FULL_SCREEN_IMAGE_NAME"; the opened
     * activity needs a view with that same name for the animation to match.
     */
    private fun openFullScreenImageFrom(url: String, transitionView: View) {
        val options = ActivityOptionsCompat
            .makeSceneTransitionAnimation(
                this,
                Pair(transitionView, "VIEW_FULL_SCREEN_IMAGE_NAME")
            )

        ActivityCompat.startActivity(
            this, FullScreenImageActivity.createIntent(this, url),
            options.toBundle()
        )
    }

    /**
     * super is not called, so the system never closes the screen on its own here; the view model
     * receives Back(true) and answers with an event such as CloseActivity.
     */
    override fun onBackPressed() {
        sendBackPressed(fromBack = true)
    }

    override fun reactTo(event: ChatViewEvent) {
        // Handles one-off effects that are not part of the rendered state, such as loading
        // indicators, snackbars and navigation.
        when (event) {
            is ChatViewEvent.ShowLoading -> chatBottomBar.showLoading(true)
            is ChatViewEvent.HideLoading ->
                chatBottomBar.showLoading(false)
            is ChatViewEvent.OpenExternal -> openExternal(event.url)
            is ChatViewEvent.ShowError -> showAttachmentError(event.error)
            is ChatViewEvent.ShowSecondarySnack -> showSecondarySnack()
            is ChatViewEvent.ShowPrimarySnack -> showPrimarySnack()
            is ChatViewEvent.CloseActivity -> {
                // The keyboard is hidden before finishing so it does not linger over the next
                // screen.
                hideKeyboard()
                finish()
            }
            is ChatViewEvent.ShowEndChatDialog -> showEndChatDialog()
            is ChatViewEvent.ClearInput -> chatBottomBar.clearInput()
            is ChatViewEvent.ResetRating -> chatRatingView.reset()
            is ChatViewEvent.OpenConversations -> openConversationsScreen()
            is ChatViewEvent.StartSendMessage -> startSendMessage()
        }.exhaustive
    }

    /**
     * Every exit path in this class ends here, so the navigation callback runs once super.finish
     * has been called.
     */
    override fun finish() {
        super.finish()
        ChatActivityNavigation.onFinished(this)
    }

    /**
     * Both current callers pass false, so onBackPressedInternal always runs before finish.
     */
    private fun finishChat(fromBack: Boolean) {
        if (!fromBack) {
            onBackPressedInternal()
        }
        finish()
    }

    /**
     * Only inserted or changed ranges scroll to the newest item; removals and moves leave the
     * scroll position unchanged.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            chatHistoryRecycler.scrollToBottom()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            chatHistoryRecycler.scrollToBottom()
        }
    }

    companion object {
        /**
         * With chatEnded false the intent is the same as createIntent's, and onCreate treats the
         * missing extra as false.
         */
        fun createIntentWithChatEnded(context: Context, chatEnded: Boolean = false) =
            createIntent(context).apply {
                if (chatEnded) {
                    putExtra("com.melvinia.beacon.ui.EXTRA_NOTIFICATION_CHAT_ENDED", true)
                }
            }

        /**
         * CLEAR_TOP removes any activities above an existing chat instance in the task, so that
         * instance is brought to the front instead of a second copy being stacked on top of it.
         */
        fun createIntent(context: Context) = Intent(context, ChatActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        fun startForResult(activity: Activity) {
            val intent = createIntent(activity)
            // The calling activity receives 1011 as the requestCode in its own onActivityResult.
            activity.startActivityForResult(intent, 1011)
        }
    }
}
