/*
 * Holds the parsed reply of a single-post view: status and message at the top, then
 * response.postData with the post's description and its list of image URLs. Reaching the images
 * takes getResponse().getPostData().getPostImages(), and each step can be null when the server
 * omits that key.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of posts/view/{logId}.
 */
public class PostDetailsResponseBean {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response")
    @Expose
    private Response response;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("postData")
        @Expose
        private PostData postData;

        public PostData getPostData() {
            return postData;
        }
    }

    /**
     * PostData is a sibling nested class rather than living inside Response, though Response is
     * its only holder here.
     */
    public static class PostData {

        @SerializedName("postDesc")
        @Expose
        private String postDesc;
        @SerializedName("postImages")
        @Expose
        private List<String> postImages;

        public String getPostDesc() {
            return postDesc;
        }

        public List<String> getPostImages() {
            return postImages;
        }
    }
}
