/*
 * Holds the form state hierarchy. CustomFieldsState covers loading the custom fields, and
 * MessageState.FormState extends its FormState with attachments and the missing built-in fields;
 * SendMessageState.FormState extends that again.
 */
package state

import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.model.PreFilledForm
import model.Attachment
import model.MissingFields
import mvi.ComposeReplyViewState

/** The contact form's custom fields. */
internal sealed class CustomFieldsState : ComposeReplyViewState() {
    object LoadingState : CustomFieldsState()
    object EmptyState : CustomFieldsState()
    object ErrorState : CustomFieldsState()

    open class FormState(
        val config: ContactFormConfigApi,
        val customFields: List<CustomField>,
        val validation: Validation,
        val preFilledValues: Map<Int, String>,
        val prefill: PreFilledForm
    ) : CustomFieldsState()

    /** The required custom fields still empty. */
    data class Validation(val missingFields: List<CustomField>)
}

internal object MessageState {
    /** The whole contact form: its config, prefill, attachments, and the fields still missing. */
    open class FormState(
        val formConfig: ContactFormConfigApi,
        prefill: PreFilledForm,
        val attachments: Map<String, Attachment>,
        val missingFields: MissingFields,
        customFields: List<CustomField>,
        missingCustomFields: List<CustomField>
    ) : CustomFieldsState.FormState(
        formConfig,
        customFields,
        CustomFieldsState.Validation(missingCustomFields),
        prefill.customFieldValues,
        prefill
    )
}
