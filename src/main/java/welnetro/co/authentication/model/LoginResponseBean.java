/*
 * Gson target for the token reply. Setters sit alongside the getters so the object can also be
 * built in code, and MainActivity reads only response.apiToken, which it then decodes as a JWT.
 */
package welnetro.co.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of sign-in, sign-up, social sign-up and team-panel switch: a JWT under response.apiToken.
 */
public class LoginResponseBean {

    @SerializedName("message")
    @Expose
    private String message;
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
         * Stays null when the key is missing from the reply, just as response stays null when its
         * object is missing.
         */
        @SerializedName("apiToken")
        @Expose
        private String apiToken;

        public String getApiToken() {
            return apiToken;
        }

        public void setApiToken(String apiToken) {
            this.apiToken = apiToken;
        }
    }
}
