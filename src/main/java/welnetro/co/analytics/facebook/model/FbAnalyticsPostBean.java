/*
 * Gson model of the Facebook analytics post reply: a message and a Response holding the reconnect
 * flag, a post count and the list of posts. Each field is filled from its @SerializedName key, and
 * an absent key leaves its field null.
 */
package welnetro.co.analytics.facebook.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/facebook/{loginId} with type=post.
 */
public class FbAnalyticsPostBean {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {

        /**
         * Same key as in FbAnalyticsCountBean.Response; it is boxed, so an absent key means null.
         */
        @SerializedName("isReconnect")
        @Expose
        private Integer isReconnect;
        @SerializedName("overview")
        @Expose
        private Overview overview;
        /**
         * Null when the key is missing and empty when the JSON sends an empty array, so both cases
         * need handling before iterating.
         */
        @SerializedName("posts")
        @Expose
        private List<Post> posts = null;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public Overview getOverview() {
            return overview;
        }

        public List<Post> getPosts() {
            return posts;
        }
    }

    /**
     * Carries only the post count, nested in the JSON as overview.posts.count.
     */
    public static class Overview {

        @SerializedName("posts")
        @Expose
        private Posts posts;

        public Posts getPosts() {
            return posts;
        }
    }

    public static class Posts {

        /**
         * Boxed count, null when the key is missing.
         */
        @SerializedName("count")
        @Expose
        private Integer count;

        public Integer getCount() {
            return count;
        }
    }

    /**
     * A published post. publishOn reads "yyyy-MM-dd HH:mm"; engagement is a percent.
     */
    public static class Post {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("fullPicture")
        @Expose
        private String fullPicture;
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Kept as text, so using it as a date needs a parser that matches the documented pattern.
         */
        @SerializedName("publishOn")
        @Expose
        private String publishOn;
        @SerializedName("likes")
        @Expose
        private Integer likes;
        @SerializedName("shareComments")
        @Expose
        private Integer shareComments;
        @SerializedName("reach")
        @Expose
        private Integer reach;
        /**
         * A String, unlike the integer likes, shareComments and reach beside it.
         */
        @SerializedName("engagement")
        @Expose
        private String engagement;

        public String getMessage() {
            return message;
        }

        public String getFullPicture() {
            return fullPicture;
        }

        public String getType() {
            return type;
        }

        public String getPublishOn() {
            return publishOn;
        }

        public Integer getLikes() {
            return likes;
        }

        public Integer getShareComments() {
            return shareComments;
        }

        public Integer getReach() {
            return reach;
        }

        public String getEngagement() {
            return engagement;
        }
    }
}
