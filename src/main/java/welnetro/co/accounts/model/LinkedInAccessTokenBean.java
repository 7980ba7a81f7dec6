/*
 * Holds LinkedIn's token reply: @SerializedName maps access_token and expires_in onto the
 * camelCase fields.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token reply of LinkedIn's oauth/v2/accessToken endpoint (snake_case keys).
 */
public class LinkedInAccessTokenBean {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * Lifetime in seconds.
     */
    @SerializedName("expires_in")
    @Expose
    private Long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Boxed, so null when absent; a value of 5184000 seconds is 60 days from when the token was
     * issued.
     */
    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
