/*
 * Plain data holders shared by the contact form and the chat: attachments with their local copy,
 * the form's missing-field flags and values, and chat media with an upload status.
 */
package model

import android.net.Uri
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.domain.model.CustomField

/** A file the user attaches to a message or reply: its upload id, name, type and the picked file. */
data class Attachment(
    val id: String,
    val fileName: String,
    val mimeType: String?,
    val extension: String?,
    val file: AttachmentFile,
    val originalUri: String
) {
    val name: String get() = fileName
    /**
     * A null mimeType gives false, because only a true result passes the comparison; "image/png"
     * gives true.
     */
    val isImage: Boolean get() = mimeType?.startsWith("image/") == true
    val isVideo: Boolean get() = mimeType?.startsWith("video/") == true
    /**
     * Parsed anew on every read.
     */
    val originalUriAsUri: Uri get() = Uri.parse(originalUri)
}

/** The local copy of an attachment. */
data class AttachmentFile(val path: String, val size: Long)

/** The contact form's required fields that are still empty. */
data class MissingFields(val name: Boolean, val subject: Boolean, val message: Boolean, val email: Boolean)

/**
 * Every flag is false, so nothing counts as missing; emptyFormState starts from this value.
 */
fun emptyMissingFields() = MissingFields(name = false, subject = false, message = false, email = false)

/** What the contact form holds. */
internal data class FormFieldValues(
    val name: String,
    val subject: String,
    val message: String,
    val email: String,
    val customFields: Map<CustomField, CustomFieldValue>,
    val attachmentIds: List<String>
)

/** An image or file in the chat, sent or on its way. */
data class ChatMediaUi(
    val id: String,
    val uri: Uri,
    val fileName: String,
    val status: ChatAttachmentStatus = ChatAttachmentStatus.Finished
)
