/*
 * Gson reads one page of reminder posts, with Integer post ids, into this bean. The Response holds
 * the page's Post list and the overall totalRecords count. Each Post has account details, text,
 * two image lists, an optional video, a last-share time and separate NotificationBy lists for
 * receipt and delivery. All lists start null, while isChecked starts false and changes only if the
 * JSON has the key or setChecked is called.
 */
package welnetro.co.notifications.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET instagram/notification/list (SQL source): one page of reminder posts. Same
 * shape as NotificationListResponseBeanMongo except for the type of postId.
 */
public class NotificationsListResponseBean {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply omits the key, so posts and totalRecords are reachable only after a null
     * check.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        /**
         * Left null when absent rather than empty; check it before looping or reading its size.
         */
        @SerializedName("posts")
        @Expose
        private List<Post> posts = null;
        /**
         * Number of posts over all pages.
         */
        @SerializedName("totalRecords")
        @Expose
        private Integer totalRecords;

        public List<Post> getPosts() {
            return posts;
        }

        public void setPosts(List<Post> posts) {
            this.posts = posts;
        }

        public Integer getTotalRecords() {
            return totalRecords;
        }

        public void setTotalRecords(Integer totalRecords) {
            this.totalRecords = totalRecords;
        }
    }

    public static class Post {
        /**
         * Boxed Integer here, String in NotificationListResponseBeanMongo. A missing key gives
         * null, and matching ids across the two beans needs a conversion.
         */
        @SerializedName("postId")
        @Expose
        private Integer postId;
        /**
         * Account type id; 24 is TikTok, others Instagram.
         */
        @SerializedName("accountId")
        @Expose
        private Integer accountId;
        @SerializedName("accountUsername")
        @Expose
        private String accountUsername;
        @SerializedName("postContent")
        @Expose
        private String postContent;
        /**
         * "V" for a video post.
         */
        @SerializedName("postType")
        @Expose
        private String postType;
        /**
         * Both lists are null when absent, and no length relation between them is enforced here,
         * so compare sizes before pairing entries by index.
         */
        @SerializedName("postImages")
        @Expose
        private List<String> postImages = null;
        @SerializedName("thumbImages")
        @Expose
        private List<String> thumbImages = null;
        /**
         * May be null even for a post whose postType is "V", since this bean checks nothing.
         */
        @SerializedName("postVideo")
        @Expose
        private String postVideo;
        /**
         * Raw string as sent; any date handling happens outside this bean.
         */
        @SerializedName("lastSharedOn")
        @Expose
        private String lastSharedOn;
        /**
         * Null when the key is missing, empty for an empty JSON array; each entry pairs a user
         * name with a timestamp string.
         */
        @SerializedName("notificationDeliveredBy")
        @Expose
        private List<NotificationBy> notificationDeliveredBy = null;
        @SerializedName("notificationReceivedBy")
        @Expose
        private List<NotificationBy> notificationReceivedBy = null;
        /**
         * Being primitive, it stays false for a missing key, and a JSON null is skipped rather
         * than stored.
         */
        @SerializedName("isChecked")
        @Expose
        private boolean isChecked = false;

        public Integer getPostId() {
            return postId;
        }

        public void setPostId(Integer postId) {
            this.postId = postId;
        }

        /**
         * Boxed; an equality check against an int literal unboxes it, which throws if the key was
         * absent.
         */
        public Integer getAccountId() {
            return accountId;
        }

        public void setAccountId(Integer accountId) {
            this.accountId = accountId;
        }

        public String getAccountUsername() {
            return accountUsername;
        }

        public void setAccountUsername(String accountUsername) {
            this.accountUsername = accountUsername;
        }

        public String getPostContent() {
            return postContent;
        }

        public void setPostContent(String postContent) {
            this.postContent = postContent;
        }

        public String getPostType() {
            return postType;
        }

        public void setPostType(String postType) {
            this.postType = postType;
        }

        public List<String> getPostImages() {
            return postImages;
        }

        public void setPostImages(List<String> postImages) {
            this.postImages = postImages;
        }

        public List<String> getThumbImages() {
            return thumbImages;
        }

        public void setThumbImages(List<String> thumbImages) {
            this.thumbImages = thumbImages;
        }

        public String getPostVideo() {
            return postVideo;
        }

        public void setPostVideo(String postVideo) {
            this.postVideo = postVideo;
        }

        public String getLastSharedOn() {
            return lastSharedOn;
        }

        public void setLastSharedOn(String lastSharedOn) {
            this.lastSharedOn = lastSharedOn;
        }

        public List<NotificationBy> getNotificationDeliveredBy() {
            return notificationDeliveredBy;
        }

        public void setNotificationDeliveredBy(List<NotificationBy> notificationDeliveredBy) {
            this.notificationDeliveredBy = notificationDeliveredBy;
        }

        public List<NotificationBy> getNotificationReceivedBy() {
            return notificationReceivedBy;
        }

        public void setNotificationReceivedBy(List<NotificationBy> notificationReceivedBy) {
            this.notificationReceivedBy = notificationReceivedBy;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Only changes local selection state and leaves the server-sent fields untouched.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * A user who received the reminder or marked it delivered, and when.
     */
    public static class NotificationBy {
        @SerializedName("companyName")
        @Expose
        private String companyName;
        /**
         * Kept as text exactly as the server sends it, with no parsing.
         */
        @SerializedName("timestamp")
        @Expose
        private String timestamp;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
