/*
 * Models the LinkedIn impression reply: message, then a Response with a reconnect flag, an
 * Overview of clicks and impression counts, and an ImpressionOverview of seven weekday totals.
 * Overview reuses one OverviewCount shape for both clicks and impression. ImpressionOverview is
 * the only class here with setters, so its percent and status can be overwritten after parsing,
 * and a value read from it may no longer be the one in the JSON.
 */
package welnetro.co.analytics.linkedin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET analytics/linkedin/{loginId} with type=impression.
 */
public class LinkedInAnalyticsImpressionBean {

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
         * Null when impressionOverview is missing; copying into it from overview.impression needs
         * this, overview and overview.impression all to be non-null.
         */
        @SerializedName("impressionOverview")
        @Expose
        private ImpressionOverview impressionOverview;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public Overview getOverview() {
            return overview;
        }

        public ImpressionOverview getImpressionOverview() {
            return impressionOverview;
        }
    }

    public static class Overview {

        @SerializedName("clicks")
        @Expose
        private OverviewCount clicks;
        @SerializedName("impression")
        @Expose
        private OverviewCount impression;

        public OverviewCount getClicks() {
            return clicks;
        }

        public OverviewCount getImpression() {
            return impression;
        }
    }

    /**
     * Shared by clicks and impression, so a field added here appears on both.
     */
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
     * Impressions per weekday. The screen copies percent and status from overview.impression.
     */
    public static class ImpressionOverview {

        /**
         * Each weekday total is a boxed Integer; a missing day gives null, not 0, so summing the
         * week or drawing a chart point needs a default for nulls. For example, with monday
         * absent, sunday + monday throws NullPointerException on unboxing.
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
        /**
         * percent and status parsed from the JSON are kept unless a setter replaces them; a later
         * copy wins over the parsed value.
         */
        @SerializedName("percent")
        @Expose
        private String percent;
        @SerializedName("status")
        @Expose
        private String status;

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

        public String getPercent() {
            return percent;
        }

        /**
         * Overwrites whatever Gson parsed; passing null clears it.
         */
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
}
