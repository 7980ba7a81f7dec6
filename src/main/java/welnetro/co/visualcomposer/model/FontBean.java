/*
 * Two strings set once by the constructor and read back through getters; nothing here rejects null
 * or checks that the named file exists.
 */
package welnetro.co.visualcomposer.model;

/**
 * A text font: display name and file name under assets/fonts/.
 */
public class FontBean {

    private String typefaceName;
    private String typeface;

    public FontBean(String typefaceName, String typeface) {
        this.typefaceName = typefaceName;
        this.typeface = typeface;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    public String getTypeface() {
        return typeface;
    }
}
