/*
 * States and one-off events of the reply composer, from loading the form through attaching files
 * to sending.
 */
package composereply

import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import model.Attachment
import mvi.BeaconEvent
import mvi.ComposeReplyViewState

/** The reply composer's states. */
sealed class ComposeReplyStates : ComposeReplyViewState() {
    /**
     * Attachments are keyed by a string, so adding one under an existing key replaces it; the
     * message and the draft are held apart.
     */
    data class Loaded(
        val config: ContactFormConfigApi,
        val attachments: Map<String, Attachment>,
        val message: String,
        val draft: String
    ) : ComposeReplyStates()

    object Sent : ComposeReplyStates()
    object Loading : ComposeReplyStates()
    /**
     * Failed extends the shared Error state, not ComposeReplyStates, so a when over
     * ComposeReplyStates does not cover it.
     */
    class Failed(error: Throwable) : ComposeReplyViewState.Error(error)
}

sealed class ComposeReplyEvents : BeaconEvent {
    data class AttachmentUploadFailed(val exception: AttachmentUploadException) : ComposeReplyEvents()
    object ShowComposer : ComposeReplyEvents()
    object OpenFilePicker : ComposeReplyEvents()
    data class ShowAttachmentMessage(val isDraft: Boolean) : ComposeReplyEvents()
    object ShowAttachments : ComposeReplyEvents()
}
