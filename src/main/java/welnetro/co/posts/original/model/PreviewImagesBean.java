/*
 * Holds one image's URL, a selected flag the caller can toggle, and an optional encoded copy of
 * the bitmap. Because it is Serializable, all three fields are written out when the bean goes into
 * an Intent.
 */
package welnetro.co.posts.original.model;

import java.io.Serializable;

/**
 * One image of a link preview or of an expanded post. Passed in Intents.
 */
public class PreviewImagesBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized beans readable as long as later field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private boolean selected;
    /**
     * Null until setEncodedBitmap is called, because the constructor only sets the URL and the
     * selection.
     */
    private String encodedBitmap;

    public PreviewImagesBean(String imageUrl, boolean selected) {
        this.imageUrl = imageUrl;
        this.selected = selected;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getEncodedBitmap() {
        return encodedBitmap;
    }

    public void setEncodedBitmap(String encodedBitmap) {
        this.encodedBitmap = encodedBitmap;
    }
}
