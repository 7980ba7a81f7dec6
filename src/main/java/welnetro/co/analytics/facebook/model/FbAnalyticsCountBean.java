/*
 * Gson model of the Facebook analytics count reply. It holds a top-level message and a Response
 * that groups the overview cards, audience and engagement insights, fans online per weekday, and
 * audience and reach splits by country and gender. Gson fills each field from the JSON key named
 * in its @SerializedName. A key missing from the JSON leaves its field null, so every getter here
 * may return null. The classes offer getters and no setters, so their values come from
 * deserialization.
 */
package welnetro.co.analytics.facebook.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/facebook/{loginId} with type=count.
 */
public class FbAnalyticsCountBean {

    /**
     * Text sent beside the response body, read separately from it.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply carries no response object, and every insight block is reached through
     * it.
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

    /**
     * Counts of the type=count request. isReconnect 1 means the page must be reconnected.
     */
    public static class Response {

        /**
         * Boxed, so a missing key yields null, and unboxing that null to compare with 1 throws
         * NullPointerException.
         */
        @SerializedName("isReconnect")
        @Expose
        private Integer isReconnect;
        /**
         * Holds the headline cards; null if the reply omits the overview key.
         */
        @SerializedName("overview")
        @Expose
        private Overview overview;
        /**
         * Like counts for the period, null when the key is absent.
         */
        @SerializedName("audienceInsights")
        @Expose
        private AudienceInsights audienceInsights;
        /**
         * Engagement split by kind, null when the key is absent.
         */
        @SerializedName("engagementInsights")
        @Expose
        private EngagementInsights engagementInsights;
        /**
         * Per-weekday counts; the JSON key names each day.
         */
        @SerializedName("fansOnline")
        @Expose
        private FansOnline fansOnline;
        /**
         * Country and gender split of the audience; it has the same shape as reach but a separate
         * Java type.
         */
        @SerializedName("audience")
        @Expose
        private Audience audience;
        /**
         * The Java type is Reach_ while the JSON key stays reach, and Overview keeps its own reach
         * field of type OverviewCount.
         */
        @SerializedName("reach")
        @Expose
        private Reach_ reach;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public Overview getOverview() {
            return overview;
        }

        public AudienceInsights getAudienceInsights() {
            return audienceInsights;
        }

        public EngagementInsights getEngagementInsights() {
            return engagementInsights;
        }

        public FansOnline getFansOnline() {
            return fansOnline;
        }

        public Audience getAudience() {
            return audience;
        }

        public Reach_ getReach() {
            return reach;
        }
    }

    /**
     * Headline cards, each an OverviewCount keyed by metric name; a card missing from the JSON is
     * null.
     */
    public static class Overview {

        @SerializedName("clicks")
        @Expose
        private OverviewCount clicks;
        @SerializedName("engagement")
        @Expose
        private OverviewCount engagement;
        @SerializedName("likes")
        @Expose
        private OverviewCount likes;
        @SerializedName("reach")
        @Expose
        private OverviewCount reach;
        @SerializedName("fans")
        @Expose
        private OverviewCount fans;

        public OverviewCount getClicks() {
            return clicks;
        }

        public OverviewCount getEngagement() {
            return engagement;
        }

        public OverviewCount getLikes() {
            return likes;
        }

        public OverviewCount getReach() {
            return reach;
        }

        public OverviewCount getFans() {
            return fans;
        }
    }

    /**
     * One overview card: the count as text, status "up" or "down", and the change in percent.
     */
    public static class OverviewCount {

        /**
         * Kept as a String, so numeric use needs parsing; Gson's String adapter also accepts a
         * JSON number here and stores its text.
         */
        @SerializedName("count")
        @Expose
        private String count;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("change")
        @Expose
        private String change;

        public String getCount() {
            return count;
        }

        public String getStatus() {
            return status;
        }

        public String getChange() {
            return change;
        }
    }

    /**
     * Like counts are boxed integers and may each be null, while status and percent arrive as
     * text, not numbers.
     */
    public static class AudienceInsights {

        @SerializedName("totalLikes")
        @Expose
        private Integer totalLikes;
        @SerializedName("netNewLikes")
        @Expose
        private Integer netNewLikes;
        @SerializedName("organicLikes")
        @Expose
        private Integer organicLikes;
        @SerializedName("paidLikes")
        @Expose
        private Integer paidLikes;
        @SerializedName("unLikes")
        @Expose
        private Integer unLikes;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("percent")
        @Expose
        private String percent;

        public Integer getTotalLikes() {
            return totalLikes;
        }

        public Integer getNetNewLikes() {
            return netNewLikes;
        }

        public Integer getOrganicLikes() {
            return organicLikes;
        }

        public Integer getPaidLikes() {
            return paidLikes;
        }

        public Integer getUnLikes() {
            return unLikes;
        }

        public String getStatus() {
            return status;
        }

        public String getPercent() {
            return percent;
        }
    }

    /**
     * Engagement split into comments, shares, likes or reactions, and others, with a trend status
     * and percent as text.
     */
    public static class EngagementInsights {

        @SerializedName("comments")
        @Expose
        private Integer comments;
        @SerializedName("shares")
        @Expose
        private Integer shares;
        @SerializedName("likesReactions")
        @Expose
        private Integer likesReactions;
        @SerializedName("others")
        @Expose
        private Integer others;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("percent")
        @Expose
        private String percent;

        public Integer getComments() {
            return comments;
        }

        public Integer getShares() {
            return shares;
        }

        public Integer getLikesReactions() {
            return likesReactions;
        }

        public Integer getOthers() {
            return others;
        }

        public String getStatus() {
            return status;
        }

        public String getPercent() {
            return percent;
        }
    }

    /**
     * Fans online per weekday. The Wednesday key is spelt "wedneday", as its getter.
     */
    public static class FansOnline {

        /**
         * Each weekday is a boxed count, null when its key is missing.
         */
        @SerializedName("sunday")
        @Expose
        private Integer sunday;
        @SerializedName("monday")
        @Expose
        private Integer monday;
        @SerializedName("tuesday")
        @Expose
        private Integer tuesday;
        @SerializedName("wedneday")
        @Expose
        private Integer wedneday;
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

        public Integer getWedneday() {
            return wedneday;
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
     * Audience split by country and gender; Reach_ has the same fields but is a separate class.
     */
    public static class Audience {

        /**
         * The null initializer equals the default: Gson assigns a new list when the key is present
         * and leaves null otherwise.
         */
        @SerializedName("byCountry")
        @Expose
        private List<ByCountry> byCountry = null;
        @SerializedName("byGender")
        @Expose
        private ByGender byGender;

        public List<ByCountry> getByCountry() {
            return byCountry;
        }

        public ByGender getByGender() {
            return byGender;
        }
    }

    /**
     * Reach by country and gender, the "reach" block of the response.
     */
    public static class Reach_ {

        /**
         * byCountry and byGender here reuse ByCountry and ByGender, so a change to those classes
         * affects both the audience and reach blocks.
         */
        @SerializedName("byCountry")
        @Expose
        private List<ByCountry> byCountry = null;
        @SerializedName("byGender")
        @Expose
        private ByGender byGender;

        public List<ByCountry> getByCountry() {
            return byCountry;
        }

        public ByGender getByGender() {
            return byGender;
        }
    }

    /**
     * One country's entry: the country text as sent and a boxed value that may be null.
     */
    public static class ByCountry {

        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("value")
        @Expose
        private Integer value;

        public String getCountry() {
            return country;
        }

        public Integer getValue() {
            return value;
        }
    }

    public static class ByGender {

        /**
         * male and female are Strings, not numbers, so any arithmetic on them needs parsing first.
         */
        @SerializedName("male")
        @Expose
        private String male;
        @SerializedName("female")
        @Expose
        private String female;

        public String getMale() {
            return male;
        }

        public String getFemale() {
            return female;
        }
    }
}
