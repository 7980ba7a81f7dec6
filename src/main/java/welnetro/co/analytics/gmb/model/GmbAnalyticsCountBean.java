/*
 * Gson model of the Google My Business analytics count reply. It holds a message and a Response
 * with overview cards, search, view and action insights, and a review list. Each field comes from
 * the JSON key named in its @SerializedName, and a key missing from the JSON leaves its field
 * null, so every getter may return null. Counts inside the insight blocks are boxed integers,
 * while overview figures, percentages and trend changes are text.
 */
package welnetro.co.analytics.gmb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/googlemybusiness/{loginId} with type=count.
 */
public class GmbAnalyticsCountBean {

    /**
     * Text sent beside the response body, read separately from it.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no response object; all insight blocks are reached through it.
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
         * Boxed, so a missing key gives null, and unboxing it throws NullPointerException.
         */
        @SerializedName("isReconnect")
        @Expose
        private Integer isReconnect;
        @SerializedName("overview")
        @Expose
        private Overview overview;
        /**
         * Search counts by kind, null if the key is absent.
         */
        @SerializedName("customerSearchInsights")
        @Expose
        private CustomerSearchInsights customerSearchInsights;
        /**
         * View counts, null if the key is absent.
         */
        @SerializedName("viewInsights")
        @Expose
        private ViewInsights viewInsights;
        /**
         * Action counts, null if the key is absent.
         */
        @SerializedName("actionInsights")
        @Expose
        private ActionInsights actionInsights;
        /**
         * Null when the key is missing; otherwise Gson maps each array element to a Review_ in the
         * order sent.
         */
        @SerializedName("reviews")
        @Expose
        private List<Review_> reviews = null;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public Overview getOverview() {
            return overview;
        }

        public CustomerSearchInsights getCustomerSearchInsights() {
            return customerSearchInsights;
        }

        public ViewInsights getViewInsights() {
            return viewInsights;
        }

        public ActionInsights getActionInsights() {
            return actionInsights;
        }

        public List<Review_> getReviews() {
            return reviews;
        }
    }

    /**
     * Six headline cards, each null when its key is absent.
     */
    public static class Overview {

        @SerializedName("view")
        @Expose
        private OverviewCount view;
        @SerializedName("search")
        @Expose
        private OverviewCount search;
        @SerializedName("rating")
        @Expose
        private OverviewCount rating;
        @SerializedName("action")
        @Expose
        private OverviewCount action;
        @SerializedName("review")
        @Expose
        private OverviewCount review;
        /**
         * The JSON key is spelt photoEngegement, and the field, getter and annotation keep that
         * spelling; changing the annotation alone would leave the field null.
         */
        @SerializedName("photoEngegement")
        @Expose
        private OverviewCount photoEngegement;

        public OverviewCount getView() {
            return view;
        }

        public OverviewCount getSearch() {
            return search;
        }

        public OverviewCount getRating() {
            return rating;
        }

        public OverviewCount getAction() {
            return action;
        }

        public OverviewCount getReview() {
            return review;
        }

        public OverviewCount getPhotoEngegement() {
            return photoEngegement;
        }
    }

    /**
     * One overview card. count is text (the rating count is parsed as a float);
     * status is "up" or "down" except for the review card, where it is shown as is.
     */
    public static class OverviewCount {

        /**
         * Text; Float.parseFloat on a non-numeric rating count throws NumberFormatException.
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
     * Search counts by kind, namely direct, branded and discovery, as boxed integers, with their
     * shares as percentage text plus a total and a trend.
     */
    public static class CustomerSearchInsights {

        @SerializedName("direct")
        @Expose
        private Integer direct;
        @SerializedName("branded")
        @Expose
        private Integer branded;
        @SerializedName("discovery")
        @Expose
        private Integer discovery;
        /**
         * Percentages arrive as text separate from the integer counts, and this class does not
         * derive them from direct, branded and discovery.
         */
        @SerializedName("directPercentage")
        @Expose
        private String directPercentage;
        @SerializedName("brandedPercentage")
        @Expose
        private String brandedPercentage;
        @SerializedName("discoveryPercentage")
        @Expose
        private String discoveryPercentage;
        /**
         * Read as sent; nothing in this class checks it against the sum of the three counts.
         */
        @SerializedName("totalSearch")
        @Expose
        private Integer totalSearch;
        /**
         * Trend status and change are text, like those of the overview cards.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("change")
        @Expose
        private String change;

        public Integer getDirect() {
            return direct;
        }

        public Integer getBranded() {
            return branded;
        }

        public Integer getDiscovery() {
            return discovery;
        }

        public String getDirectPercentage() {
            return directPercentage;
        }

        public String getBrandedPercentage() {
            return brandedPercentage;
        }

        public String getDiscoveryPercentage() {
            return discoveryPercentage;
        }

        public Integer getTotalSearch() {
            return totalSearch;
        }

        public String getStatus() {
            return status;
        }

        public String getChange() {
            return change;
        }
    }

    /**
     * View counts split into map and search, with a total and trend text.
     */
    public static class ViewInsights {

        @SerializedName("totalView")
        @Expose
        private Integer totalView;
        @SerializedName("map")
        @Expose
        private Integer map;
        @SerializedName("search")
        @Expose
        private Integer search;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("change")
        @Expose
        private String change;

        public Integer getTotalView() {
            return totalView;
        }

        public Integer getMap() {
            return map;
        }

        public Integer getSearch() {
            return search;
        }

        public String getStatus() {
            return status;
        }

        public String getChange() {
            return change;
        }
    }

    /**
     * Action counts for phone, driving and website, each boxed and null when missing, with a total
     * and trend text.
     */
    public static class ActionInsights {

        @SerializedName("totalAction")
        @Expose
        private Integer totalAction;
        @SerializedName("phone")
        @Expose
        private Integer phone;
        @SerializedName("driving")
        @Expose
        private Integer driving;
        @SerializedName("website")
        @Expose
        private Integer website;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("change")
        @Expose
        private String change;

        public Integer getTotalAction() {
            return totalAction;
        }

        public Integer getPhone() {
            return phone;
        }

        public Integer getDriving() {
            return driving;
        }

        public Integer getWebsite() {
            return website;
        }

        public String getStatus() {
            return status;
        }

        public String getChange() {
            return change;
        }
    }

    /**
     * A customer review. replied is "Yes" once the page has answered.
     */
    public static class Review_ {

        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Text rather than a boolean, so a check on it compares strings.
         */
        @SerializedName("replied")
        @Expose
        private String replied;
        /**
         * Kept as text; this class does no date parsing.
         */
        @SerializedName("publishOn")
        @Expose
        private String publishOn;
        @SerializedName("userName")
        @Expose
        private String userName;
        /**
         * A boxed integer, unlike the text rating card in Overview, and null when missing.
         */
        @SerializedName("rating")
        @Expose
        private Integer rating;
        @SerializedName("userImage")
        @Expose
        private String userImage;

        public String getMessage() {
            return message;
        }

        public String getReplied() {
            return replied;
        }

        public String getPublishOn() {
            return publishOn;
        }

        public String getUserName() {
            return userName;
        }

        public Integer getRating() {
            return rating;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
