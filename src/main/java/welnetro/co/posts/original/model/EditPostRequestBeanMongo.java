package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Edit post request bean mongo.
 */
public class EditPostRequestBeanMongo {
    /**
     * One account id, unlike the loginIds list in the create request.
     */
    @SerializedName("loginId")
    @Expose
    private Integer loginId;

    /**
     * Reuses CreatePostRequestBeanMongo.Post, so media ids are strings here. Fields added there
     * are also sent with edits.
     */
    @SerializedName("post")
    @Expose
    private CreatePostRequestBeanMongo.Post post;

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
    public CreatePostRequestBeanMongo.Post getPost() {
        return post;
    }

    /**
     * Sets post.
     *
     * @param post the post
     */
    public void setPost(CreatePostRequestBeanMongo.Post post) {
        this.post = post;
    }
}
