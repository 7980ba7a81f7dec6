/*
 * Holds the exhaustive helper for when expressions and a readable file size formatter.
 */
package util

import java.util.Locale

/** Makes a when over a sealed type an expression, so a missing branch does not compile. */
val <T> T.exhaustive: T get() = this

object FileSizeHelper {
    /** 512 -> "512 B", 2048 -> "2.0 KB", 3145728 -> "3.0 MB". */
    fun format(bytes: Long): String = when {
        // 1023 stays "1023 B"; 1024 gives "1.0 KB" and 1048576 gives "1.0 MB".
        bytes < 1024 -> "$bytes B"
        // Locale.US keeps a dot as the decimal separator whatever the device's locale.
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        else -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
    }
}
