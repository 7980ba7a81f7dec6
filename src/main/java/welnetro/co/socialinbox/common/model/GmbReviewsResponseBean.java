/*
 * Gson model of a review item, nested as Response, then Reviews with the text, date and author,
 * then an optional Reply. Sender is reused for both the reviewer and the replier. Every class has
 * getters only, so nothing here changes the values after Gson fills them in.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A GMB review from POST inbox/view (type "review"): the review, the page's reply (null when
 * there is none), the star rating and the location's unique id.
 */
public class GmbReviewsResponseBean {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("reviews")
        @Expose
        private Reviews reviews;
        /**
         * Starts at 0.0, so a reply without "rating" reads 0 rather than null; an explicit JSON
         * null from the server would still overwrite it.
         */
        @SerializedName("rating")
        @Expose
        private Double rating = 0d;
        /**
         * Primitive, so a missing key reads false.
         */
        @SerializedName("isArchive")
        @Expose
        private boolean isArchive;
        @SerializedName("uniqueId")
        @Expose
        private String uniqueId;

        public Reviews getReviews() {
            return reviews;
        }

        public Double getRating() {
            return rating;
        }

        public boolean getIsArchive() {
            return isArchive;
        }

        public String getUniqueId() {
            return uniqueId;
        }
    }

    public static class Reviews {
        /**
         * Holds one review text as a single String despite the plural key.
         */
        @SerializedName("messages")
        @Expose
        private String messages;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        @SerializedName("sender")
        @Expose
        private Sender sender;
        @SerializedName("reply")
        @Expose
        private Reply reply;

        public String getMessages() {
            return messages;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public Sender getSender() {
            return sender;
        }

        public Reply getReply() {
            return reply;
        }
    }

    public static class Reply {
        @SerializedName("messages")
        @Expose
        private String messages;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        @SerializedName("sender")
        @Expose
        private Sender sender;

        public String getMessages() {
            return messages;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public Sender getSender() {
            return sender;
        }
    }

    /**
     * Shared by Reviews and Reply; each field is null when its key is absent.
     */
    public static class Sender {
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
