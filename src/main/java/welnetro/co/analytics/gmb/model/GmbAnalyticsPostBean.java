/*
 * Holds the Gson-parsed reply for Google My Business post analytics: a top-level message and a
 * Response that carries a reconnect flag, the summed PostInsights and the list of Post rows. Gson
 * fills each field by its @SerializedName key and leaves any key absent from the JSON as null. So
 * every getter here may return null, and callers must check before unboxing the Integer totals.
 */
package welnetro.co.analytics.gmb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/googlemybusiness/{loginId} with type=post.
 */
public class GmbAnalyticsPostBean {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the JSON has no response key; insights and posts are reached only through it, so
     * test it first.
     */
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
         * Kept boxed: a missing key yields null, and comparing it against an int such as 1 unboxes
         * it and throws NullPointerException.
         */
        @SerializedName("isReconnect")
        @Expose
        private Integer isReconnect;
        @SerializedName("postInsights")
        @Expose
        private PostInsights postInsights;
        /**
         * Stays null, not empty, when the JSON omits post, since the initializer only sets null;
         * an empty JSON array gives an empty list instead.
         */
        @SerializedName("post")
        @Expose
        private List<Post> post = null;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public PostInsights getPostInsights() {
            return postInsights;
        }

        public List<Post> getPost() {
            return post;
        }
    }

    public static class PostInsights {

        /**
         * All four totals are boxed Integers, so a missing key gives null rather than 0.
         */
        @SerializedName("totalClicks")
        @Expose
        private Integer totalClicks;
        @SerializedName("totalViews")
        @Expose
        private Integer totalViews;
        @SerializedName("totalPost")
        @Expose
        private Integer totalPost;
        @SerializedName("totalPostAction")
        @Expose
        private Integer totalPostAction;

        public Integer getTotalClicks() {
            return totalClicks;
        }

        public Integer getTotalViews() {
            return totalViews;
        }

        public Integer getTotalPost() {
            return totalPost;
        }

        public Integer getTotalPostAction() {
            return totalPostAction;
        }
    }

    /**
     * A local post. click and search are whole numbers sent as text; the sorters parse them.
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
        @SerializedName("publishOn")
        @Expose
        private String publishOn;
        /**
         * Null when the key is missing; Integer.parseInt(null) throws NumberFormatException, so
         * test for null before parsing click or search.
         */
        @SerializedName("click")
        @Expose
        private String click;
        @SerializedName("search")
        @Expose
        private String search;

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

        public String getClick() {
            return click;
        }

        public String getSearch() {
            return search;
        }
    }
}
