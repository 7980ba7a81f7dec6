/*
 * Gson model of one inbox thread as a tree. Response holds the thread type, the Feed for the post
 * itself and the activeItem list of top-level comments. Each ActiveItem holds its own list of
 * Comment replies, so there are exactly two levels below the post. All three levels share the
 * Attachments type for media. Response and Feed expose only getters, while ActiveItem and Comment
 * also have setters, so a single comment can be altered after parsing without rebuilding the tree.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Facebook post or comment thread from POST inbox/view. response.type is "post" or "comment";
 * feed is the post, activeItem its top-level comments, each with its replies in comments.
 */
public class CommentsListResponseBean {

    /**
     * Null when the reply has no "response" key, and the whole tree hangs off it.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * Tells a post thread from a comment thread through type. The feed and comment list are read
     * the same way for both.
     */
    public static class Response {
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("feed")
        @Expose
        private Feed feed;
        /**
         * Starts as an empty list, so a reply without this key still gives a non-null list to
         * iterate. An explicit JSON null from the server would still replace it with null.
         */
        @SerializedName("activeItem")
        @Expose
        private List<ActiveItem> activeItem = new ArrayList<>();

        public String getType() {
            return type;
        }

        public Feed getFeed() {
            return feed;
        }

        public List<ActiveItem> getActiveItem() {
            return activeItem;
        }
    }

    /**
     * The post. postType is "status", "link", "photo", "video" or "animated_image_video".
     */
    public static class Feed {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("caption")
        @Expose
        private String caption;
        /**
         * Use postType, not attachments.type, to tell the post's media kind; the Attachments doc
         * says type is filled only for comments and replies.
         */
        @SerializedName("postType")
        @Expose
        private String postType;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        /**
         * Primitive booleans read false when their key is missing, unlike likeCount, which reads
         * null.
         */
        @SerializedName("isArchive")
        @Expose
        private boolean isArchive;
        @SerializedName("isLike")
        @Expose
        private boolean isLike;
        /**
         * Boxed: null when absent, so unboxing it unchecked throws NullPointerException.
         */
        @SerializedName("likeCount")
        @Expose
        private Integer likeCount;
        /**
         * Null for a text-only post with no attachment object.
         */
        @SerializedName("attachments")
        @Expose
        private Attachments attachments;

        /**
         * Getters only: a Feed is set when Gson parses the reply and is not changed afterwards
         * through this class.
         */
        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getMessage() {
            return message;
        }

        public String getCaption() {
            return caption;
        }

        public String getPostType() {
            return postType;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public boolean getIsArchive() {
            return isArchive;
        }

        public boolean getIsLike() {
            return isLike;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public Attachments getAttachments() {
            return attachments;
        }
    }

    /**
     * A top-level comment on the post.
     */
    public static class ActiveItem {
        /**
         * Id of the top-level comment; it is the handle for acting on this comment, while replies
         * carry their own ids.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;
        @SerializedName("commentMessage")
        @Expose
        private String commentMessage;
        /**
         * commentLink and link have setters but no getters in this class.
         */
        @SerializedName("commentLink")
        @Expose
        private String commentLink;
        @SerializedName("link")
        @Expose
        private String link;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        /**
         * Defaults to false when the key is missing, as in Feed.
         */
        @SerializedName("isArchive")
        @Expose
        private boolean isArchive;
        @SerializedName("isLike")
        @Expose
        private boolean isLike;
        @SerializedName("likeCount")
        @Expose
        private Integer likeCount;
        @SerializedName("attachments")
        @Expose
        private Attachments attachments;
        /**
         * Starts empty, like activeItem, so a comment without replies gives an empty list, not
         * null. Replies are Comment objects, which have no list of their own.
         */
        @SerializedName("comments")
        @Expose
        private List<Comment> comments = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getCommentMessage() {
            return commentMessage;
        }

        public void setCommentMessage(String commentMessage) {
            this.commentMessage = commentMessage;
        }

        public void setCommentLink(String commentLink) {
            this.commentLink = commentLink;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public boolean getIsArchive() {
            return isArchive;
        }

        public void setIsArchive(boolean isArchive) {
            this.isArchive = isArchive;
        }

        public boolean getIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }

        public Attachments getAttachments() {
            return attachments;
        }

        public void setAttachments(Attachments attachments) {
            this.attachments = attachments;
        }

        public List<Comment> getComments() {
            return comments;
        }
    }

    /**
     * A reply to a top-level comment.
     */
    public static class Comment {
        /**
         * Has the same shape as ActiveItem, minus the nested replies.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;
        @SerializedName("commentMessage")
        @Expose
        private String commentMessage;
        @SerializedName("commentLink")
        @Expose
        private String commentLink;
        @SerializedName("link")
        @Expose
        private String link;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        @SerializedName("isArchive")
        @Expose
        private boolean isArchive;
        /**
         * Replies carry their like flag under the JSON key "like", not "isLike" as the post and
         * top-level comments do, which is why the accessors here are getLike and setLike.
         */
        @SerializedName("like")
        @Expose
        private boolean like;
        /**
         * Boxed, so it is null when absent.
         */
        @SerializedName("likeCount")
        @Expose
        private Integer likeCount;
        @SerializedName("attachments")
        @Expose
        private Attachments attachments;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getCommentMessage() {
            return commentMessage;
        }

        public void setCommentMessage(String commentMessage) {
            this.commentMessage = commentMessage;
        }

        public void setCommentLink(String commentLink) {
            this.commentLink = commentLink;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public boolean getIsArchive() {
            return isArchive;
        }

        public void setIsArchive(boolean isArchive) {
            this.isArchive = isArchive;
        }

        public boolean getLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }

        public Attachments getAttachments() {
            return attachments;
        }

        public void setAttachments(Attachments attachments) {
            this.attachments = attachments;
        }
    }

    /**
     * The attachment of a post, comment or reply. type (comments and replies only) is "photo",
     * "image_share", "animated_image_share", "sticker", "video_inline" or "share".
     */
    public static class Attachments {
        /**
         * The same class serves the post, comments and replies, so callers must not expect type on
         * the post's attachment.
         */
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Single image URL string; it is null when the attachment has no image.
         */
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The title and description are plain text fields, present for shared links or left null.
         */
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
