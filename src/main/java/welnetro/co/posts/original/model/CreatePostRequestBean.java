package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type Create post request bean.
 */
public class CreatePostRequestBean {
    @SerializedName("crmData")
    @Expose
    private CrmData crmData;

    /**
     * The explicit null is the same as the default. A request built without setLoginIds therefore
     * has no "loginIds" key at all, not an empty array.
     */
    @SerializedName("loginIds")
    @Expose
    private List<Integer> loginIds = null;

    /**
     * Plain strings: nothing in this class parses or checks the date-time text, so its format is
     * whatever the caller puts in.
     */
    @SerializedName("scheduleDateTime")
    @Expose
    private List<String> scheduleDateTime = null;

    /**
     * Boxed so the key can be absent. Unboxing to int while it is null throws
     * NullPointerException.
     */
    @SerializedName("shareType")
    @Expose
    private Integer shareType;

    @SerializedName("userId")
    @Expose
    private Integer userId;

    /**
     * The Java field is "post", but the JSON key is "posts". Anything that reads or writes the raw
     * JSON must use "posts".
     */
    @SerializedName("posts")
    @Expose
    private List<Post> post = null;

    /**
     * Gets crm data.
     *
     * @return the crm data
     */
    public CrmData getCrmData() {
        return crmData;
    }

    /**
     * Sets crm data.
     *
     * @param crmData the crm data
     */
    public void setCrmData(CrmData crmData) {
        this.crmData = crmData;
    }

    /**
     * Gets login ids.
     *
     * @return the login ids
     */
    public List<Integer> getLoginIds() {
        return loginIds;
    }

    /**
     * Sets login ids.
     *
     * @param loginIds the login ids
     */
    public void setLoginIds(List<Integer> loginIds) {
        this.loginIds = loginIds;
    }

    /**
     * Gets schedule date time.
     *
     * @return the schedule date time
     */
    public List<String> getScheduleDateTime() {
        return scheduleDateTime;
    }

    /**
     * Sets schedule date time.
     *
     * @param scheduleDateTime the schedule date time
     */
    public void setScheduleDateTime(List<String> scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    /**
     * Gets share type.
     *
     * @return the share type
     */
    public Integer getShareType() {
        return shareType;
    }

    /**
     * Sets share type.
     *
     * @param shareType the share type
     */
    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    /**
     * Gets user id.
     *
     * @return the user id
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * Sets user id.
     *
     * @param userId the user id
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Gets post.
     *
     * @return the post
     */
    public List<Post> getPost() {
        // Returns the stored list itself, not a copy, so changes made through it appear in the
        // request. It is null until set.
        return post;
    }

    /**
     * Sets post.
     *
     * @param post the post
     */
    public void setPost(List<Post> post) {
        this.post = post;
    }

    /**
     * The type Crm data.
     */
    public static class CrmData {
        /**
         * Static nested, so it can be created on its own with new CreatePostRequestBean.CrmData()
         * and then passed to setCrmData. All three values are free text that this class passes
         * through unchanged.
         */
        @SerializedName("buttonClicked")
        @Expose
        private String buttonClicked;
        @SerializedName("createFrom")
        @Expose
        private String createFrom;
        /**
         * Null until set, and then the key is left out. An empty list is written as [] instead.
         */
        @SerializedName("usedFeature")
        @Expose
        private List<String> usedFeature;

        /**
         * Gets used feature.
         *
         * @return the used feature
         */
        public List<String> getUsedFeature() {
            return usedFeature;
        }

        /**
         * Sets used feature.
         *
         * @param usedFeature the used feature
         */
        public void setUsedFeature(List<String> usedFeature) {
            this.usedFeature = usedFeature;
        }

        /**
         * Gets create from.
         *
         * @return the create from
         */
        public String getCreateFrom() {
            return createFrom;
        }

        /**
         * Sets create from.
         *
         * @param createFrom the create from
         */
        public void setCreateFrom(String createFrom) {
            this.createFrom = createFrom;
        }

        /**
         * Gets button clicked.
         *
         * @return the button clicked
         */
        public String getButtonClicked() {
            return buttonClicked;
        }

        /**
         * Sets button clicked.
         *
         * @param buttonClicked the button clicked
         */
        public void setButtonClicked(String buttonClicked) {
            this.buttonClicked = buttonClicked;
        }
    }

    /**
     * The type Post.
     */
    public static class Post {
        /**
         * Also used as the post body of EditPostRequestBean, so a field added here is sent by both
         * requests. CreatePostRequestBeanMongo.Post uses the same JSON keys but holds string media
         * ids, so the two Post types are not interchangeable.
         */
        @SerializedName("mediaId")
        @Expose
        private List<Integer> mediaId;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("postTitle")
        @Expose
        private String postTitle;
        @SerializedName("postDesc")
        @Expose
        private String postDesc;
        @SerializedName("postUrl")
        @Expose
        private String postUrl;
        @SerializedName("longPostDesc")
        @Expose
        private String longPostDesc;
        /**
         * Three states: null leaves the key out, and true or false is written. Unboxing a null
         * value to boolean throws NullPointerException.
         */
        @SerializedName("isGif")
        @Expose
        private Boolean isGif;
        @SerializedName("postVideo")
        @Expose
        private String postVideo;
        /**
         * A String, so any structured extra data must already be encoded as text. Gson writes it
         * as a quoted JSON string, not as a nested object.
         */
        @SerializedName("postExtraParams")
        @Expose
        private String postExtraParams;

        /**
         * Gets type.
         *
         * @return the type
         */
        public String getType() {
            return type;
        }

        /**
         * Sets type.
         *
         * @param type the type
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Gets post title.
         *
         * @return the post title
         */
        public String getPostTitle() {
            return postTitle;
        }

        /**
         * Sets post title.
         *
         * @param postTitle the post title
         */
        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        /**
         * Gets media id.
         *
         * @return the media id
         */
        public List<Integer> getMediaId() {
            return mediaId;
        }

        /**
         * Sets media id.
         *
         * @param mediaId the media id
         */
        public void setMediaId(List<Integer> mediaId) {
            this.mediaId = mediaId;
        }

        /**
         * Gets post desc.
         *
         * @return the post desc
         */
        public String getPostDesc() {
            return postDesc;
        }

        /**
         * Sets post desc.
         *
         * @param postDesc the post desc
         */
        public void setPostDesc(String postDesc) {
            this.postDesc = postDesc;
        }

        /**
         * Gets post url.
         *
         * @return the post url
         */
        public String getPostUrl() {
            return postUrl;
        }

        /**
         * Sets post url.
         *
         * @param postUrl the post url
         */
        public void setPostUrl(String postUrl) {
            this.postUrl = postUrl;
        }

        /**
         * Gets long post desc.
         *
         * @return the long post desc
         */
        public String getLongPostDesc() {
            return longPostDesc;
        }

        /**
         * Sets long post desc.
         *
         * @param longPostDesc the long post desc
         */
        public void setLongPostDesc(String longPostDesc) {
            this.longPostDesc = longPostDesc;
        }

        /**
         * Gets is gif.
         *
         * @return the is gif
         */
        public Boolean getIsGif() {
            return isGif;
        }

        /**
         * Sets is gif.
         *
         * @param isGif the is gif
         */
        public void setIsGif(Boolean isGif) {
            this.isGif = isGif;
        }

        /**
         * Gets post video.
         *
         * @return the post video
         */
        public String getPostVideo() {
            return postVideo;
        }

        /**
         * Sets post video.
         *
         * @param postVideo the post video
         */
        public void setPostVideo(String postVideo) {
            this.postVideo = postVideo;
        }

        /**
         * Gets post extra params.
         *
         * @return the post extra params
         */
        public String getPostExtraParams() {
            return postExtraParams;
        }

        /**
         * Sets post extra params.
         *
         * @param postExtraParams the post extra params
         */
        public void setPostExtraParams(String postExtraParams) {
            this.postExtraParams = postExtraParams;
        }
    }
}
