/*
 * Request body that the client fills with setters before posting; Gson writes each @Expose field
 * under its @SerializedName key, so accountId, code and redirectUri become one flat JSON object.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the server-side OAuth code exchange (POST oauth/access-token).
 */
public class AccessTokenRequest {

    /**
     * Boxed, so an unset id stays null and, under Gson's default settings, is left out of the
     * JSON.
     */
    @SerializedName("accountId")
    @Expose
    private Integer accountId;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("redirectUri")
    @Expose
    private String redirectUri;

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}
