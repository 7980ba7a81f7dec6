package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Edit post request bean.
 */
public class EditPostRequestBean {
    /**
     * One account id, unlike the loginIds list in the create request.
     */
    @SerializedName("loginId")
    @Expose
    private Integer loginId;

    /**
     * Reuses CreatePostRequestBean.Post, so media ids are integers here. Any field added to that
     * class is sent with edits too.
     */
    @SerializedName("post")
    @Expose
    private CreatePostRequestBean.Post post;

    /**
     * Gets login id.
     *
     * @return the login id
     */
    public Integer getLoginId() {
        return loginId;
    }

    /**
     * Sets login id.
     *
     * @param loginId the login id
     */
    public void setLoginId(Integer loginId) {
        this.loginId = loginId;
    }

    /**
     * Gets post.
     *
     * @return the post
     */
    public CreatePostRequestBean.Post getPost() {
        return post;
    }

    /**
     * Sets post.
     *
     * @param post the post
     */
    public void setPost(CreatePostRequestBean.Post post) {
        this.post = post;
    }
}
