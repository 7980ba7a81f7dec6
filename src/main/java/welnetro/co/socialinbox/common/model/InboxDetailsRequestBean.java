/*
 * Request bean filled almost only through setters and turned into JSON by Gson. getType is its
 * only getter, and it is how a response handler reads the action back.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST inbox/view. The like and retweet calls send no body; there the bean only carries
 * the action ("like", "unlike", "retweet", "unretweet") in type back to the listener.
 */
public class InboxDetailsRequestBean {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed Integer, so an unset loginId stays null and Gson leaves the key out of the body
     * instead of sending 0.
     */
    @SerializedName("loginId")
    @Expose
    private Integer loginId;
    @SerializedName("userId")
    @Expose
    private String userId;
    /** Paging cursor of a conversation; empty or absent for the first page. */
    @SerializedName("after")
    @Expose
    private String after;

    public void setId(String id) {
        this.id = id;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLoginId(Integer loginId) {
        this.loginId = loginId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAfter(String after) {
        this.after = after;
    }
}
