/*
 * Drives the reply composer for one conversation. RetryAction loads the contact form config and
 * stores the conversation id, and showLoaded needs both to render. Picked files upload and join
 * the attachment map, and the draft text is kept in message and in the datastore. send posts the
 * reply with the ids of the attachments passed in the action and clears the stored draft.
 */
package com.melvinia.beacon.internal.presentation.ui.reply

import actions.ComposeReplyAction
import android.net.Uri
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.internal.data.repository.MessagingRepository
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import composereply.ComposeReplyEvents
import composereply.ComposeReplyStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Attachment
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import resources.StringResolver
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * A reply to a conversation: attachments are uploaded as they are picked and can be taken off again;
 * the reply goes with their ids. Leaving keeps the text as the conversation's draft on the device,
 * and a reply sent clears it.
 */
internal class ComposeReplyReducer(
    private val help: HelpRepository,
    private val messaging: MessagingRepository,
    private val datastore: BeaconDatastore,
    private val strings: StringResolver,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseBeaconViewStateReducer() {

    private val scope = CoroutineScope(SupervisorJob() + uiContext)
    private var conversationId = ""
    /**
     * Null until load succeeds; showLoaded renders nothing until then.
     */
    private var config: ContactFormConfigApi? = null
    /**
     * Uploaded attachments by file name; a file with the same name replaces the earlier one.
     */
    private val attachments = linkedMapOf<String, Attachment>()
    /**
     * The last text reported on focus loss, passed to Loaded alongside the stored draft.
     */
    private var message = ""

    /** The composer starts by loading (the screen answers Idle with RetryAction). */
    override val initialViewState: ComposeReplyViewState get() = ComposeReplyViewState.Idle

    override fun reduce(action: BeaconAction, previousState: ComposeReplyViewState) {
        when (action) {
            is ComposeReplyAction.RetryAction -> load(action.conversationId)
            is ComposeReplyAction.AttachAction -> sendEvent(ComposeReplyEvents.OpenFilePicker)
            is ComposeReplyAction.AttachmentPickedAction -> attach(action.uri)
            is ComposeReplyAction.DeleteAttachmentAction -> {
                attachments.remove(action.fileName)
                showLoaded()
            }
            is ComposeReplyAction.DraftFocusLostAction -> message = action.text
            is ComposeReplyAction.SendReplyAction -> send(action.conversationId, action.message, action.attachments)
            is ComposeReplyAction.SaveDraftAction -> {
                // The draft is stored trimmed: a blank text stores an empty draft, and the event
                // reports it as not a draft.
                datastore.saveDraft(action.conversationId, action.text.trim())
                sendEvent(ComposeReplyEvents.ShowAttachmentMessage(isDraft = action.text.isNotBlank()))
            }
        }
    }

    private fun load(id: String) {
        conversationId = id
        setViewState(ComposeReplyStates.Loading)
        scope.launch {
            try {
                // Only the fetch runs on ioContext, and a stored config skips it.
                config = (datastore.config ?: withContext(ioContext) { help.config() }).messaging.contactForm
                showLoaded()
                // ShowComposer follows the loaded state only on success.
                sendEvent(ComposeReplyEvents.ShowComposer)
            } catch (e: Exception) {
                Timber.w(e, "Reply composer failed to load")
                setViewState(ComposeReplyStates.Failed(e))
            }
        }
    }

    private fun attach(uri: Uri) {
        scope.launch {
            try {
                val attachment = withContext(ioContext) { messaging.upload(uri) }
                // The event goes out after the re-render, which itself needs the config to be
                // loaded.
                attachments[attachment.fileName] = attachment
                showLoaded()
                sendEvent(ComposeReplyEvents.ShowAttachments)
            } catch (e: Exception) {
                Timber.w(e, "Attachment failed")
                // Any other failure is wrapped in an AttachmentUploadException with the generic
                // error message, so the event always carries that type.
                sendEvent(ComposeReplyEvents.AttachmentUploadFailed(e as? AttachmentUploadException ?: AttachmentUploadException(strings.errorMessage(), null)))
            }
        }
    }

    private fun send(id: String, text: String, picked: List<Attachment>) {
        // A blank reply is dropped without any change of state.
        if (text.isBlank()) return
        setViewState(ComposeReplyStates.Loading)
        scope.launch {
            try {
                // The ids come from the action's list, not from the attachments map kept here.
                withContext(ioContext) { messaging.sendReply(id, text, picked.map { it.id }) }
                // The draft is cleared only after the reply was accepted.
                datastore.saveDraft(id, "")
                setViewState(ComposeReplyStates.Sent)
            } catch (e: Exception) {
                Timber.w(e, "Reply failed")
                setViewState(ComposeReplyStates.Failed(e))
            }
        }
    }

    private fun showLoaded() {
        // Skips rendering until the config is loaded; the draft shown is the one stored for the
        // current conversation.
        val form = config ?: return
        setViewState(ComposeReplyStates.Loaded(form, attachments.toMap(), message, datastore.draft(conversationId)))
    }
}
