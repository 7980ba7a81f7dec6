/*
 * Handles the user's messaging traffic with the help desk through BeaconUiApiService. Uploads copy
 * the picked content into the library's cache folder, check the extension, send the copy as
 * multipart, and turn the desk's status codes into domain exceptions. Once the desk accepts a
 * conversation from a visitor, the visitor's email becomes the stored user. Later calls then
 * authorize as that user and can register the push token. Every request without its own error
 * handling goes through check(), which turns a non-2xx response into an HttpException.
 */
package com.melvinia.beacon.internal.data.repository

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.RegisterPushTokenRequestBodyApi
import com.melvinia.beacon.internal.core.model.SubscribePushRequestBodyApi
import com.melvinia.beacon.internal.data.remote.BeaconUiApiService
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.BeaconAttachment
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationBody
import com.melvinia.beacon.internal.domain.model.ConversationReplyBody
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.FileTooLarge
import com.melvinia.beacon.internal.domain.model.InvalidExtension
import com.melvinia.beacon.internal.domain.model.NetworkException
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.presentation.extensions.extension
import com.melvinia.beacon.internal.presentation.extensions.isValidExtension
import com.melvinia.beacon.model.BeaconUser
import model.Attachment
import model.AttachmentFile
import model.FormFieldValues
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import resources.StringResolver
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.IOException

/**
 * The user's messages to the help desk: the contact form's fields, attachments (copied from the
 * picker, checked and uploaded), new conversations, previous conversations with their threads,
 * replies, and the push token and subscriptions that bring the desk's replies to this device.
 */
internal class MessagingRepository(
    private val context: Context,
    private val api: BeaconUiApiService,
    private val datastore: BeaconDatastore,
    private val strings: StringResolver
) {
    private val beaconId get() = datastore.beaconId
    private val auth get() = datastore.authorization()
    /**
     * mkdirs runs on every access, so the folder is recreated if the cache has been cleared.
     */
    private val files get() = File(context.cacheDir, "hs_beacon").apply { mkdirs() }

    suspend fun customFields(): List<CustomField> = api.customFields(beaconId).items

    /**
     * Copies the picked file, refuses a type the desk does not take, uploads it and returns it with
     * the id the desk gave it (the last segment of the upload's Location).
     */
    suspend fun upload(uri: Uri): Attachment {
        val name = displayName(uri)
        // The copy is named after the display name, so picking two files with the same name
        // overwrites the earlier copy.
        val file = File(File(files, "upload").apply { mkdirs() }, name)
        // The content is copied first so its extension and length are known. A null stream from
        // the resolver throws NullPointerException here.
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        // The resolver's type comes first. If it has none, the type is guessed from the copy's
        // extension, and it may still be null.
        val mimeType = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
        // The id stays empty until the desk answers. The source Uri is kept as a string.
        val attachment = Attachment("", name, mimeType, file.extension, AttachmentFile(file.path, file.length()), uri.toString())
        // An unaccepted extension is refused before any network traffic.
        if (!attachment.isValidExtension()) throw InvalidExtension(strings.invalidExtensionText(attachment.extension()), attachment)
        val part = MultipartBody.Part.createFormData("file", name, file.asRequestBody(mimeType?.toMediaTypeOrNull()))
        // Only transport failures (IOException) become NetworkException with a readable message.
        // HTTP error statuses are handled below.
        val response = try {
            api.uploadAttachment(auth, beaconId, part)
        } catch (e: IOException) {
            throw NetworkException(strings.networkErrorText())
        }
        when {
            response.code() == 413 -> throw FileTooLarge(strings.fileTooLargeText(), attachment)
            response.code() == 415 -> throw InvalidExtension(strings.invalidExtensionText(attachment.extension()), attachment)
            !response.isSuccessful -> throw AttachmentUploadException(strings.attachmentError(name), attachment)
        }
        // The id is the part after the last slash in Location, so a Location of
        // ".../attachments/123" gives "123". A missing header counts as a failed upload.
        val id = response.headers()["Location"]?.substringAfterLast('/')
            ?: throw AttachmentUploadException(strings.attachmentError(name), attachment)
        return attachment.copy(id = id)
    }

    /** Sends the contact form; a visitor who gave an email is known by it from then on. */
    suspend fun createConversation(values: FormFieldValues) {
        val user = datastore.user
        // A stored user's email takes precedence over the form's. The form's email is trimmed.
        val email = user?.email ?: values.email.trim()
        val body = ConversationBody(
            name = values.name.ifBlank { user?.name.orEmpty() },
            subject = values.subject,
            text = values.message,
            fields = values.customFields.values.filter { it.value.isNotEmpty() },
            attachmentIds = values.attachmentIds,
            activity = TimelineEvent.convertTimelineEventListForApi(datastore.timeline),
            sessionAttributes = user?.attributes.orEmpty()
        )
        // Uses Basic credentials of the email and device id instead of datastore.authorization(),
        // because a visitor has no stored user yet.
        check(api.createConversation(Credentials.basic(email, datastore.deviceId), beaconId, body))
        // Only a visitor is stored, and only after the desk has accepted the conversation. An
        // existing user is never overwritten here.
        if (user == null) rememberEmail(email, values.name)
    }

    fun rememberEmail(email: String, name: String? = null) {
        // This replaces any stored user with one that has only the trimmed email, an optional name
        // (a blank name becomes null) and no attributes.
        datastore.user = BeaconUser(email = email.trim(), name = name?.ifBlank { null }, attributes = emptyMap())
    }

    suspend fun conversations(page: Int): BeaconConversationsApi = api.conversations(auth, beaconId, page)

    suspend fun conversation(id: String): ConversationApi = api.conversation(auth, beaconId, id)

    suspend fun threads(id: String, page: Int): ConversationThreadsApi = api.conversationThreads(auth, beaconId, id, page)

    suspend fun markRead(conversationId: String, threadId: String) =
        check(api.markConversationThreadAsRead(auth, beaconId, conversationId, threadId))

    /** Asks the desk to push its replies to this conversation to this device. */
    suspend fun subscribe(conversationId: String) =
        check(api.subscribeToConversation(auth, beaconId, conversationId, SubscribePushRequestBodyApi(datastore.deviceId)))

    /** Hands this device's push token to the desk, for the identified user; nothing without both. */
    suspend fun registerPushToken() {
        // Returns quietly when there is no push token or no identified user, since both are needed
        // for the call.
        if (datastore.pushToken.isEmpty() || !datastore.userHasEmail()) return
        check(
            api.registerPushToken(
                auth, beaconId, context.packageName, datastore.deviceId, RegisterPushTokenRequestBodyApi(datastore.pushToken)
            )
        )
    }

    /** Downloads a thread's attachment where the library's file provider can share it. */
    suspend fun download(conversationId: String, attachment: BeaconAttachment): File {
        // The id prefix keeps attachments that share a file name apart. Only the last path segment
        // of the name is used. Downloading the same attachment again overwrites the file.
        val file = File(files, "${attachment.id}-${attachment.filename.substringAfterLast('/')}")
        api.downloadThreadAttachment(auth, beaconId, conversationId, attachment.id).byteStream().use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    suspend fun sendReply(conversationId: String, text: String, attachmentIds: List<String>) =
        check(api.sendReply(auth, beaconId, conversationId, ConversationReplyBody(text, attachmentIds)))

    private fun displayName(uri: Uri): String {
        // A failing query, or a cursor with no rows, gives null. The name then falls back to the
        // Uri's last segment, and if that is missing too, to "attachment".
        val queried = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
        // Only the text after the last slash is kept, so the upload copy always sits directly in
        // the upload folder.
        return (queried ?: uri.lastPathSegment ?: "attachment").substringAfterLast('/')
    }

    private fun check(response: Response<*>) {
        if (!response.isSuccessful) throw HttpException(response)
    }
}
