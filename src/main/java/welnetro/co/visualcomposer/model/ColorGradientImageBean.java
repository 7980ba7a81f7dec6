/*
 * The constructor stores one int resource id, and the only method returns it unchanged; no setter
 * exists.
 */
package welnetro.co.visualcomposer.model;

/**
 * A background color or gradient, as a resource id.
 */
public class ColorGradientImageBean {

    private int resourceid;

    public ColorGradientImageBean(int resourceid) {
        this.resourceid = resourceid;
    }

    public int getResourceid() {
        return resourceid;
    }
}
