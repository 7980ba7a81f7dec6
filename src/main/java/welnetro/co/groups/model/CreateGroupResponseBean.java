/*
 * Holds the server reply to a group create or update. It has a message string plus a nested
 * response object whose groupId is read as a number. Gson fills both through the field
 * annotations.
 */
package welnetro.co.groups.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST group/create and PUT group/update/{groupId}: the group id.
 */
public class CreateGroupResponseBean {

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

        @SerializedName("groupId")
        @Expose
        private Integer groupId;

        public Integer getGroupId() {
            return groupId;
        }

        public void setGroupId(Integer groupId) {
            this.groupId = groupId;
        }
    }
}
