/*
 * Callback reporting the current position when an image preview is closed.
 */
package welnetro.co.interfc;

public interface PreviewImageCloseListener {
    void onPreviewImageClosed(int currPosition);
}
