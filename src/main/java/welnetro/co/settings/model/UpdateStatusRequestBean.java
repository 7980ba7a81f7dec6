/*
 * Gson body that changes the account's running state, time zone or default language in the SQL
 * form. The state goes as a "Y"/"N" string here, where UpdateStatusRequestBeanMongo uses a
 * boolean.
 */
package welnetro.co.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT user/edit for the SQL source. Only the fields set are sent.
 */
public class UpdateStatusRequestBean {

    /**
     * "Y" running, "N" paused.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;
    /**
     * All three fields are Strings. Any left unset stay null, and Gson by default does not write
     * null fields, which is how unset fields stay out of the body.
     */
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    /**
     * A time-zone-only update leaves this and isActive null.
     */
    @SerializedName("defaultLanguage")
    @Expose
    private String defaultLanguage;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }
}
