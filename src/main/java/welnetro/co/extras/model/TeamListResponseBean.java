/*
 * Gson model for the team list reply: a top-level message and a response object holding a list of
 * TeamList items. Ids here are numeric: teamId is an Integer and account ids are Integers, unlike
 * the string ids of TeamListResponseBeanMongo. Missing keys leave reference fields null.
 */
package welnetro.co.extras.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET team/list?filter=team.
 */
public class TeamListResponseBean {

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
        @SerializedName("teamList")
        @Expose
        private List<TeamList> teamList = null;

        public List<TeamList> getTeamList() {
            return teamList;
        }

        public void setTeamList(List<TeamList> teamList) {
            this.teamList = teamList;
        }
    }

    /**
     * One team member or client. The client list (ClientListResponseBean) reuses this type.
     */
    public static class TeamList {
        /**
         * Integer rather than int, so an absent or JSON-null teamId reads as null.
         */
        @SerializedName("teamId")
        @Expose
        private Integer teamId;
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("clientLogo")
        @Expose
        private String clientLogo;
        /**
         * This is held as text, so comparisons must use string equality, not a boolean test.
         */
        @SerializedName("teamMember")
        @Expose
        private String teamMember;
        /**
         * Login ids of the accounts assigned to this member or client.
         */
        @SerializedName("accounts")
        @Expose
        private List<Integer> accounts = null;
        /**
         * Besides the server key, this flag serves as a local checked state. It stays false when
         * the reply omits it, because the implicit no-argument constructor runs this initializer
         * before Gson fills fields.
         */
        @SerializedName("isChecked")
        @Expose
        private boolean isChecked = false;

        /**
         * This can return null; unboxing it into an int throws NullPointerException.
         */
        public Integer getTeamId() {
            return teamId;
        }

        public void setTeamId(Integer teamId) {
            this.teamId = teamId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getClientLogo() {
            return clientLogo;
        }

        public void setClientLogo(String clientLogo) {
            this.clientLogo = clientLogo;
        }

        /**
         * "Y" for a team member, "N" otherwise.
         */
        public String getTeamMember() {
            return teamMember;
        }

        public void setTeamMember(String teamMember) {
            this.teamMember = teamMember;
        }

        /**
         * This is null when the reply has no accounts key; an empty JSON array gives an empty list
         * instead.
         */
        public List<Integer> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<Integer> accounts) {
            this.accounts = accounts;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The flag changes only locally; it is sent back only if this object is serialised again.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
