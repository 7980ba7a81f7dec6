/*
 * Defines the reply composer's actions and one navigation action, each a BeaconAction for a view
 * model. Conversation ids tie retries, sends and drafts to one conversation. Attachments are
 * picked by Uri and deleted by file name.
 */
package actions

import android.net.Uri
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import model.Attachment
import mvi.BeaconAction

/** The reply composer's actions. */
sealed class ComposeReplyAction : BeaconAction {
    data class AttachmentPickedAction(val uri: Uri) : ComposeReplyAction()
    data class RetryAction(val conversationId: String) : ComposeReplyAction()
    object AttachAction : ComposeReplyAction()
    data class DeleteAttachmentAction(val fileName: String) : ComposeReplyAction()
    data class SendReplyAction(val conversationId: String, val message: String, val attachments: List<Attachment>) : ComposeReplyAction()
    data class SaveDraftAction(val conversationId: String, val text: String) : ComposeReplyAction()
    data class DraftFocusLostAction(val text: String) : ComposeReplyAction()
}

internal object CustomNavigateActions {
    /**
     * Carries an optional signature next to the screen selector to navigate to.
     */
    data class NavigateAction(val signature: String?, val selector: BeaconScreenSelector) : BeaconAction
}
