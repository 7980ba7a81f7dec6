/*
 * Gson target for the post creation reply, holding only the status code and message. Either stays
 * null when the JSON lacks its key.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of posts/create, for both sources.
 */
public class CreatePostResponseBean {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
