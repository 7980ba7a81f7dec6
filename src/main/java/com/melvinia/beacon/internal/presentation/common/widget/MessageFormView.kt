/*
 * Hosts a contact form whose name, subject, message and email inputs, custom fields and attachment
 * list are built from a `MessageState.FormState` passed to `render`. The view keeps the last form
 * config, prefill, missing-field flags and attachments it drew, and redraws each part only when
 * the new state differs. Field setup reads the stored name and email from `BeaconDatastore` and
 * adds text watchers that report edits back to the caller. `areFieldsValid` and `formFieldValues`
 * read the live input text, so they reflect what the user has typed since the last render.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.core.model.invalidContactFormConfig
import model.Attachment
import com.melvinia.beacon.internal.domain.model.CustomField
import model.FormFieldValues
import model.MissingFields
import model.emptyMissingFields
import com.melvinia.beacon.internal.presentation.extensions.isNotNullOrEmpty
import validation.EmailValidator
import extensions.setMissing
import extensions.reset
import extensions.show
import extensions.hide
import theme.BeaconColors
import resources.StringResolver
import state.MessageState
import com.melvinia.beacon.model.EMPTY_PREFILLED_FORM
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.ui.R
import di.KoinAware
import kotlinx.android.synthetic.main.hs_beacon_view_form.view.*
import org.koin.core.component.inject

internal class MessageFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinAware {

    private val colors: BeaconColors by inject()
    private val datastore: BeaconDatastore by inject()
    private val stringResolver: StringResolver by inject()
    /**
     * Compared with `!=` on each render. Because it starts as `invalidContactFormConfig`, the
     * first render with any other config runs the field setup.
     */
    private var currentFormConfig: ContactFormConfigApi = invalidContactFormConfig
    private var currentMissingFields: MissingFields = emptyMissingFields()
    private var currentAttachments: Map<String, Attachment> = emptyMap()

    private var currentPreFilledForm: PreFilledForm = EMPTY_PREFILLED_FORM

    /**
     * The child layout is inflated into this view here, so the synthetic accessors such as
     * `messageName` only resolve to children after construction.
     */
    init {
        inflate(context, R.layout.hs_beacon_view_form, this)
    }

    /**
     * The `&&` chain stops at the first failing check. The custom-field validation therefore only
     * runs once the name, subject, message and email checks have passed.
     */
    fun areFieldsValid(): Boolean {
        return isNameValid() && isSubjectValid() && isMessageValid() && isEmailValid() &&
            messageCustomFields.areCustomFieldsValid()
    }

    /**
     * Text is read from every input, including ones hidden by the config. Attachment ids come from
     * the attachments widget, not from `currentAttachments`.
     */
    fun formFieldValues(): FormFieldValues {
        val name = messageName.text.toString()
        val subject = messageSubject.text.toString()
        val message = messageBody.text.toString()
        val email = messageEmail.text.toString()
        val customFields = messageCustomFields.values()
        val attachmentIds = messageAttachments.attachments.map { it.id }

        return FormFieldValues(name, subject, message, email, customFields, attachmentIds)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyStrings()
        initInputLayoutState()
    }

    private fun applyStrings() {
        messageNameInputLayout.hint = stringResolver.nameHint()
        messageSubjectInputLayout.hint = stringResolver.subjectHint()
        messageBodyInputLayout.hint = stringResolver.messageHint()
        messageEmailInputLayout.hint = stringResolver.emailHint()
    }

    /**
     * The format check runs whatever `isEmailMissing` says. The email layout is therefore marked
     * whenever `EmailValidator` rejects the current text, even when the state did not report the
     * email as missing.
     */
    private fun checkEmailFieldMissing(isEmailMissing: Boolean) {
        val isEmptyEmail = isEmailMissing && messageEmail.text.isNullOrEmpty()
        val isWrongFormatEmail = !EmailValidator.isValid(messageEmail.text.toString())
        setMissing(
            messageEmailInputLayout,
            isEmptyEmail || isWrongFormatEmail,
            colors
        )
    }

    /**
     * Marks the field only when the state flags it as missing and the text is still empty. These
     * checks run only from `renderMissingFields`, so typing alone does not re-evaluate the mark.
     */
    private fun checkMessageFieldMissing(isMessageMissing: Boolean) {
        val isEmptyMessage = isMessageMissing && messageBody.text.isNullOrEmpty()
        setMissing(messageBodyInputLayout, isEmptyMessage, colors)
    }

    private fun checkNameFieldMissing(isNameMissing: Boolean) {
        val isEmptyName = isNameMissing && messageName.text.isNullOrEmpty()
        setMissing(messageNameInputLayout, isEmptyName, colors)
    }

    private fun checkSubjectFieldMissing(isSubjectMissing: Boolean) {
        val isEmptySubject = isSubjectMissing && messageSubject.text.isNullOrEmpty()
        setMissing(messageSubjectInputLayout, isEmptySubject, colors)
    }

    private fun initInputLayoutState() {
        reset(messageNameInputLayout, colors)
        reset(messageSubjectInputLayout, colors)
        reset(messageBodyInputLayout, colors)
        reset(messageEmailInputLayout, colors)
    }

    /**
     * When the datastore already holds an email, the field's contents are not checked at all.
     */
    private fun isEmailValid(): Boolean {
        if (datastore.userHasEmail()) {
            return true
        }

        return EmailValidator.isValid(messageEmail.text.toString())
    }

    private fun isMessageValid(): Boolean {
        return messageBody.text.isNotNullOrEmpty()
    }

    /**
     * With `showName` true, either a stored name or typed text passes. For example, a stored name
     * with an empty field is valid. With `showName` false the check always passes.
     */
    private fun isNameValid(): Boolean {
        return when (currentFormConfig.showName) {
            true -> !datastore.getName().isNullOrEmpty() || messageName.text.isNotNullOrEmpty()
            else -> true
        }
    }

    private fun isSubjectValid(): Boolean {
        return when (currentFormConfig.showSubject) {
            true -> messageSubject.text.isNotNullOrEmpty()
            else -> true
        }
    }

    private fun renderAttachments(
        state: MessageState.FormState,
        itemClick: (Attachment) -> Unit,
        deleteClick: (String) -> Unit
    ) {
        // Skips re-rendering the attachment list when the map is equal to the one last drawn.
        if (currentAttachments != state.attachments) {
            currentAttachments = state.attachments
            messageAttachments.render(currentAttachments, itemClick, deleteClick)
        }
    }

    private fun renderFormOptions(
        contactFormConfigApi: ContactFormConfigApi,
        isVisitor: Boolean,
        nameDataChanged: () -> Unit,
        subjectDataChanged: () -> Unit,
        messageDataChanged: () -> Unit,
        emailDataChanged: () -> Unit
    ) {
        // Setup only happens when the config changes. The check for `showName` uses the config's
        // value, but the stored name is read fresh from the datastore on each such change.
        if (currentFormConfig != contactFormConfigApi) {
            currentFormConfig = contactFormConfigApi
            val nameValue = datastore.getName().orEmpty()

            setupEmailEditText(isVisitor, emailDataChanged)
            setupNameTextField(
                contactFormConfigApi.showName,
                isVisitor,
                nameValue,
                nameDataChanged
            )
            setupSubjectField(contactFormConfigApi.showSubject, subjectDataChanged)

            // The message body gets a watcher on every config change, whatever the config options
            // are, since the message field is always shown.
            messageBody.addTextChangedListener(
                FocusBasedTextWatcher(
                    messageBody,
                    messageBodyInputLayout
                ) { messageDataChanged() })
        }
    }

    /**
     * `setText` replaces whatever the user typed, including the stored name or email written
     * during field setup.
     */
    private fun renderPreFill(prefill: PreFilledForm) {
        messageName.setText(prefill.name)
        messageSubject.setText(prefill.subject)
        messageBody.setText(prefill.message)
        messageEmail.setText(prefill.email)
    }

    /**
     * Only visitors see the email field, pre-filled from `datastore.email`. For everyone else it
     * is hidden.
     */
    private fun setupEmailEditText(isVisitor: Boolean, emailDataChanged: () -> Unit) {
        if (isVisitor) {
            messageEmailInputLayout.show()
            messageEmail.setText(datastore.email)
            messageEmail.addTextChangedListener(
                FocusBasedEmailTextWatcher(messageEmail, messageEmailInputLayout) {
                    emailDataChanged()
                }
            )
        } else {
            messageEmailInputLayout.hide()
        }
    }

    private fun setupNameTextField(
        showName: Boolean,
        isVisitor: Boolean,
        nameValue: String,
        nameDataChanged: () -> Unit
    ) {
        // With a visitor and `showName`, the field is filled with the stored name and shown. For a
        // non-visitor with `showName` and no stored name, it is shown empty. For a non-visitor
        // with a stored name, it is hidden, and `isNameValid` then passes on that stored name.
        when {
            showName && isVisitor -> {
                messageName.setText(nameValue)
                showNameAndSetTextWatcher(nameDataChanged)
            }
            showName && nameValue.isEmpty() -> showNameAndSetTextWatcher(nameDataChanged)
            else -> messageNameInputLayout.hide()
        }
    }

    private fun showNameAndSetTextWatcher(function: () -> Unit) {
        messageNameInputLayout.show()
        messageName.addTextChangedListener(
            FocusBasedTextWatcher(messageName, messageNameInputLayout) {
                function()
            }
        )
    }

    private fun setupSubjectField(
        showSubject: Boolean,
        subjectDataChangedListener: () -> Unit
    ) {
        if (showSubject) {
            messageSubjectInputLayout.show()
            messageSubject.addTextChangedListener(
                FocusBasedTextWatcher(messageSubject, messageSubjectInputLayout) {
                    subjectDataChangedListener()
                }
            )
        } else {
            messageSubjectInputLayout.hide()
        }
    }

    /**
     * Form options are applied before the prefill, so on the first render a non-empty prefill
     * overwrites the stored name and email that field setup put in. The missing-field marks are
     * computed last, after prefill text is in place.
     */
    fun render(
        state: MessageState.FormState,
        itemClick: (Attachment) -> Unit,
        deleteClick: (String) -> Unit,
        nameDataChanged: () -> Unit,
        subjectDataChanged: () -> Unit,
        messageDataChanged: () -> Unit,
        emailDataChanged: () -> Unit,
        customFieldsDataChanged: (CustomField, CustomFieldValue) -> Unit,
        isVisitor: Boolean
    ) {
        renderFormOptions(
            contactFormConfigApi = state.formConfig,
            isVisitor = isVisitor,
            nameDataChanged = nameDataChanged,
            subjectDataChanged = subjectDataChanged,
            messageDataChanged = messageDataChanged,
            emailDataChanged = emailDataChanged
        )

        // Since the cached value starts as `EMPTY_PREFILLED_FORM`, an empty prefill is never
        // applied and does not clear text set from the datastore.
        if (currentPreFilledForm != state.prefill) {
            renderPreFill(state.prefill)
            currentPreFilledForm = state.prefill
        }

        messageCustomFields.render(state, customFieldsDataChanged)

        renderMissingFields(state.missingFields)
        renderAttachments(state, itemClick, deleteClick)
    }

    /**
     * Also callable on its own. It does nothing when the flags equal the last ones rendered, so an
     * identical set of flags will not refresh the marks after the user edits a field.
     */
    fun renderMissingFields(missingFields: MissingFields) {
        if (currentMissingFields != missingFields) {
            currentMissingFields = missingFields

            checkNameFieldMissing(missingFields.name)
            checkSubjectFieldMissing(missingFields.subject)
            checkMessageFieldMissing(missingFields.message)
            checkEmailFieldMissing(missingFields.email)
        }
    }
}
