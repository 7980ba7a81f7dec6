/*
 * Request body for per-post actions, built by the caller and serialized by Gson. postId names one
 * post and postIds several, both as Integer ids, and date is filled only when scheduling. By
 * default Gson leaves null fields out of the JSON, so an unset field is absent rather than sent as
 * null.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the per-post actions (add to queue, move to top, share now, schedule, approve,
 * delete). date is "yyyy-MM-dd hh:mm a" for schedule.
 */
public class UpdatePostRequestBean {

    @SerializedName("postId")
    @Expose
    private Integer postId;
    @SerializedName("postIds")
    @Expose
    private List<Integer> postIds;
    @SerializedName("date")
    @Expose
    private String date;

    public Integer getPostId() {
        return postId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public List<Integer> getPostIds() {
        return postIds;
    }

    public void setPostIds(List<Integer> postIds) {
        this.postIds = postIds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
