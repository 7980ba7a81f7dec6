/*
 * Gson reads the Mongo server's account-connection reply. The keys match ConnectAcntResponseBean,
 * but fbAppInstall arrives as a JSON boolean instead of "Y"/"N", so each server's reply needs its
 * own bean. The entries are read one by one through their success flags.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mongo reply of POST accounts/create: one entry per account that was sent for connection.
 */
public class ConnectAcntResponseBeanMongo {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the reply has no "response" array; Gson does not supply an empty list.
     */
    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    public static class Response {

        /**
         * Whether this account was connected; false when the key is missing.
         */
        @SerializedName("success")
        @Expose
        private boolean success;
        /**
         * Boxed, so null when an entry carries no loginId.
         */
        @SerializedName("loginId")
        @Expose
        private Integer loginId;
        /**
         * The network's account type id as a string (callers compare it with "6").
         */
        @SerializedName("accountId")
        @Expose
        private String accountId;
        @SerializedName("accountUsername")
        @Expose
        private String accountUsername;
        /**
         * Facebook groups only: whether the app is installed in the group; null for other networks.
         */
        @SerializedName("fbAppInstall")
        @Expose
        private Boolean fbAppInstall;

        public boolean getSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public Integer getLoginId() {
            return loginId;
        }

        public void setLoginId(Integer loginId) {
            this.loginId = loginId;
        }

        /**
         * Gson's String reader also takes a JSON number, so an id sent as 6 reads as "6".
         */
        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccountUsername() {
            return accountUsername;
        }

        public void setAccountUsername(String accountUsername) {
            this.accountUsername = accountUsername;
        }

        /**
         * Auto-unboxing a null Boolean in an if or a boolean assignment throws
         * NullPointerException; Boolean.TRUE.equals(getFbAppInstall()) treats null as not
         * installed.
         */
        public Boolean getFbAppInstall() {
            return fbAppInstall;
        }

        public void setFbAppInstall(Boolean fbAppInstall) {
            this.fbAppInstall = fbAppInstall;
        }
    }
}
