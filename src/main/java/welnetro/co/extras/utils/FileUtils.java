/*
 * Static media helpers that share two lookups. getDisplayName asks the content resolver for a
 * uri's name, and getMimeTypeFromName maps a file extension to a type. getFile turns any uri into
 * a local file, copying content uris into the cache directory. The MIME methods try the resolver,
 * then the platform extension map, then the fixed table. getImageDir finds or creates a folder
 * under the app's pictures directory, which getNewFile, getNewTempFile and deleteImage build on.
 * getNewTempFile also records its path in AppConstants.
 */
package welnetro.co.extras.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for picked media: local files, MIME types, EXIF rotation and the app's image
 * folder.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    /**
     * One fixed name per folder, so getNewTempFile and deleteImage always point at the same file.
     */
    private static final String TEMP_FILE_NAME = "temp_image.jpg";

    // Used when the platform's MimeTypeMap does not know the extension.
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("mkv", "video/x-matroska");
    }

    private FileUtils() {
    }

    /**
     * A local file for the uri: the file itself for file:// uris, otherwise a copy in the cache
     * directory. Null when the content cannot be read.
     */
    public static File getFile(Context context, Uri uri) {
        // A null uri gives null instead of an exception.
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }

        String name = getDisplayName(context, uri);
        if (name == null || name.trim().isEmpty()) {
            name = "file_" + System.currentTimeMillis();
        }
        // A display name containing the separator stays a single file name directly inside the
        // cache directory.
        name = name.replace(File.separatorChar, '_');
        // Callers cut the name at its last '.', so the copy always gets an extension.
        if (name.lastIndexOf('.') <= 0) {
            String mimeType = getMimeType(context, uri);
            String extension = mimeType != null && mimeType.contains("/")
                    ? mimeType.substring(mimeType.indexOf('/') + 1) : "tmp";
            name = name + "." + extension;
        }

        // A copy with the same name replaces the earlier one in the cache.
        File copy = new File(context.getCacheDir(), name);
        // Both streams are closed on every path, including the early null return and the
        // exceptions.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Could not copy " + uri, e);
            return null;
        }
        return copy;
    }

    /**
     * The MIME type the content resolver reports, or the one of the file extension, e.g.
     * "image/jpeg". Null when unknown.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // For content uris the resolver's own type wins. Otherwise the type comes from the display
        // name's extension, and only when there is no name from the uri path.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            if (type != null) {
                return type;
            }
            String name = getDisplayName(context, uri);
            if (name != null) {
                return getMimeTypeFromName(name);
            }
        }
        // Uses the whole uri text when it has no path.
        String path = uri.getPath() != null ? uri.getPath() : uri.toString();
        return getMimeTypeFromName(path);
    }

    /**
     * The MIME type of the file's extension, e.g. "image/png". Null when unknown.
     */
    public static String getMimeType(File file) {
        if (file == null) {
            return null;
        }
        return getMimeTypeFromName(file.getName());
    }

    /**
     * Turns the bitmap upright by the EXIF orientation stored in file. Returns the same bitmap
     * when no turn is needed.
     */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null || file == null) {
            return bitmap;
        }
        // An unreadable file throws IOException out to the caller; no fallback bitmap is returned.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        Matrix matrix = new Matrix();
        // postScale is applied after the rotation, so TRANSPOSE rotates 90° and then mirrors left
        // to right, and TRANSVERSE does the same with 270°.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            // NORMAL, UNDEFINED and unknown values return the same object, so a caller cannot tell
            // from the result whether a new bitmap was made.
            default:
                return bitmap;
        }
        // Filtering is on, so turned images are resampled smoothly.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A new, not yet written .jpg file with a time-stamped name in the app's image folder
     * dirName. Null when the folder cannot be made.
     */
    public static File getNewFile(Context context, String dirName) {
        File dir = getImageDir(context, dirName);
        if (dir == null) {
            return null;
        }
        // The name carries milliseconds, so only two calls within the same millisecond give the
        // same name. Locale.US keeps the digits ASCII on every device language.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + ".jpg");
    }

    /**
     * The one temp image of folder dirName. Its path is kept in
     * AppConstants.SELECTED_TEMP_FILE_PATH, which the effect previews read.
     */
    public static File getNewTempFile(Context context, String dirName) {
        File dir = getImageDir(context, dirName);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, TEMP_FILE_NAME);
        // The path is stored even if nothing is ever written, and every call for the same folder
        // returns the same path.
        AppConstants.SELECTED_TEMP_FILE_PATH = file.getAbsolutePath();
        return file;
    }

    /**
     * Deletes the temp image of folder dirName, if there is one.
     */
    public static void deleteImage(Context context, String dirName) {
        File dir = getImageDir(context, dirName);
        if (dir == null) {
            return;
        }
        File file = new File(dir, TEMP_FILE_NAME);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "Could not delete " + file);
        }
    }

    /**
     * The app's folder in shared storage, relative to the storage root, e.g. "Download/name".
     */
    public static String getFolderName(String name) {
        // Only builds the relative path; no folder is created.
        return Environment.DIRECTORY_DOWNLOADS + File.separator + name;
    }

    private static File getImageDir(Context context, String dirName) {
        // getExternalFilesDir returns null when external storage is unavailable, so images then go
        // to internal storage.
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName);
        // An existing folder skips mkdirs; a missing folder that cannot be created gives null to
        // every caller.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "Could not create " + dir);
            return null;
        }
        return dir;
    }

    /**
     * A failed query, no row or no name column falls back to the uri's last path segment, which
     * can itself be null.
     */
    private static String getDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "No display name for " + uri, e);
        }
        return uri.getLastPathSegment();
    }

    private static String getMimeTypeFromName(String name) {
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        // No extension when there is no dot, the dot is in a folder name, or the name ends with a
        // dot. For example, "a.v2/file" gives null, while "clip.MP4" gives "mp4" after
        // lowercasing.
        if (dot < 0 || dot < slash || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        // The platform map wins; the fixed table covers only extensions the platform does not
        // know.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : MIME_TYPES.get(extension);
    }
}
