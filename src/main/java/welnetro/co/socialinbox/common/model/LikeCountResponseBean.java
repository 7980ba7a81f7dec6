/*
 * Gson-mapped reply holding a single count inside a "response" object. Either getResponse or
 * getCount can return null when the server leaves that part out.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to inbox like/unlike and retweet/unretweet: the new count.
 */
public class LikeCountResponseBean {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("count")
        @Expose
        private Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
