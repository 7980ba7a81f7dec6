/*
 * Gson body for the same account update in the Mongo form. The running state is a boolean, held
 * boxed so it can be absent, and a primitive getter hides that null from callers.
 */
package welnetro.co.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT user/edit for the Mongo source. Only the fields set are sent.
 */
public class UpdateStatusRequestBeanMongo {

    /**
     * Boxed so that an update of only the time zone or language leaves it out of the body.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("defaultLanguage")
    @Expose
    private String defaultLanguage;

    /**
     * False when unset.
     */
    public boolean getIsActive() {
        // Guards the unboxing: a null isActive reads false instead of throwing. For example, after
        // only setTimeZone("Asia/Calcutta"), getIsActive() returns false.
        return isActive != null && isActive;
    }

    /**
     * Autoboxes the primitive, so once this is called the field can no longer be null and isActive
     * is always in the body.
     */
    public void setIsActive(boolean isActive) {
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
