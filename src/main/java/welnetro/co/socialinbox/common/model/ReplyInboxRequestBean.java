/*
 * Gson-mapped request for posting a reply. Callers fill the fields through setters and Gson
 * serializes the non-transient ones as the body. Most fields also have getters, so whoever handles
 * the reply can read back what was sent.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST inbox/reply. pos and callArchive stay on the device: they tell the response handler
 * where to put the reply and whether to archive the item afterwards.
 */
public class ReplyInboxRequestBean {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed, so it is null unless set and is then left out of the body.
     */
    @SerializedName("loginId")
    @Expose
    private Integer loginId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * mediaUrl has only a setter. Leaving it null keeps the "mediaUrl" key out of the body under
     * Gson's default null handling.
     */
    @SerializedName("mediaUrl")
    @Expose
    private String mediaUrl;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("screenName")
    @Expose
    private String screenName;

    /**
     * Both fields are transient, so neither is sent. If they are never set, pos is 0 and
     * callArchive is false, which means row 0 and no archive step.
     */
    private transient int pos;
    private transient boolean callArchive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getLoginId() {
        return loginId;
    }

    public void setLoginId(Integer loginId) {
        this.loginId = loginId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isCallArchive() {
        return callArchive;
    }

    public void setCallArchive(boolean callArchive) {
        this.callArchive = callArchive;
    }
}
