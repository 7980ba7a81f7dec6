/*
 * A static-only helper whose private constructor blocks instances. saveImageToGallery writes a
 * bitmap to the file it is given and creates missing parent folders first.
 */
package welnetro.co.visualcomposer.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for the visual composer's images.
 */
public class StickerUtils {

    private static final String TAG = "StickerUtils";

    private StickerUtils() {
    }

    /**
     * Writes bitmap to file as JPEG (quality 100), replacing any earlier content. A null bitmap
     * or a write error leaves nothing written; errors are only logged.
     */
    public static void saveImageToGallery(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return;
        }
        File dir = file.getParentFile();
        // mkdirs is tried only when the parent is not already a directory; if it fails, the method
        // returns before any stream is opened.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "Could not create " + dir);
            return;
        }
        // Try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "Could not save " + file, e);
        }
    }
}
