/*
 * Models the LinkedIn post reply: message, then a Response with a reconnect flag, an Overview of
 * post updates and likes, the list of Post entries, an EngagementOverview of likes and comments,
 * and a TotalReach that wraps TotalEngagement. Three count blocks share the OverviewCount shape of
 * count, status and percent, while PostUpdates swaps percent for value. EngagementOverview alone
 * has setters, so filling it from TotalEngagement after parsing needs totalReach and
 * totalEngagement both non-null.
 */
package welnetro.co.analytics.linkedin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/linkedin/{loginId} with type=post.
 */
public class LinkedInAnalyticsPostBean {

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

        @SerializedName("isReconnect")
        @Expose
        private Integer isReconnect;
        @SerializedName("overview")
        @Expose
        private Overview overview;
        /**
         * Null when post is absent and empty for an empty JSON array; the getter returns the
         * stored list, so changes made through it, such as sorting, change this bean.
         */
        @SerializedName("post")
        @Expose
        private List<Post> post = null;
        @SerializedName("engagementOverview")
        @Expose
        private EngagementOverview engagementOverview;
        @SerializedName("totalReach")
        @Expose
        private TotalReach totalReach;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public Overview getOverview() {
            return overview;
        }

        public List<Post> getPost() {
            return post;
        }

        public EngagementOverview getEngagementOverview() {
            return engagementOverview;
        }

        public TotalReach getTotalReach() {
            return totalReach;
        }
    }

    public static class Overview {

        @SerializedName("postUpdates")
        @Expose
        private PostUpdates postUpdates;
        @SerializedName("likes")
        @Expose
        private OverviewCount likes;

        public PostUpdates getPostUpdates() {
            return postUpdates;
        }

        public OverviewCount getLikes() {
            return likes;
        }
    }

    /**
     * Has the same count and status as OverviewCount but value in place of percent, and it is a
     * separate type, so it cannot be passed where an OverviewCount is expected.
     */
    public static class PostUpdates {

        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("value")
        @Expose
        private String value;

        public Integer getCount() {
            return count;
        }

        public String getStatus() {
            return status;
        }

        public String getValue() {
            return value;
        }
    }

    public static class OverviewCount {

        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("percent")
        @Expose
        private String percent;

        public Integer getCount() {
            return count;
        }

        public String getStatus() {
            return status;
        }

        public String getPercent() {
            return percent;
        }
    }

    /**
     * An update. date reads "yyyy-MM-dd HH:mm".
     */
    public static class Post {

        /**
         * Any of text, imageUrl, date or type may be null when its key is missing.
         */
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * HH in the date pattern is a 24-hour field, so an afternoon time reads 14:05 rather than
         * 2:05 with a marker; a string without the minutes part fails that parse.
         */
        @SerializedName("date")
        @Expose
        private String date;
        /**
         * likes and comments are boxed; a missing one is null, and adding them for an engagement
         * total unboxes and throws on null.
         */
        @SerializedName("likes")
        @Expose
        private Integer likes;
        @SerializedName("comments")
        @Expose
        private Integer comments;
        @SerializedName("type")
        @Expose
        private String type;

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDate() {
            return date;
        }

        public Integer getLikes() {
            return likes;
        }

        public Integer getComments() {
            return comments;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The screen copies percent and status from totalReach.totalEngagement.
     */
    public static class EngagementOverview {

        @SerializedName("likes")
        @Expose
        private OverviewCount likes;
        @SerializedName("comments")
        @Expose
        private OverviewCount comments;
        /**
         * Parsed from the JSON if present, then open to being replaced by the setters below.
         */
        @SerializedName("percent")
        @Expose
        private String percent;
        @SerializedName("status")
        @Expose
        private String status;

        public OverviewCount getLikes() {
            return likes;
        }

        public OverviewCount getComments() {
            return comments;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public static class TotalReach {

        /**
         * Null when totalEngagement is absent; reading percent or status through it then throws,
         * so check both levels.
         */
        @SerializedName("totalEngagement")
        @Expose
        private TotalEngagement totalEngagement;

        public TotalEngagement getTotalEngagement() {
            return totalEngagement;
        }
    }

    public static class TotalEngagement {

        @SerializedName("percent")
        @Expose
        private String percent;
        @SerializedName("status")
        @Expose
        private String status;

        public String getPercent() {
            return percent;
        }

        public String getStatus() {
            return status;
        }
    }
}
