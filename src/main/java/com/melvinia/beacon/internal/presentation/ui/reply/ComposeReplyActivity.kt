/*
 * Drives the screen for writing a reply to one conversation, turning user input into
 * ComposeReplyAction calls on the view model and drawing the states and one-off events it sends
 * back. The conversation id travels in the intent extra set by start and is read again for every
 * send, draft save and retry. An Idle state triggers a load, Loading and Failed swap the inputs
 * for the spinner or the error view, and Loaded fills the bottom bar, the attachment list and the
 * text. Sent, or the attachment-message event, closes the activity with a result, while back and
 * home only dispatch a draft save.
 */
package com.melvinia.beacon.internal.presentation.ui.reply

import model.Attachment
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextWatcher
import android.view.MenuItem
import base.BaseBeaconActivity
import composereply.ComposeReplyEvents
import composereply.ComposeReplyStates
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.common.widget.FocusBasedTextWatcher
import com.melvinia.beacon.internal.presentation.extensions.dataUri
import com.melvinia.beacon.internal.presentation.extensions.toSpannableStringBuilder
import com.melvinia.beacon.ui.R
import extensions.applyInputLayoutStyle
import extensions.attachFile
import extensions.getExtraString
import extensions.hide
import extensions.openFilePicker
import extensions.setLoading
import extensions.setTextSafely
import extensions.setVisible
import extensions.show
import extensions.showMessage
import extensions.styleInputLayout
import actions.ComposeReplyAction
import mvi.BeaconEvent
import mvi.ComposeReplyViewState as BeaconViewState
import mvi.ComposeReplyViewModel
import kotlinx.android.synthetic.main.hs_beacon_activity_compose_reply.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class ComposeReplyActivity : BaseBeaconActivity() {

    /**
     * This is resolved on first use through the "compose_reply" qualifier, so the view model is
     * not created before viewModel is called.
     */
    private val viewModelLazy: Lazy<ComposeReplyViewModel> = viewModel(named("compose_reply"))
    /**
     * Assigned in setupFocusWatcher during onCreate, so setReplyText must not run before
     * setupInputs or this lateinit field throws.
     */
    private lateinit var validationWatcher: TextWatcher

    /**
     * Last attachment map handed to the container view, kept so that repeated Loaded states with
     * equal maps skip redrawing.
     */
    private var renderedAttachments: Map<String, Attachment> = mapOf()

    companion object {
        // The caller receives this screen's result in its own onActivityResult under request code
        // 99.
        fun start(context: Activity, conversationId: String) {
            val intent = Intent(context, ComposeReplyActivity::class.java)
                .apply { putExtra("com.melvinia.beacon.ui.EXTRA_MESSAGE", conversationId) }

            context.startActivityForResult(intent, 99)
        }
    }

    /**
     * Reading this property forces the lazy delegate, so the view model is created on first
     * access.
     */
    override val viewModel: ComposeReplyViewModel get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_compose_reply)
        setupToolbar()
        setupInputs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            saveDraft()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * super is not called, so the back key alone never finishes the activity; closing happens only
     * through finishWithResult or finishSuccessfully.
     */
    override fun onBackPressed() {
        saveDraft()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1009 is the request code of the file picker
        if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful pick with no data URI is dropped, and nothing is sent to the view
                // model.
                val uri = data.dataUri

                if (uri != null) {
                    viewModel.handle(
                        ComposeReplyAction.AttachmentPickedAction(
                            uri
                        )
                    )
                }
            }
        }
    }

    override fun applyStrings() {
        replyMessageInputLayout.hint = stringResolver().composeReplyHint()
        title = stringResolver().composeReplyTitle()
    }

    /**
     * One-off events differ from render states: each runs a single UI action and leaves no lasting
     * state behind.
     */
    override fun onEvent(event: BeaconEvent) {
        when (event) {
            is ComposeReplyEvents.AttachmentUploadFailed -> {
                showAttachmentError(event.exception)
            }
            is ComposeReplyEvents.ShowComposer -> {
                enableReply()
            }
            is ComposeReplyEvents.OpenFilePicker -> {
                openFilePicker()
            }
            is ComposeReplyEvents.ShowAttachmentMessage -> {
                finishWithResult(event.isDraft)
            }
            is ComposeReplyEvents.ShowAttachments -> {
                showAttachments()
            }
        }
    }

    override fun render(state: BeaconViewState) {
        when (state) {
            is ComposeReplyStates.Loaded -> {
                renderLoaded(state)
            }

            is ComposeReplyStates.Sent -> {
                finishSuccessfully()
            }

            is ComposeReplyStates.Loading -> {
                showLoading()
            }

            is ComposeReplyStates.Failed -> {
                showError(state)
            }

            is BeaconViewState.Idle -> {
                // Idle is the state before any load, so rendering it makes the view model fetch
                // data for the conversation in the intent.
                viewModel.handle(ComposeReplyAction.RetryAction(conversationId()))
            }
        }
    }

    private fun renderLoaded(state: ComposeReplyStates.Loaded) {
        replyBottomBar.render(
            state.config.allowAttachments,
            { viewModel.handle(ComposeReplyAction.AttachAction) },
            {
                // The text is read when the button is pressed, not when the bar is rendered, so
                // the latest edits are sent.
                sendReply(replyMessage.text.toString())
            }
        )

        renderAttachments(
            state,
            {
                attachUri(it.originalUriAsUri)
            },
            {
                viewModel.handle(
                    ComposeReplyAction.DeleteAttachmentAction(
                        it
                    )
                )
            }
        )

        // Runs on every Loaded state, but setReplyText only writes into an empty field, so text
        // the user is typing is not replaced.
        setReplyOrDraft(state.message, state.draft)

        hideErrorAndLoading()
    }

    private fun renderAttachments(
        state: ComposeReplyStates.Loaded,
        itemClick: (Attachment) -> Unit,
        deleteClick: ((String) -> Unit)
    ) {
        // Map equality compares the keys and attachment values, so an equal map arriving in a new
        // state object does not redraw the container.
        if (renderedAttachments != state.attachments) {
            renderedAttachments = state.attachments

            attachmentContainerView.render(
                renderedAttachments,
                itemClick,
                deleteClick
            )
        }
    }

    private fun showError(error: BeaconViewState.Error) {
        // The error view's action sends the current text again with the current attachments, so a
        // retry behaves like pressing send.
        errorView
            .setErrorType(
                ErrorView.ErrorType.BeaconViewStateError(
                    error.error,
                    ErrorView.ErrorAction(
                        onClick = {
                            sendReply(replyMessage.text.toString())
                        }
                    )
                )
            )
            .show()

        beaconLoading.hide()
        beaconLoading.setLoading()

        setContentVisible(false)
    }

    private fun showAttachmentError(event: AttachmentUploadException) {
        // An upload exception without a message shows nothing.
        event.message?.let {
            attachmentContainerView.showMessage(
                it
            )
        }
    }

    /**
     * Besides showing the content again, this re-applies the input style with the first argument
     * set to true.
     */
    private fun enableReply() {
        hideErrorAndLoading()

        replyMessageInputLayout.applyInputLayoutStyle(
            true,
            colors()
        )
    }

    private fun showAttachments() {
        attachmentContainerView.showMessage(stringResolver().attachmentMessage())
    }

    private fun hideErrorAndLoading() {
        setContentVisible()
        errorView.hide()
        beaconLoading.hide()
    }

    private fun showLoading() {
        beaconLoading.show()
        beaconLoading.setLoading()
        errorView.hide()

        setContentVisible(false)
    }

    private fun finishWithResult(isDraft: Boolean) {
        // 100: a draft was kept, 101: the reply was sent
        setResult(if (isDraft) 100 else 101)

        closeScreen()
    }

    /**
     * Sent closes with RESULT_OK, which is separate from the two custom codes used by
     * finishWithResult.
     */
    private fun finishSuccessfully() {
        setResult(Activity.RESULT_OK)

        closeScreen()
    }

    /**
     * Attachments are taken from the container view at send time, not from the last Loaded state.
     */
    private fun sendReply(message: String) {
        viewModel.handle(
            ComposeReplyAction.SendReplyAction(
                conversationId(),
                message,
                attachmentContainerView.attachments
            )
        )
    }

    /**
     * Only the text is saved as a draft; attachments are not part of this action.
     */
    private fun saveDraft() {
        viewModel.handle(
            ComposeReplyAction.SaveDraftAction(
                conversationId(),
                replyMessage.text.toString()
            )
        )
    }

    private fun closeScreen() {
        finish()
    }

    private fun attachUri(uri: Uri) {
        attachFile(uri)
    }

    /**
     * A non-empty draft takes priority over the message, for example draft "Hi" with message
     * "Hello" shows "Hi", while an empty draft shows "Hello".
     */
    private fun setReplyOrDraft(
        message: String,
        draft: String
    ) {
        if (draft.isEmpty()) {
            setReplyText(message)
        } else {
            setReplyText(draft)
        }
    }

    private fun setReplyText(messageText: String) {
        val editable = messageText.toSpannableStringBuilder()

        // Only an empty field is filled, so a later state cannot overwrite text that is already
        // there.
        if (replyMessage.text.isNullOrEmpty() &&
            replyMessage.text != editable
        ) {
            // The watcher is detached so that filling in the text does not count as user input
            replyMessage.apply {
                removeTextChangedListener(validationWatcher)

                setTextSafely(
                    messageText
                )

                addTextChangedListener(validationWatcher)
            }
        }
    }

    /**
     * Default true shows the input, attachments and bottom bar together; false hides all three
     * while the spinner or error view is shown.
     */
    private fun setContentVisible(status: Boolean = true) {
        replyMessageInputLayout.setVisible(status)
        attachmentContainerView.setVisible(status)
        replyBottomBar.setVisible(status)
    }

    private fun setupInputs() {
        replyMessageInputLayout.styleInputLayout(
            colors()
        )

        setupFocusWatcher()

        applyStrings()
    }

    /**
     * The lambda sends DraftFocusLostAction with the field's text at the moment it is called.
     */
    private fun setupFocusWatcher() {
        validationWatcher = FocusBasedTextWatcher(
            replyMessage,
            replyMessageInputLayout
        ) {
            viewModel.handle(ComposeReplyAction.DraftFocusLostAction(replyMessage.text.toString()))
        }
    }

    /**
     * Reads the same extra key that start writes, so an activity started another way must supply
     * this key itself.
     */
    private fun conversationId(): String = getExtraString("com.melvinia.beacon.ui.EXTRA_MESSAGE")
}
