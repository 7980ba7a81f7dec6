/*
 * Runs the contact form from loading through sending. load reads the config (the datastore's or a
 * fetched one), the custom fields and the agents, and field actions clear missing flags as the
 * user fixes them. send checks the form, sends the conversation and registers for push. Every
 * change re-renders through showForm from the shared fields, and retry remembers the last load or
 * send so that RetrySend repeats it.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import agents.AgentsState
import android.net.Uri
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.invalidContactFormConfig
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.internal.data.repository.MessagingRepository
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.model.EMPTY_PREFILLED_FORM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Attachment
import model.FormFieldValues
import model.MissingFields
import model.emptyMissingFields
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import resources.StringResolver
import sendmessage.SendMessageAction
import sendmessage.SendMessageEvent
import sendmessage.SendMessageState
import timber.log.Timber
import validation.EmailValidator
import kotlin.coroutines.CoroutineContext

/**
 * The contact form: loads the help desk's form config, its custom fields and agents; uploads
 * attachments as they are picked; checks the required fields (the name and subject as configured,
 * the message, a visitor's email, required custom fields) and sends the conversation. Leaving goes
 * back to the help home beneath when there is one (homeIsBackStack), else out of help; after a
 * message is sent, "back to help" opens the home when none is beneath.
 */
internal class SendMessageReducer(
    private val homeIsBackStack: Boolean,
    private val help: HelpRepository,
    private val messaging: MessagingRepository,
    private val datastore: BeaconDatastore,
    private val strings: StringResolver,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseBeaconViewStateReducer() {

    private val scope = CoroutineScope(SupervisorJob() + uiContext)
    /**
     * Holds the invalid config until load replaces it.
     */
    private var config: ContactFormConfigApi = invalidContactFormConfig
    private var agents = AgentsState()
    private var customFields: List<CustomField> = emptyList()
    /**
     * Uploaded attachments by file name in pick order; a second file with the same name replaces
     * the first.
     */
    private val attachments = linkedMapOf<String, Attachment>()
    /**
     * The missing flags are set by send and cleared one by one as fields are filled.
     */
    private var missing = emptyMissingFields()
    private var missingCustomFields: List<CustomField> = emptyList()
    /**
     * Repeated by RetrySend; load and send each point it at themselves before working.
     */
    private var retry: () -> Unit = { load() }

    /** The screen answers EmptyState with ReloadForm. */
    override val initialViewState: ComposeReplyViewState get() = ComposeReplyViewState.EmptyState

    /**
     * A user without a stored email is a visitor and must type one in.
     */
    private val isVisitor get() = !datastore.userHasEmail()

    override fun reduce(action: BeaconAction, previousState: ComposeReplyViewState) {
        when (action) {
            is SendMessageAction.ReloadForm -> load()
            is SendMessageAction.RetrySend -> retry()
            is SendMessageAction.NameChanged -> if (action.name.isNotBlank()) filled(missing.copy(name = false))
            is SendMessageAction.SubjectChanged -> if (action.subject.isNotBlank()) filled(missing.copy(subject = false))
            is SendMessageAction.MessageChanged -> if (action.message.isNotBlank()) filled(missing.copy(message = false))
            is SendMessageAction.EmailChanged -> if (EmailValidator.isValid(action.email)) filled(missing.copy(email = false))
            is SendMessageAction.CustomFieldChanged -> if (action.value.value.isNotEmpty() && action.field in missingCustomFields) {
                // Only a field flagged by the last send is cleared, and only when its new value is
                // non-empty.
                missingCustomFields = missingCustomFields - action.field
                showForm()
            }
            is SendMessageAction.AddAttachment -> sendEvent(SendMessageEvent.OpenFilePicker)
            is SendMessageAction.AttachmentSelected -> attach(action.uri)
            is SendMessageAction.AttachmentStateChanged -> {
                // The attachment is dropped by file name, whatever its new state.
                attachments.remove(action.fileName)
                showForm()
            }
            is SendMessageAction.FormValues -> send(action.values)
            is SendMessageAction.FormValuesOnPause, is SendMessageAction.ActivityResult -> Unit
            is SendMessageAction.ConversationSentConfirmed ->
                sendEvent(if (homeIsBackStack) SendMessageEvent.ExitWithTransition(true) else SendMessageEvent.OpenHome)
            is SendMessageAction.Close -> sendEvent(SendMessageEvent.ExitWithTransition(homeIsBackStack))
        }
    }

    private fun load() {
        // Set first so that RetrySend after a load error loads again.
        retry = { load() }
        setViewState(ComposeReplyViewState.LoadingState)
        scope.launch {
            try {
                withContext(ioContext) {
                    // The stored config is used when present; otherwise it is fetched. Any failure
                    // here, except from agents, goes to the retry error.
                    config = (datastore.config ?: help.config()).messaging.contactForm
                    customFields = if (config.customFieldsEnabled) messaging.customFields() else emptyList()
                    // Agent failures give an empty list rather than failing the form.
                    agents = AgentsState(runCatching { help.agents() }.getOrDefault(emptyList()))
                }
                showForm()
            } catch (e: Exception) {
                Timber.w(e, "Contact form failed to load")
                setViewState(SendMessageState.ErrorWithRetry(e))
            }
        }
    }

    private fun filled(fields: MissingFields) {
        // An unchanged set of flags causes no re-render, so typing in a field that is already
        // valid does nothing.
        if (fields == missing) return
        missing = fields
        showForm()
    }

    private fun attach(uri: Uri) {
        scope.launch {
            try {
                val attachment = withContext(ioContext) { messaging.upload(uri) }
                attachments[attachment.fileName] = attachment
                showForm()
            } catch (e: AttachmentUploadException) {
                Timber.w(e, "Attachment refused")
                // A refused upload is reported as an event and keeps the form; other failures
                // replace it with an error state named after the uri's last segment.
                sendEvent(SendMessageEvent.AttachmentUploadFailed(e))
            } catch (e: Exception) {
                Timber.w(e, "Attachment failed")
                setViewState(SendMessageState.AttachmentErrorState(uri.lastPathSegment.orEmpty().substringAfterLast('/')))
            }
        }
    }

    private fun send(values: FormFieldValues) {
        val user = datastore.user
        // Name is missing only if it is shown, the stored user has none and none was typed:
        // showName true, a null user name and a blank values.name give true. Email counts only for
        // visitors.
        missing = MissingFields(
            name = config.showName && user?.name.isNullOrBlank() && values.name.isBlank(),
            subject = config.showSubject && values.subject.isBlank(),
            message = values.message.isBlank(),
            email = isVisitor && !EmailValidator.isValid(values.email)
        )
        // A required, visible field is missing unless some entry with its id has a non-empty
        // value.
        missingCustomFields = customFields.filter { field ->
            field.required && !field.hidden && values.customFields.entries.none { it.key.id == field.id && it.value.value.isNotEmpty() }
        }
        // Any missing field stops the send: the form is shown with its flags, and a hint event
        // follows.
        if (missing != emptyMissingFields() || missingCustomFields.isNotEmpty()) {
            showForm()
            sendEvent(SendMessageEvent.ShowFormHint)
            return
        }
        // Set only once the checks pass, so a retry resends the same values.
        retry = { send(values) }
        setViewState(ComposeReplyViewState.LoadingState)
        scope.launch {
            try {
                withContext(ioContext) {
                    messaging.createConversation(values)
                    // A push registration failure is logged and does not fail the send.
                    runCatching { messaging.registerPushToken() }.onFailure { Timber.w(it, "Push token not registered") }
                }
                // Attachments are cleared only after the conversation was created.
                attachments.clear()
                setViewState(SendMessageState.ConversationSentSuccessfully(datastore.overrides.enablePreviousMessages))
            } catch (e: Exception) {
                Timber.w(e, "Message failed to send")
                setViewState(SendMessageState.ErrorWithFormValues(e))
            }
        }
    }

    /**
     * Attachments go in as a copy of the map, and the prefilled form is always the empty one here.
     */
    private fun showForm() = setViewState(
        SendMessageState.FormState(
            agents, config, isVisitor, EMPTY_PREFILLED_FORM, attachments.toMap(), missing, customFields, missingCustomFields
        )
    )
}
