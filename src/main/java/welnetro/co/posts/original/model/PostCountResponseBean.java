package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnetro.co.extras.model.CommonResponseBean;

/**
 * The type Post count response bean.
 */
public class PostCountResponseBean {

    /**
     * Boxed, so it is null when the "status" key is missing. Check it before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Uses CommonResponseBean.Reason, a different type from the reasons in
     * DraftDeleteResponseBean. Reason lists from the two responses cannot be mixed.
     */
    @SerializedName("reasons")
    @Expose
    private List<CommonResponseBean.Reason> reasons;
    /**
     * Null when the JSON has no "response" object. Check it before reading any count.
     */
    @SerializedName("response")
    @Expose
    private Response response;
    /**
     * Null when the key is missing.
     */
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Gets status.
     *
     * @return the status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Sets status.
     *
     * @param status the status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Gets reasons.
     *
     * @return the reasons
     */
    public List<CommonResponseBean.Reason> getReasons() {
        return reasons;
    }

    /**
     * Sets reasons.
     *
     * @param reasons the reasons
     */
    public void setReasons(List<CommonResponseBean.Reason> reasons) {
        this.reasons = reasons;
    }
    /**
     * Gets message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets message.
     *
     * @param message the message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets response.
     *
     * @return the response
     */
    public Response getResponse() {
        return response;
    }

    /**
     * Sets response.
     *
     * @param response the response
     */
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * The type Response.
     */
    public class Response {

        /**
         * Response is a non-static inner class. Code that builds one by hand needs an existing
         * outer bean, as in bean.new Response(). Each count is boxed and null when its key is
         * missing, and unboxing a null count to int throws NullPointerException. A value above
         * 2,147,483,647 makes Gson throw JsonSyntaxException.
         */
        @SerializedName("totalQueuedCount")
        @Expose
        private Integer totalQueuedCount;
        @SerializedName("totalUnscheduledCount")
        @Expose
        private Integer totalUnscheduledCount;
        @SerializedName("totalDraftsCount")
        @Expose
        private Integer totalDraftsCount;
        @SerializedName("totalErrorCount")
        @Expose
        private Integer totalErrorCount;
        @SerializedName("totalContributedCount")
        @Expose
        private Integer totalContributedCount;

        /**
         * Gets total queued count.
         *
         * @return the total queued count
         */
        public Integer getTotalQueuedCount() {
            // Returns null, not zero, when the server left the count out.
            return totalQueuedCount;
        }

        /**
         * Sets total queued count.
         *
         * @param totalQueuedCount the total queued count
         */
        public void setTotalQueuedCount(Integer totalQueuedCount) {
            this.totalQueuedCount = totalQueuedCount;
        }

        /**
         * Gets total unscheduled count.
         *
         * @return the total unscheduled count
         */
        public Integer getTotalUnscheduledCount() {
            return totalUnscheduledCount;
        }

        /**
         * Sets total unscheduled count.
         *
         * @param totalUnscheduledCount the total unscheduled count
         */
        public void setTotalUnscheduledCount(Integer totalUnscheduledCount) {
            this.totalUnscheduledCount = totalUnscheduledCount;
        }

        /**
         * Gets total drafts count.
         *
         * @return the total drafts count
         */
        public Integer getTotalDraftsCount() {
            return totalDraftsCount;
        }

        /**
         * Sets total drafts count.
         *
         * @param totalDraftsCount the total drafts count
         */
        public void setTotalDraftsCount(Integer totalDraftsCount) {
            this.totalDraftsCount = totalDraftsCount;
        }

        /**
         * Gets total error count.
         *
         * @return the total error count
         */
        public Integer getTotalErrorCount() {
            return totalErrorCount;
        }

        /**
         * Sets total error count.
         *
         * @param totalErrorCount the total error count
         */
        public void setTotalErrorCount(Integer totalErrorCount) {
            this.totalErrorCount = totalErrorCount;
        }

        /**
         * Gets total contributed count.
         *
         * @return the total contributed count
         */
        public Integer getTotalContributedCount() {
            return totalContributedCount;
        }

        /**
         * Sets total contributed count.
         *
         * @param totalContributedCount the total contributed count
         */
        public void setTotalContributedCount(Integer totalContributedCount) {
            this.totalContributedCount = totalContributedCount;
        }
    }
}
