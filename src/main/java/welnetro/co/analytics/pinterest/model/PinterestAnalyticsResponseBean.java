/*
 * Models the Pinterest analytics reply that Gson parses by @SerializedName keys: message, then a
 * Response carrying a reconnect flag, an Overview of account totals, an EngagementOverview, a
 * PinsShare block and the board and pins lists. EngagementOverview nests two OverviewCount blocks
 * for comments and saves, plus AverageEngagement and ViralityScore, each holding its own percent
 * and status text. Counts arrive as boxed Integers, while percents, statuses and some board
 * figures arrive as text that callers parse themselves. Any key missing from the JSON leaves its
 * field null, so each step down from response needs a check.
 */
package welnetro.co.analytics.pinterest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET analytics/pinterest/{profileUniqueId}.
 */
public class PinterestAnalyticsResponseBean {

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
        @SerializedName("engagementOverview")
        @Expose
        private EngagementOverview engagementOverview;
        @SerializedName("pinsShare")
        @Expose
        private PinsShare pinsShare;
        /**
         * board and pins stay null when their keys are missing and become empty lists for empty
         * arrays; the getters hand back the stored lists, so sorting them in place reorders this
         * bean.
         */
        @SerializedName("board")
        @Expose
        private List<Board> board = null;
        @SerializedName("pins")
        @Expose
        private List<Pin> pins = null;

        public Integer getIsReconnect() {
            return isReconnect;
        }

        public Overview getOverview() {
            return overview;
        }

        public EngagementOverview getEngagementOverview() {
            return engagementOverview;
        }

        public PinsShare getPinsShare() {
            return pinsShare;
        }

        public List<Board> getBoard() {
            return board;
        }

        public List<Pin> getPins() {
            return pins;
        }
    }

    public static class Overview {

        @SerializedName("followers")
        @Expose
        private Integer followers;
        @SerializedName("following")
        @Expose
        private Integer following;
        /**
         * totalBoards and totalPins are separate values from the server; nothing here keeps them
         * equal to board.size() or pins.size().
         */
        @SerializedName("totalBoards")
        @Expose
        private Integer totalBoards;
        @SerializedName("totalPins")
        @Expose
        private Integer totalPins;

        public Integer getFollowers() {
            return followers;
        }

        public Integer getFollowing() {
            return following;
        }

        public Integer getTotalBoards() {
            return totalBoards;
        }

        public Integer getTotalPins() {
            return totalPins;
        }
    }

    public static class EngagementOverview {

        @SerializedName("comments")
        @Expose
        private OverviewCount comments;
        @SerializedName("saves")
        @Expose
        private OverviewCount saves;
        /**
         * AverageEngagement and ViralityScore each carry a plain percent beside their own
         * engagementPercent or viralityPercent and status, so every block has two percent strings
         * and the caller picks which one to show.
         */
        @SerializedName("averageEngagement")
        @Expose
        private AverageEngagement averageEngagement;
        @SerializedName("viralityScore")
        @Expose
        private ViralityScore viralityScore;

        public OverviewCount getComments() {
            return comments;
        }

        public OverviewCount getSaves() {
            return saves;
        }

        public AverageEngagement getAverageEngagement() {
            return averageEngagement;
        }

        public ViralityScore getViralityScore() {
            return viralityScore;
        }
    }

    /**
     * Used for both comments and saves, so a change to this class affects both.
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

    public static class AverageEngagement {

        @SerializedName("percent")
        @Expose
        private String percent;
        @SerializedName("engagementPercent")
        @Expose
        private String engagementPercent;
        @SerializedName("engagementStatus")
        @Expose
        private String engagementStatus;

        public String getPercent() {
            return percent;
        }

        public String getEngagementPercent() {
            return engagementPercent;
        }

        public String getEngagementStatus() {
            return engagementStatus;
        }
    }

    public static class ViralityScore {

        @SerializedName("percent")
        @Expose
        private String percent;
        @SerializedName("viralityPercent")
        @Expose
        private String viralityPercent;
        @SerializedName("viralityStatus")
        @Expose
        private String viralityStatus;

        public String getPercent() {
            return percent;
        }

        public String getViralityPercent() {
            return viralityPercent;
        }

        public String getViralityStatus() {
            return viralityStatus;
        }
    }

    public static class PinsShare {

        @SerializedName("reachPins")
        @Expose
        private Integer reachPins;
        @SerializedName("imagePins")
        @Expose
        private Integer imagePins;
        @SerializedName("videoPins")
        @Expose
        private Integer videoPins;
        /**
         * PinsShare has its own totalPins, separate from Overview.totalPins, and nothing here ties
         * reachPins, imagePins and videoPins to it. A share worked out as imagePins / totalPins
         * therefore needs a zero check: with 0 total pins, integer division throws
         * ArithmeticException.
         */
        @SerializedName("totalPins")
        @Expose
        private Integer totalPins;
        @SerializedName("pinShareStatus")
        @Expose
        private String pinShareStatus;
        @SerializedName("pinsSharePercent")
        @Expose
        private String pinsSharePercent;

        public Integer getReachPins() {
            return reachPins;
        }

        public Integer getImagePins() {
            return imagePins;
        }

        public Integer getVideoPins() {
            return videoPins;
        }

        public Integer getTotalPins() {
            return totalPins;
        }

        public String getPinShareStatus() {
            return pinShareStatus;
        }

        public String getPinsSharePercent() {
            return pinsSharePercent;
        }
    }

    /**
     * A board. percent is "-" when there is no change to show.
     */
    public static class Board {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("imgUrl")
        @Expose
        private String imgUrl;
        /**
         * percent and status are text; with percent "-" there is no number to parse, so a caller
         * parsing it must test for that first.
         */
        @SerializedName("percent")
        @Expose
        private String percent;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("pins")
        @Expose
        private Integer pins;
        /**
         * engagment and pinsAdded are text while pins and followers are Integers; the two text
         * fields need parsing before any arithmetic.
         */
        @SerializedName("engagment")
        @Expose
        private String engagment;
        @SerializedName("pinsAdded")
        @Expose
        private String pinsAdded;
        @SerializedName("followers")
        @Expose
        private Integer followers;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPercent() {
            return percent;
        }

        public String getStatus() {
            return status;
        }

        public Integer getPins() {
            return pins;
        }

        public String getEngagment() {
            return engagment;
        }

        public String getPinsAdded() {
            return pinsAdded;
        }

        public Integer getFollowers() {
            return followers;
        }
    }

    /**
     * A pin. createAt reads "yyyy-MM-dd hh:mm a".
     */
    public static class Pin {

        @SerializedName("note")
        @Expose
        private String note;
        @SerializedName("imgUrl")
        @Expose
        private String imgUrl;
        /**
         * Parse createAt with hh and a, which is a 12-hour clock with an AM or PM marker; parsing
         * it with HH would misread afternoon times, and the marker text depends on the parsing
         * locale.
         */
        @SerializedName("createAt")
        @Expose
        private String createAt;
        /**
         * saves and comments are boxed; a missing value is null and throws NullPointerException
         * when unboxed.
         */
        @SerializedName("saves")
        @Expose
        private Integer saves;
        @SerializedName("comments")
        @Expose
        private Integer comments;
        @SerializedName("type")
        @Expose
        private String type;

        public String getNote() {
            return note;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCreateAt() {
            return createAt;
        }

        public Integer getSaves() {
            return saves;
        }

        public Integer getComments() {
            return comments;
        }

        public String getType() {
            return type;
        }
    }
}
