/*
 * Gson request body that a caller fills through setters. Each field maps one JSON key, and values
 * stay as given.
 */
package welnetro.co.extras.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the version check and of the device-token registration. Unset fields are omitted.
 */
public class DeviceTokenRequestBean {

    @SerializedName("os")
    @Expose
    private String os;
    /**
     * This is the app's own version, separate from version below, which holds the OS release.
     */
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    /**
     * OS release, e.g. "10".
     */
    @SerializedName("version")
    @Expose
    private String version;
    /**
     * This token is the value the registration call sends for this device.
     */
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    @SerializedName("deviceModel")
    @Expose
    private String deviceModel;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
