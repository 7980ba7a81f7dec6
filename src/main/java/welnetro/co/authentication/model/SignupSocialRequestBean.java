/*
 * Carries the fields of a social sign-up request, which Gson serializes under the names given in
 * each SerializedName annotation. The fields are boxed Integer and String, so an unset value stays
 * null, and by default Gson leaves null fields out of the JSON.
 */
package welnetro.co.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupSocialRequestBean {

    /**
     * Expose only takes effect when Gson is built with excludeFieldsWithoutExposeAnnotation. Every
     * field here carries it, so that setting drops none of them.
     */
    @SerializedName("membershipId")
    @Expose
    private Integer membershipId;
    @SerializedName("defaultLanguage")
    @Expose
    private String defaultLanguage;
    @SerializedName("signupFrom")
    @Expose
    private String signupFrom;
    @SerializedName("trackingId")
    @Expose
    private Integer trackingId;
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("accessSecret")
    @Expose
    private String accessSecret;

    public Integer getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(Integer membershipId) {
        this.membershipId = membershipId;
    }

    public String getSignupFrom() {
        return signupFrom;
    }

    public void setSignupFrom(String signupFrom) {
        this.signupFrom = signupFrom;
    }

    public Integer getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(Integer trackingId) {
        this.trackingId = trackingId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The getters and setters do no processing, so each getter returns exactly the value its
     * setter stored, including null.
     */
    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }
}
