/*
 * Carries the same per-post action body as UpdatePostRequestBean, but postId and postIds are
 * Strings. Set only the fields an action needs; by default Gson writes no null fields, so unset
 * ones are absent from the JSON rather than sent as null.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Same as UpdatePostRequestBean with Mongo (String) post ids.
 */
public class UpdatePostRequestBeanMongo {

    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("postIds")
    @Expose
    private List<String> postIds;
    @SerializedName("date")
    @Expose
    private String date;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public List<String> getPostIds() {
        return postIds;
    }

    public void setPostIds(List<String> postIds) {
        this.postIds = postIds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
