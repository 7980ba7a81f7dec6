/*
 * Models the LinkedIn follower reply: message, then a Response holding a reconnect flag and an
 * Overview with two blocks, Followers and Growth. Both blocks pair an Integer count with a text
 * status; Followers adds a text value and Growth a text percent. Every field may be null when its
 * key is absent, so the path through response, overview and then followers or growth needs a null
 * check at each step.
 */
package welnetro.co.analytics.linkedin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET analytics/linkedin/{loginId} with type=follower.
 */
public class LinkedInAnalyticsFollowerBean {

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

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public Overview getOverview() {
            return overview;
        }
    }

    public static class Overview {

        @SerializedName("followers")
        @Expose
        private Followers followers;
        @SerializedName("growth")
        @Expose
        private Growth growth;

        public Followers getFollowers() {
            return followers;
        }

        public Growth getGrowth() {
            return growth;
        }
    }

    public static class Followers {

        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * value is text and separate from count; nothing here derives one from the other, so the
         * caller shows or parses it as sent.
         */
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

    public static class Growth {

        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * percent is a string, not a number, so comparing or doing arithmetic on it needs parsing
         * first.
         */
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
}
