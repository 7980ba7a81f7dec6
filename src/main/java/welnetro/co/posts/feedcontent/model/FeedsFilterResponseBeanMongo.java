/*
 * Gson-mapped shape of the feed-filter list reply for the "M" source, which
 * FeedContentPresenter.getFeedCategories uses when AppConstants.SOURCE matches "M". The top level
 * matches FeedsFilterResponseBean: status, reasons, message, and a response that holds the "list"
 * array. Each FeedList entry carries more fields, and some types differ: feedId is a String, the
 * "_id" key is kept in a separate id field, and isStatus is a Boolean. Callers reach entries
 * through getResponse().getFeedList(). The String feedId type matches what
 * getFilteredFeedPostsMongo accepts.
 */
package welnetro.co.posts.feedcontent.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnetro.co.extras.model.CommonResponseBean;

public class FeedsFilterResponseBeanMongo {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("reasons")
    @Expose
    private List<CommonResponseBean.Reason> reasons=null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private Response response;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<CommonResponseBean.Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<CommonResponseBean.Reason> reasons) {
        this.reasons = reasons;
    }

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

    /**
     * Holds the "list" array; left null when the reply has no "list" key.
     */
    public class Response{
        @SerializedName("list")
        @Expose
        private List<FeedList> feedList=null;

        public List<FeedList> getFeedList() {
            return feedList;
        }

        public void setFeedList(List<FeedList> feedList) {
            this.feedList = feedList;
        }
    }

    /**
     * One feed entry. Boxed and reference fields read back null when their key is absent. isLocked
     * and autoPost are primitives, so a missing key leaves them false instead.
     */
    public static class FeedList{
        /**
         * Maps the "_id" key into id. It is a separate field from feedId, and nothing here derives
         * one from the other.
         */
        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("feedName")
        @Expose
        private String feedName;
        @SerializedName("feedUrl")
        @Expose
        private String feedUrl;
        @SerializedName("feedId")
        @Expose
        private String feedId;
        @SerializedName("postType")
        @Expose
        private String postType;
        @SerializedName("readFrequency")
        @Expose
        private Integer readFrequency;
        @SerializedName("noPost")
        @Expose
        private Integer noPost;
        @SerializedName("hashtag")
        @Expose
        private String hashtag;
        /**
         * Integer ids under "loginId". The field is null when the key is absent, but an empty list
         * when the reply sends an empty array.
         */
        @SerializedName("loginId")
        @Expose
        private List<Integer> loginId=null;
        @SerializedName("companyId")
        @Expose
        private Integer companyId;
        @SerializedName("lastRead")
        @Expose
        private String lastRead;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        @SerializedName("ownerId")
        @Expose
        private Integer ownerId;
        /**
         * Boxed Boolean, so it has three states: true, false, or null when "isStatus" is missing.
         * It is read and written through getStatus and setStatus rather than an is-prefixed
         * accessor.
         */
        @SerializedName("isStatus")
        @Expose
        private Boolean isStatus;
        /**
         * Primitive, so a missing "isLocked" key reads as false. The accessor pair is isLocked and
         * setLocked.
         */
        @SerializedName("isLocked")
        @Expose
        private boolean isLocked;
        @SerializedName("autoPost")
        @Expose
        private boolean autoPost;
        @SerializedName("lastUrl")
        @Expose
        private String lastUrl;

        /**
         * Builds an entry from a String feed id and a name only. Every other reference field
         * starts null, and isLocked and autoPost start false.
         */
        public FeedList(String feedId, String feedName) {
            this.feedId = feedId;
            this.feedName = feedName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public void setLocked(boolean locked) {
            isLocked = locked;
        }

        public Boolean getStatus() {
            return isStatus;
        }

        public void setStatus(Boolean status) {
            isStatus = status;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getFeedName() {
            return feedName;
        }

        public void setFeedName(String feedName) {
            this.feedName = feedName;
        }

        public String getFeedUrl() {
            return feedUrl;
        }

        public void setFeedUrl(String feedUrl) {
            this.feedUrl = feedUrl;
        }

        public String getPostType() {
            return postType;
        }

        public void setPostType(String postType) {
            this.postType = postType;
        }

        public boolean isAutoPost() {
            return autoPost;
        }

        public void setAutoPost(boolean autoPost) {
            this.autoPost = autoPost;
        }

        public Integer getReadFrequency() {
            return readFrequency;
        }

        public void setReadFrequency(Integer readFrequency) {
            this.readFrequency = readFrequency;
        }

        public Integer getNoPost() {
            return noPost;
        }

        public void setNoPost(Integer noPost) {
            this.noPost = noPost;
        }

        public String getHashtag() {
            return hashtag;
        }

        public void setHashtag(String hashtag) {
            this.hashtag = hashtag;
        }

        public List<Integer> getLoginId() {
            return loginId;
        }

        public void setLoginId(List<Integer> loginId) {
            this.loginId = loginId;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        public String getLastRead() {
            return lastRead;
        }

        public void setLastRead(String lastRead) {
            this.lastRead = lastRead;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public Integer getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(Integer ownerId) {
            this.ownerId = ownerId;
        }

        public String getLastUrl() {
            return lastUrl;
        }

        public void setLastUrl(String lastUrl) {
            this.lastUrl = lastUrl;
        }
    }
}
