package welnetro.co.extras.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RotateBitmap {

    private static final String TAG = "RotateBitmap";

    private Context mContext;

    public RotateBitmap() {
    }

    /**
     * Recycles the source bitmap, so callers must use only the returned one. A 90 or 270 degree
     * turn swaps width and height, e.g. 800x600 becomes 600x800.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Decodes the image downsampled so that it fits the 1024 caps, then turns it upright by its
     * EXIF orientation. It stores context in mContext, which rotateImageIfRequired1 reads.
     */
    public Bitmap HandleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        int MAX_HEIGHT = 1024;
        int MAX_WIDTH = 1024;
        mContext = context;
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // allocated.
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, MAX_HEIGHT, MAX_WIDTH);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The first stream was consumed by the bounds pass, so a new one is opened for the real
        // decode.
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        img = rotateImageIfRequired1(img, selectedImage);
        return img;
    }

    /**
     * Example 4000x3000 against 1024x1024: the ratios round to 3 and 4, and the minimum is 3. Then
     * 12,000,000 / 9 = 1,333,333 is at most 2,097,152, so the result is 3. Example panorama
     * 8000x1000: the minimum ratio is 1, but 8,000,000 pixels exceed the cap, so the loop raises
     * the result to 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = Math.min(heightRatio, widthRatio);
            // This offers some additional logic in case the image has a strange aspect ratio. For example, a panorama may have a much larger width than height. In these cases the total pixels might still end up being too large to fit into memory. So we should be more aggressive with sample down the image (=larger inSampleSize).
            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Grows by one, not by powers of two, until the sampled pixel count is at most twice
            // reqWidth times reqHeight.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /*
     * Reads the EXIF orientation of a remote image and returns the rotation angle it needs.
     */
    public static float rotateImageIfRequired(String selectedImage, Context mContext) throws IOException {
        URL url = new URL(selectedImage);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setRequestProperty("User-agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en; rv:1.9.2.3) Gecko/20100401 Firefox/3.6.3");
        connection.connect();
        InputStream input = connection.getInputStream();

        int orientation;
        try {
            // Only NullPointerException yields 0. IOException from the connection or the EXIF read
            // is thrown to the caller.
            ExifInterface ei = new ExifInterface(input);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (NullPointerException e) {
            Log.e(TAG, "rotateImageIfRequired: Could not read file." + e.getMessage());
            return 0;
        }

        // Mirrored and transposed orientations fall to the default and report 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;

            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;

            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            default:
                return 0;
        }
    }

    /*
     * Rotating the image, if it is rotated by any chance.
     */
    private Bitmap rotateImageIfRequired1(Bitmap img, Uri selectedImage) throws IOException {
        // Depends on mContext having been set by HandleSamplingAndRotationBitmap before this call.
        InputStream input = mContext.getContentResolver().openInputStream(selectedImage);
        int orientation;
        try {
            ExifInterface ei = new ExifInterface(input);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (NullPointerException e) {
            Log.e(TAG, "rotateImageIfRequired: Could not read file." + e.getMessage());
            return img;
        }

        // Only the three pure rotations produce a new bitmap. Every other value returns img
        // unchanged, and not recycled.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }
}
