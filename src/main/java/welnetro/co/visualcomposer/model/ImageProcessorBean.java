/*
 * Stores one name string from the constructor and returns it; null is not rejected.
 */
package welnetro.co.visualcomposer.model;

/**
 * One image effect, by display name.
 */
public class ImageProcessorBean {

    private String name;

    public ImageProcessorBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
