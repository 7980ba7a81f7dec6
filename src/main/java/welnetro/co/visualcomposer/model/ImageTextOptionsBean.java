/*
 * Pairs a string tag with an int resource id, for example an option's label and its icon.
 */
package welnetro.co.visualcomposer.model;

public class ImageTextOptionsBean {

    private String tag;
    /**
     * Stored exactly as passed in; nothing here checks that it names a real resource.
     */
    private int resourceid;

    public ImageTextOptionsBean(String tag, int resourceid) {
        this.tag = tag;
        this.resourceid = resourceid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getResourceid() {
        return resourceid;
    }

    public void setResourceid(int resourceid) {
        this.resourceid = resourceid;
    }
}
