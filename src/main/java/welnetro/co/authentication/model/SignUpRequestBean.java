package welnetro.co.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST auth/signup. The last four fields match SignupSocialRequestBean; unset ones are
 * omitted.
 */
public class SignUpRequestBean {

    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(Integer membershipId) {
        this.membershipId = membershipId;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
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
}
