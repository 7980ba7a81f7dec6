/*
 * Request body that pairs one status code with the numeric ids of the posts it applies to. Gson
 * maps the two fields to the JSON keys instagramStatus and postIds.
 */
package welnetro.co.notifications.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of PUT instagram/notification/update (SQL source).
 */
public class UpdateInstaStatusRequestBean {

    /**
     * "R" received or "D" delivered.
     */
    @SerializedName("instagramStatus")
    @Expose
    private String instagramStatus;
    /**
     * Ids are Integer here, while the Mongo body sends the same key with String ids. The field
     * stays null until setPostIds is called.
     */
    @SerializedName("postIds")
    @Expose
    private List<Integer> postIds = null;

    public String getInstagramStatus() {
        return instagramStatus;
    }

    public void setInstagramStatus(String instagramStatus) {
        this.instagramStatus = instagramStatus;
    }

    public List<Integer> getPostIds() {
        return postIds;
    }

    public void setPostIds(List<Integer> postIds) {
        this.postIds = postIds;
    }
}
