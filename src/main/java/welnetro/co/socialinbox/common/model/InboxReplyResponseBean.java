/*
 * Gson-mapped reply describing the item that a reply created. Response holds its id, text, Sender,
 * attachments, links, like state and creation time. Every class here only has getters over what
 * Gson fills in. Sender and Attachment are separate types from the nested classes of the same name
 * in the other inbox beans, so imports must name the right outer class.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to POST inbox/reply: the item that was created.
 */
public class InboxReplyResponseBean {

    /**
     * Null if the JSON has no "response" object.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("sender")
        @Expose
        private Sender sender;
        /**
         * The JSON key is the singular "attachment" even though it holds an array. The field stays
         * null when the key is absent.
         */
        @SerializedName("attachment")
        @Expose
        private List<Attachment> attachment = null;
        @SerializedName("commentLink")
        @Expose
        private String commentLink;
        @SerializedName("link")
        @Expose
        private String link;
        /**
         * Primitive, so a missing "isLike" reads as false, while the boxed likeCount below can be
         * null.
         */
        @SerializedName("isLike")
        @Expose
        private boolean isLike;
        @SerializedName("likeCount")
        @Expose
        private Integer likeCount;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public Sender getSender() {
            return sender;
        }

        public List<Attachment> getAttachment() {
            return attachment;
        }

        public String getCommentLink() {
            return commentLink;
        }

        public String getLink() {
            return link;
        }

        public boolean getIsLike() {
            return isLike;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public String getCreatedOn() {
            return createdOn;
        }
    }

    public static class Sender {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }
    }

    /**
     * This Attachment has type, image, title and description, which is a different set of fields
     * from the url and mime fields of message attachments.
     */
    public static class Attachment {
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
