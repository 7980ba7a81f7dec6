/*
 * Gson reads the token reply into a status message and a nested Response that holds the token and
 * its lifetime.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST oauth/access-token.
 */
public class AccessTokenResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "response" object, so check it before reading the token.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        /**
         * Null when the reply has no "accessToken" key; Gson does not supply a default.
         */
        @SerializedName("accessToken")
        @Expose
        private String accessToken;
        /**
         * Lifetime of the token in seconds (relative); the caller adds it to the current epoch time.
         */
        @SerializedName("expieryHeader")
        @Expose
        private Long expieryHeader;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        /**
         * Boxed, so null when the key is missing; a value of 3600 means the token lapses an hour
         * after it was received.
         */
        public Long getExpieryHeader() {
            return expieryHeader;
        }

        public void setExpieryHeader(Long expieryHeader) {
            this.expieryHeader = expieryHeader;
        }
    }
}
