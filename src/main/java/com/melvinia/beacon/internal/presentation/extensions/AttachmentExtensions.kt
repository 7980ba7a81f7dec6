/*
 * Resolves an attachment's file extension, checks it against a blocklist and builds a display name
 * that carries an extension. `extension()` is the shared source for both: it tries the stored
 * extension, then a MIME type lookup, then the text after the name's last dot. The file also has
 * small `Intent`/`Uri` helpers and an `Activity` helper that opens a file and reports any failure
 * to a callback.
 */
package com.melvinia.beacon.internal.presentation.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import fileprovider.FileProviderHelper
import model.Attachment
import java.io.File

/**
 * The empty string is listed, so an attachment whose extension cannot be resolved fails
 * `isValidExtension`. Input is lowercased before lookup, so entries must be lowercase.
 */
private val invalidExtensions = arrayOf(
    "gzquar", "zix", "swf", "sys", "lnk", "js", "com",
    "ozd", "ws", "aru", "bat", "drv", "pif", "bin",
    "dev", "vexe", "386", "php3", "vb", "vxd", "pcx",
    "dxz", "sop", "boo", "cla", "cih", "s7p", "exe_renamed",
    "smtmp", "hlw", "dyz", "fag", "dlb", "mfu", "lik",
    "dyv", "bxz", "wsc", "ska", "dllx", "fjl", "txs",
    "cfxxe", "xdu", "spam", "iws", "nls", "cxq", "dbd",
    "xlv", "tko", "bhx", "atm", "vzr", "lkh", "hsq",
    "bmw", "ssy", "aepl", "dx", "lok", "plc", "bqf",
    "pr", "aut", "capxml", "exe", "dmg", ""
)

/**
 * Example: with no stored extension, a MIME type `MimeTypeMap` doesn't know and name
 * "report.final.pdf", the result is "pdf". A name with no dot gives "".
 */
fun Attachment.extension(): String {
    return if (extension.isNullOrEmpty()) {
        val extensionFromMimeType = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mimeType)
        when {
            !extensionFromMimeType.isNullOrEmpty() -> extensionFromMimeType
            name.contains(".", true) -> name.substring(name.lastIndexOf(".") + 1)
            else -> ""
        }
    } else {
        this.extension
    }
}

val Intent?.dataUri: Uri?
    get() = this?.data

val Uri.isContentScheme: Boolean
    get() = "content" == scheme

val Uri.isFileScheme: Boolean
    get() = "file" == scheme

fun String.isValidAttachmentExtension(): Boolean {
    return invalidExtensions.contains(this.lowercase()).not()
}

fun Attachment.isValidExtension(): Boolean {
    return this.extension().isValidAttachmentExtension()
}

fun Attachment.nameWithExtension(): String {
    // Any name containing a dot is returned unchanged, even if `extension()` would differ.
    // Otherwise "photo" with extension "png" becomes "photo.png", and an unresolvable extension
    // yields "photo.".
    return if (name.contains(".", true)) {
        name
    } else {
        "$name.${this.extension()}"
    }
}

internal fun Activity.openFile(
    file: File,
    ifFails: (Exception) -> Unit
) {
    // Any exception from building the intent or starting the activity, such as no app able to
    // handle it, goes to `ifFails` instead of propagating.
    try {
        startActivityForResult(FileProviderHelper.createOpenFileIntent(applicationContext, file), 1010)
    } catch (ex: Exception) {
        ifFails(ex)
    }
}
