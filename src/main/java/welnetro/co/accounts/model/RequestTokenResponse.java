/*
 * Gson model of a reply that holds a message string and a response object with a single url; Gson
 * fills the private fields directly through the annotations.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET oauth/request-token: the authorization URL to open in the WebView.
 */
public class RequestTokenResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "response" key, so callers must check it before calling getUrl.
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
         * Authorization URL; its "state" query parameter is checked against the redirect.
         */
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
