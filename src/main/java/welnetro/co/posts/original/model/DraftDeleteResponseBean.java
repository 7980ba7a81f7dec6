package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type Draft delete response bean.
 */
public class DraftDeleteResponseBean {
    /**
     * Boxed, so it is null when the response has no "status" key. Check it before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Reuses DraftListResponseBeanMongo.Reason, so a change to that class changes how this
     * response parses its reasons.
     */
    @SerializedName("reasons")
    @Expose
    private List<DraftListResponseBeanMongo.Reason> reasons;

    /**
     * Gets message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Gets reasons.
     *
     * @return the reasons
     */
    public List<DraftListResponseBeanMongo.Reason> getReasons() {
        // Null when the response has no "reasons" key, not an empty list.
        return reasons;
    }

    /**
     * Sets reasons.
     *
     * @param reasons the reasons
     */
    public void setReasons(List<DraftListResponseBeanMongo.Reason> reasons) {
        this.reasons = reasons;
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
}
