/*
 * Write-only body for the sign-up request: callers fill it through setters and Gson serialises the
 * fields under their SerializedName keys. Unless Gson is set to serialise nulls it leaves out null
 * fields, so an unset membershipId, defaultLanguage or signupFrom is simply absent from the JSON.
 */
package welnetro.co.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST auth/signup. membershipId, defaultLanguage and signupFrom as in
 * SignupSocialRequestBean.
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
    /**
     * Boxed, so an unset id stays null rather than 0.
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

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMembershipId(Integer membershipId) {
        this.membershipId = membershipId;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setSignupFrom(String signupFrom) {
        this.signupFrom = signupFrom;
    }
}
