/*
 * Gson model for a reply with keys message and response.teamList, whose items use
 * TeamListResponseBean.TeamList, so client and team items share one type with Integer ids.
 */
package welnetro.co.extras.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET team/list?filter=client. Same shape as TeamListResponseBean, kept as its own
 * type because handlers tell the two replies apart with instanceof.
 */
public class ClientListResponseBean {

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
         * Gson leaves the list null when the reply has no teamList key, so callers must check for
         * null before iterating.
         */
        @SerializedName("teamList")
        @Expose
        private List<TeamListResponseBean.TeamList> teamList = null;

        public List<TeamListResponseBean.TeamList> getTeamList() {
            return teamList;
        }

        public void setTeamList(List<TeamListResponseBean.TeamList> teamList) {
            this.teamList = teamList;
        }
    }
}
