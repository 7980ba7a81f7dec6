/*
 * Builds a view intent for a local file that shares it as a content URI instead of a file path.
 */
package fileprovider

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.melvinia.beacon.internal.presentation.common.BeaconFileProvider
import java.io.File

internal object FileProviderHelper {
    /** An intent that opens a downloaded file in another app, through the library's file provider. */
    fun createOpenFileIntent(context: Context, file: File): Intent {
        // The authority is the package name plus the library's suffix, so it must match the
        // provider declared for this app; FileProvider rejects a file outside that provider's
        // configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + BeaconFileProvider.getAuthority(), file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        // The read grant lets the receiving app open the URI without file permissions of its own.
        return Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
