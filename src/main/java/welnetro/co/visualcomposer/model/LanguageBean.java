/*
 * Pairs a language code with the name shown for that language in a picker.
 */
package welnetro.co.visualcomposer.model;

public class LanguageBean {

    /**
     * Kept separate from displayLanguage, so the code used for lookups need not match the shown
     * text.
     */
    private String languageCode;
    private String displayLanguage;

    public LanguageBean(String languageCode, String displayLanguage) {
        this.languageCode = languageCode;
        this.displayLanguage = displayLanguage;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }
}
