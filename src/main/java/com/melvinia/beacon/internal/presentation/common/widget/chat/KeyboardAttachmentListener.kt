/*
 * A fun interface, so a lambda can be given wherever one is expected.
 */
package com.melvinia.beacon.internal.presentation.common.widget.chat

import android.net.Uri

/** Receives an image the keyboard inserts into the chat composer. */
internal fun interface KeyboardAttachmentListener {
    fun onMediaSelected(uri: Uri)
}
