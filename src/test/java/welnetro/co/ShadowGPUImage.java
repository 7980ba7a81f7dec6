/*
 * Robolectric shadow for GPUImage: the constructor and setFilter do nothing, setImage keeps the
 * bitmap, and getBitmapWithFilterApplied returns a copy of it.
 */
package welnetro.co;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU renderer behind the composer's contrast effects: the test host has no
 * OpenGL ES, so the image comes back as it went in.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        // Throws NullPointerException if called before setImage; the copy keeps the source config
        // and is immutable.
        return image.copy(image.getConfig(), false);
    }
}
