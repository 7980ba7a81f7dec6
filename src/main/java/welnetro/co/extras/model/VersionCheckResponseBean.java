/*
 * Gson model for the version check reply: a top-level message and a response object holding the
 * upgrade flag and its own message.
 */
package welnetro.co.extras.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionCheckResponseBean {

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
         * 1 forces an upgrade; callers compare with equals(1), so it must be present.
         */
        @SerializedName("forceUpgrade")
        @Expose
        private Integer forceUpgrade;
        @SerializedName("message")
        @Expose
        private String message;

        /**
         * This can return null; calling equals on it then throws NullPointerException, while
         * Integer.valueOf(1).equals(value) would not.
         */
        public Integer getForceUpgrade() {
            return forceUpgrade;
        }

        public void setForceUpgrade(Integer forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
