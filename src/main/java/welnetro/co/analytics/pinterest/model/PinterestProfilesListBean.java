/*
 * Gson target for the Pinterest profiles reply: a Response wrapper holding the list of ProfileList
 * entries, each carrying a username, a unique id and a picture URL, all read-only once parsed.
 */
package welnetro.co.analytics.pinterest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/pinterest/profiles.
 */
public class PinterestProfilesListBean {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("profileList")
        @Expose
        private List<ProfileList> profileList = null;

        public List<ProfileList> getProfileList() {
            return profileList;
        }
    }

    public static class ProfileList {

        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("profileUniqueId")
        @Expose
        private String profileUniqueId;
        @SerializedName("profilePicUrl")
        @Expose
        private String profilePicUrl;

        public String getUsername() {
            return username;
        }

        public String getProfileUniqueId() {
            return profileUniqueId;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }
    }
}
