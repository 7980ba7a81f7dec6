/*
 * Gson-mapped reply for a mention thread. Response keeps three lists of Item, and each Item is one
 * tweet with its author, text, time, like and retweet state and Attachment list. Every Item field
 * has a setter, so a tweet's state can be changed in place or the tweet can be built on the
 * device. The transient currentItem flag keeps a tweet's origin once it leaves its list. The three
 * getters hand out the live lists themselves.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Twitter mention with its context from POST inbox/view (type "mention"): the tweets before it,
 * the mention itself and the tweets after it.
 */
public class MentionsListResponseBean {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        /**
         * All three lists start empty, so a mention with no earlier or later tweets still gives
         * empty lists when the keys are absent. An explicit JSON null would leave null instead.
         */
        @SerializedName("previousItem")
        @Expose
        private List<Item> previousItem = new ArrayList<>();
        @SerializedName("currentItem")
        @Expose
        private List<Item> currentItem = new ArrayList<>();
        /**
         * nextItem follows the same rule as previousItem: it stays empty unless the JSON gives
         * tweets.
         */
        @SerializedName("nextItem")
        @Expose
        private List<Item> nextItem = new ArrayList<>();

        public List<Item> getPreviousItem() {
            return previousItem;
        }

        /**
         * Each getter returns the live list, so changes a caller makes to it change this response.
         */
        public List<Item> getCurrentItem() {
            return currentItem;
        }

        public List<Item> getNextItem() {
            return nextItem;
        }
    }

    /**
     * One tweet. currentItem marks the tweets of the response's currentItem list on the device and
     * is not part of the JSON.
     */
    public static class Item {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("screenName")
        @Expose
        private String screenName;
        @SerializedName("userImage")
        @Expose
        private String userImage;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        /**
         * The three flags are primitives, so missing keys read as false.
         */
        @SerializedName("isArchive")
        @Expose
        private boolean isArchive;
        @SerializedName("isLike")
        @Expose
        private boolean isLike;
        @SerializedName("isRetweeted")
        @Expose
        private boolean isRetweeted;
        /**
         * The counts are boxed and are null when the key is missing, so unboxing them for
         * arithmetic needs a null check first.
         */
        @SerializedName("likeCount")
        @Expose
        private Integer likeCount;
        @SerializedName("retweetCount")
        @Expose
        private Integer retweetCount;
        @SerializedName("attachments")
        @Expose
        private List<Attachment> attachments = new ArrayList<>();

        /**
         * transient, so Gson skips it: every parsed Item starts as false, and only the device sets
         * it.
         */
        private transient boolean currentItem;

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

        public String getScreenName() {
            return screenName;
        }

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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

        /**
         * The getters keep the "is" of the JSON names (getIsLike, getIsRetweeted, getIsArchive),
         * so callers must use those names rather than isLike().
         */
        public boolean getIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public boolean getIsRetweeted() {
            return isRetweeted;
        }

        public void setIsRetweeted(boolean isRetweeted) {
            this.isRetweeted = isRetweeted;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }

        public Integer getRetweetCount() {
            return retweetCount;
        }

        public void setRetweetCount(Integer retweetCount) {
            this.retweetCount = retweetCount;
        }

        public List<Attachment> getAttachments() {
            return attachments;
        }

        /**
         * Stores the list reference as given, so passing null removes the empty default.
         */
        public void setAttachments(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        public boolean isCurrentItem() {
            return currentItem;
        }

        public void setCurrentItem(boolean currentItem) {
            this.currentItem = currentItem;
        }
    }

    /**
     * type is "photo", "video" or "animated_gif".
     */
    public static class Attachment {
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * time can only be written from outside, because there is no getter. Gson also fills it
         * from the "time" key when that key is present.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
