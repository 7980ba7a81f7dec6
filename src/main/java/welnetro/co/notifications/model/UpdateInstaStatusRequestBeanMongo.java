/*
 * Request body that pairs one status code with the string ids of the posts it applies to. Gson
 * maps the two fields to the JSON keys instagramStatus and postIds.
 */
package welnetro.co.notifications.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of PUT instagram/notification/update (Mongo source).
 */
public class UpdateInstaStatusRequestBeanMongo {

    /**
     * "R" received or "D" delivered.
     */
    @SerializedName("instagramStatus")
    @Expose
    private String instagramStatus;
    /**
     * Ids are String here, while the SQL body sends the same key with Integer ids. The field stays
     * null until setPostIds is called.
     */
    @SerializedName("postIds")
    @Expose
    private List<String> postIds = null;

    public String getInstagramStatus() {
        return instagramStatus;
    }

    public void setInstagramStatus(String instagramStatus) {
        this.instagramStatus = instagramStatus;
    }

    public List<String> getPostIds() {
        return postIds;
    }

    public void setPostIds(List<String> postIds) {
        this.postIds = postIds;
    }
}
