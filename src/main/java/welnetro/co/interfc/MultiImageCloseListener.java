/*
 * Callback reporting the current position when a multi-image view is closed.
 */
package welnetro.co.interfc;

public interface MultiImageCloseListener {
    void onMultiImageClosed(int currPosition);
}
