/*
 * Blurs bitmaps for Picasso and for direct callers. transform runs fastblur with fixed settings,
 * then recycles the input as Picasso's Transformation contract asks when a different bitmap is
 * returned. fastblur scales the image down, makes a mutable ARGB copy, and runs separable box
 * blurs over the packed pixel ints. boxBlur and clamp do the per-row or per-column sliding-window
 * averaging.
 */
package welnetro.co.extras.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the image; fastblur can also be called directly.
 */
public class BlurTransform implements Transformation {

    private static final float SCALE = 0.5f;
    private static final int RADIUS = 10;

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap blurred = fastblur(source, SCALE, RADIUS);
        // The input is recycled only when a different bitmap comes back, so the source Picasso
        // handed in is never returned after being freed.
        if (blurred != source) {
            source.recycle();
        }
        return blurred;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key. With SCALE 0.5 and RADIUS 10 it is
        // "blur(0.5,10)", so changing either constant stops earlier cached results from being
        // reused.
        return "blur(" + SCALE + "," + RADIUS + ")";
    }

    /**
     * A blurred copy of sentBitmap, first shrunk by scale (0.5 halves each side), then blurred
     * with the given radius in pixels of the shrunk image. The source is left untouched.
     */
    public Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // The size never drops below 1 pixel. For example, a 3×1 image at scale 0.5 becomes
        // round(1.5)=2 by round(0.5)=1, and a 1×1 image at 0.1 rounds to 0, which is clamped to 1.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, width, height, true);
        // The copy is ARGB_8888 and mutable because getPixels/setPixels work on packed ARGB ints
        // and setPixels needs a mutable bitmap.
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        // createScaledBitmap can hand back the source itself when the size is unchanged. Only a
        // separate intermediate is recycled, never the caller's bitmap or the result.
        if (scaled != sentBitmap && scaled != bitmap) {
            scaled.recycle();
        }
        if (radius < 1) {
            return bitmap;
        }

        // pixels and buffer take turns as input and output, so each pass writes into the array the
        // previous pass read from.
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two box-blur passes in each direction come close to a gaussian blur.
        for (int i = 0; i < 2; i++) {
            // Each round runs horizontally from pixels into buffer, then vertically from buffer
            // back into pixels, so after both rounds the result is in pixels.
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, edges clamped.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        // The window size. Radius 10 averages 21 samples; even 21×255 easily fits in an int sum.
        int div = 2 * radius + 1;

        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            // Fills the window centred on index 0. Positions before the start are clamped to index
            // 0, so the edge pixel is counted several times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha as 0–255; a signed shift would turn alpha values
                // of 128 and above into negatives.
                sumA += p >>> 24;
                sumR += (p >> 16) & 0xff;
                sumG += (p >> 8) & 0xff;
                sumB += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the truncated average, then slides the window one step by dropping index
                // i−radius and adding i+radius+1. For radius 2 at i=0, that drops index −2
                // (clamped to 0) and adds index 3.
                out[start + i * step] = ((sumA / div) << 24) | ((sumR / div) << 16) | ((sumG / div) << 8) | (sumB / div);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                sumA += (entering >>> 24) - (leaving >>> 24);
                sumR += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                sumG += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                sumB += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * Maps out-of-range indices to the nearest edge, e.g. −3 becomes 0 and length+2 becomes
     * length−1.
     */
    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
