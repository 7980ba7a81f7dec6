/*
 * Holds the contact form's action, event and state types. Actions come from the form's fields,
 * pickers and buttons, and events are one-time orders back to the screen, such as opening the file
 * picker or closing. The states are the form itself, the sent confirmation and three error kinds.
 * emptyFormState gives the form before its config arrives.
 */
package sendmessage

import agents.AgentsState
import android.net.Uri
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.core.model.invalidContactFormConfig
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.model.EMPTY_PREFILLED_FORM
import com.melvinia.beacon.model.PreFilledForm
import model.Attachment
import model.FormFieldValues
import model.MissingFields
import model.emptyMissingFields
import mvi.BeaconAction
import mvi.BeaconEvent
import mvi.ComposeReplyViewState
import state.MessageState

/** The contact form's actions. */
internal sealed class SendMessageAction : BeaconAction {
    data class NameChanged(val name: String) : SendMessageAction()
    data class EmailChanged(val email: String) : SendMessageAction()
    data class SubjectChanged(val subject: String) : SendMessageAction()
    data class MessageChanged(val message: String) : SendMessageAction()
    data class AttachmentStateChanged(val fileName: String) : SendMessageAction()
    object AddAttachment : SendMessageAction()
    /**
     * FormValues and FormValuesOnPause carry the same FormFieldValues, so the reducer tells them
     * apart only by type.
     */
    data class FormValues(val values: FormFieldValues) : SendMessageAction()
    data class FormValuesOnPause(val values: FormFieldValues) : SendMessageAction()
    data class CustomFieldChanged(val field: CustomField, val value: CustomFieldValue) : SendMessageAction()
    object ConversationSentConfirmed : SendMessageAction()
    object RetrySend : SendMessageAction()
    object ReloadForm : SendMessageAction()
    data class AttachmentSelected(val uri: Uri) : SendMessageAction()
    object ActivityResult : SendMessageAction()
    object Close : SendMessageAction()
}

internal sealed class SendMessageEvent : BeaconEvent {
    object CloseRequested : SendMessageEvent()
    data class AttachmentUploadFailed(val exception: AttachmentUploadException) : SendMessageEvent()
    object ShowFormHint : SendMessageEvent()
    data class ExitWithTransition(val homeExitTransition: Boolean) : SendMessageEvent()
    object OpenHome : SendMessageEvent()
    object OpenFilePicker : SendMessageEvent()
}

internal object SendMessageState {
    /**
     * Adds agents and isVisitor to the shared form state and passes everything else up unchanged,
     * so code that reads MessageState.FormState or CustomFieldsState.FormState can read this state
     * too.
     */
    class FormState(
        val agents: AgentsState,
        config: ContactFormConfigApi,
        val isVisitor: Boolean,
        prefill: PreFilledForm,
        attachments: Map<String, Attachment>,
        missingFields: MissingFields,
        customFields: List<CustomField>,
        missingCustomFields: List<CustomField>
    ) : MessageState.FormState(config, prefill, attachments, missingFields, customFields, missingCustomFields)

    data class ConversationSentSuccessfully(val showPreviousMessages: Boolean) : ComposeReplyViewState()
    data class AttachmentErrorState(val fileName: String) : ComposeReplyViewState()
    /**
     * Both error states inherit message, which falls back to the throwable's toString.
     */
    class ErrorWithRetry(throwable: Throwable) : ComposeReplyViewState.ErrorState(throwable)
    class ErrorWithFormValues(throwable: Throwable) : ComposeReplyViewState.ErrorState(throwable)
}

/** A contact form before its config has loaded. */
internal fun emptyFormState() = SendMessageState.FormState(
    AgentsState(), invalidContactFormConfig, false, EMPTY_PREFILLED_FORM, emptyMap(), emptyMissingFields(), emptyList(), emptyList()
)
