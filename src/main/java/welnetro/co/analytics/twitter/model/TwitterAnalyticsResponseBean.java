/*
 * Gson target for the Twitter post analytics reply: the top level carries a message and a
 * Response, and Response gathers account totals (GlobalCount), two sets of summed counts (Insights
 * and Engagement), per-weekday values (Weekly) and the tweet list. Fields are read-only after
 * parsing, and a key missing from the JSON leaves its field null, so callers must null-check
 * before unboxing an Integer or iterating the list.
 */
package welnetro.co.analytics.twitter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/twitter/{loginId} with type=post.
 */
public class TwitterAnalyticsResponseBean {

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
         * A boxed Integer, so comparing it with == against another Integer compares references;
         * use equals or intValue to compare values.
         */
        @SerializedName("isReconnect")
        @Expose
        private Integer isReconnect;
        @SerializedName("globalCount")
        @Expose
        private GlobalCount globalCount;
        @SerializedName("insights")
        @Expose
        private Insights insights;
        @SerializedName("engagement")
        @Expose
        private Engagement engagement;
        @SerializedName("weekly")
        @Expose
        private Weekly weekly;
        @SerializedName("tweets")
        @Expose
        private List<Tweet> tweets = null;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public GlobalCount getGlobalCount() {
            return globalCount;
        }

        public Insights getInsights() {
            return insights;
        }

        public Engagement getEngagement() {
            return engagement;
        }

        public Weekly getWeekly() {
            return weekly;
        }

        public List<Tweet> getTweets() {
            return tweets;
        }
    }

    /**
     * Three totals read as they stand from the globalCount object; nothing here is computed from
     * the tweets list.
     */
    public static class GlobalCount {

        @SerializedName("followersCount")
        @Expose
        private Integer followersCount;
        @SerializedName("friendsCount")
        @Expose
        private Integer friendsCount;
        @SerializedName("statusesCount")
        @Expose
        private Integer statusesCount;

        public Integer getFollowersCount() {
            return followersCount;
        }

        public Integer getFriendsCount() {
            return friendsCount;
        }

        public Integer getStatusesCount() {
            return statusesCount;
        }
    }

    /**
     * Insights and Engagement both hold replies, retweets, favorites and an engagements total, but
     * under different JSON objects, so each getter returns only its own object's value; Engagement
     * names its tweet count totalTweets where Insights uses tweets.
     */
    public static class Insights {

        @SerializedName("tweets")
        @Expose
        private Integer tweets;
        @SerializedName("engagements")
        @Expose
        private Integer engagements;
        @SerializedName("replies")
        @Expose
        private Integer replies;
        @SerializedName("retweets")
        @Expose
        private Integer retweets;
        @SerializedName("favorites")
        @Expose
        private Integer favorites;

        public Integer getTweets() {
            return tweets;
        }

        public Integer getEngagements() {
            return engagements;
        }

        public Integer getReplies() {
            return replies;
        }

        public Integer getRetweets() {
            return retweets;
        }

        public Integer getFavorites() {
            return favorites;
        }
    }

    public static class Engagement {

        @SerializedName("engagements")
        @Expose
        private Integer engagements;
        @SerializedName("totalTweets")
        @Expose
        private Integer totalTweets;
        @SerializedName("retweets")
        @Expose
        private Integer retweets;
        @SerializedName("favorites")
        @Expose
        private Integer favorites;
        @SerializedName("replies")
        @Expose
        private Integer replies;

        public Integer getEngagements() {
            return engagements;
        }

        public Integer getTotalTweets() {
            return totalTweets;
        }

        public Integer getRetweets() {
            return retweets;
        }

        public Integer getFavorites() {
            return favorites;
        }

        public Integer getReplies() {
            return replies;
        }
    }

    /**
     * Seven separate Integer slots keyed by English day names; Gson matches them by key, so their
     * declaration order has no effect. A day absent from the JSON stays null rather than 0, so
     * chart code must treat null as missing.
     */
    public static class Weekly {

        @SerializedName("sunday")
        @Expose
        private Integer sunday;
        @SerializedName("monday")
        @Expose
        private Integer monday;
        @SerializedName("tuesday")
        @Expose
        private Integer tuesday;
        @SerializedName("wednesday")
        @Expose
        private Integer wednesday;
        @SerializedName("thursday")
        @Expose
        private Integer thursday;
        @SerializedName("friday")
        @Expose
        private Integer friday;
        @SerializedName("saturday")
        @Expose
        private Integer saturday;

        public Integer getSunday() {
            return sunday;
        }

        public Integer getMonday() {
            return monday;
        }

        public Integer getTuesday() {
            return tuesday;
        }

        public Integer getWednesday() {
            return wednesday;
        }

        public Integer getThursday() {
            return thursday;
        }

        public Integer getFriday() {
            return friday;
        }

        public Integer getSaturday() {
            return saturday;
        }
    }

    /**
     * One tweet row: message, fullPicture and createdTime are kept as unparsed strings, and the
     * two counts are Integers.
     */
    public static class Tweet {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("fullPicture")
        @Expose
        private String fullPicture;
        @SerializedName("createdTime")
        @Expose
        private String createdTime;
        @SerializedName("favoriteCount")
        @Expose
        private Integer favoriteCount;
        @SerializedName("retweetCount")
        @Expose
        private Integer retweetCount;
        /**
         * Kept as a String even though the other counts are numeric, so it has to be parsed before
         * any arithmetic.
         */
        @SerializedName("engagement")
        @Expose
        private String engagement;
        @SerializedName("type")
        @Expose
        private String type;

        public String getMessage() {
            return message;
        }

        public String getFullPicture() {
            return fullPicture;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public Integer getFavoriteCount() {
            return favoriteCount;
        }

        public Integer getRetweetCount() {
            return retweetCount;
        }

        public String getEngagement() {
            return engagement;
        }

        public String getType() {
            return type;
        }
    }
}
