/*
 * Gson-mapped shape of the feed-filter list reply used when the source is not the "M" variant. It
 * holds a status, an optional reasons list, a message, and a response object whose "list" array
 * carries the feeds. FeedContentPresenter.getFeedCategories hands the raw Retrofit response of
 * this type to its ApiResponseHandler, so callers reach each entry through
 * getResponse().getFeedList(). Every field is a boxed or reference type, so any key missing from
 * the JSON reads back as null.
 */
package welnetro.co.posts.feedcontent.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnetro.co.extras.model.CommonResponseBean;

public class FeedsFilterResponseBean {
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
     * Holds the "list" array; getFeedList returns null when the reply has no "list" key.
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
     * One feed entry. feedId is numeric here, the type getFilteredFeedPosts takes, while isStatus
     * arrives as a string rather than a boolean.
     */
    public static class FeedList{
        @SerializedName("feedId")
        @Expose
        private Integer feedId;
        @SerializedName("feedName")
        @Expose
        private String feedName;
        @SerializedName("readFrequency")
        @Expose
        private Integer readFrequency;
        @SerializedName("isStatus")
        @Expose
        private String isStatus;
        @SerializedName("lastRead")
        @Expose
        private String lastRead;

        /**
         * Lets code build an entry from an id and a name alone, leaving readFrequency, isStatus
         * and lastRead null.
         */
        public FeedList(Integer feedId, String feedName) {
            this.feedId = feedId;
            this.feedName = feedName;
        }

        public Integer getFeedId() {
            return feedId;
        }

        public void setFeedId(Integer feedId) {
            this.feedId = feedId;
        }

        public String getFeedName() {
            return feedName;
        }

        public void setFeedName(String feedName) {
            this.feedName = feedName;
        }

        public String getLastRead() {
            return lastRead;
        }

        public void setLastRead(String lastRead) {
            this.lastRead = lastRead;
        }

        public Integer getReadFrequency() {
            return readFrequency;
        }

        public void setReadFrequency(Integer readFrequency) {
            this.readFrequency = readFrequency;
        }

        public String getIsStatus() {
            return isStatus;
        }

        public void setIsStatus(String isStatus) {
            this.isStatus = isStatus;
        }
    }
}
