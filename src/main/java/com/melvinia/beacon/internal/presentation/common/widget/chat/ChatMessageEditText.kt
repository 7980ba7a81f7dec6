/*
 * An edit text that accepts images committed from the soft keyboard and hands their content URI to
 * mediaListener. onCreateInputConnection advertises the four supported image MIME types and wraps
 * the connection so that commits go through onCommitContentListener. That listener asks for read
 * permission when the flags call for it and rejects content that matches no supported type. It
 * reports success only when a listener received the URI; returning false tells the keyboard the
 * content wasn't taken.
 */
package com.melvinia.beacon.internal.presentation.common.widget.chat

import android.annotation.SuppressLint
import android.content.ClipDescription
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat.setContentMimeTypes
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
import androidx.core.view.inputmethod.InputConnectionCompat.createWrapper

internal class ChatMessageEditText(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(
    context,
    attrs
) {

    companion object {
        /**
         * The same list is advertised to the keyboard and used to filter what it commits.
         */
        val supportedMimes = arrayOf(
            "image/png",
            "image/gif",
            "image/jpeg",
            "image/webp"
        )
    }

    var mediaListener: KeyboardAttachmentListener? = null

    @SuppressLint("NewApi")
    private fun isUnsupportedMimeType(inputDescription: ClipDescription): Boolean {
        val allowedMimes = arrayListOf<String>()
        supportedMimes.forEach { mimeType ->
            if (inputDescription.hasMimeType(mimeType)) {
                allowedMimes.add(mimeType)
            }
        }

        return allowedMimes.isEmpty()
    }

    // Read permission on the content URI must be requested explicitly from API 25 on
    private fun needsPermissionRequest(flags: Int) =
        flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0 &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

    private val onCommitContentListener =
        OnCommitContentListener { inputContentInfo, flags, _ ->
            val hasRequestedPermission = needsPermissionRequest(flags)

            if (hasRequestedPermission) {
                try {
                    // If the permission request throws, the content is refused rather than passed
                    // on without read access.
                    inputContentInfo.requestPermission()
                } catch (e: Exception) {
                    return@OnCommitContentListener false
                }
            }

            val description = inputContentInfo.description

            if (isUnsupportedMimeType(description)) {
                return@OnCommitContentListener false
            }

            // When mediaListener is null, the commit is reported as not handled.
            mediaListener?.onMediaSelected(inputContentInfo.contentUri)
                ?: return@OnCommitContentListener false

            true
        }

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        // If the superclass gives no connection, no wrapper is made and null is passed on.
        val ic = super.onCreateInputConnection(editorInfo) ?: return null
        setContentMimeTypes(editorInfo, supportedMimes)
        return createWrapper(ic, editorInfo, onCommitContentListener)
    }
}
