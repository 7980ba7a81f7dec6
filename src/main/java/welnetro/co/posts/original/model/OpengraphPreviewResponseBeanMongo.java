/*
 * Holds the parsed link-preview reply from the Mongo-backed source, with the same status, message
 * and response shape as OpengraphPreviewResponseBean. The only difference is postImage, which
 * arrives as a JSON array and maps to a List<String> instead of one joined string. Gson sets the
 * fields directly, so a missing key leaves null.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of utility/og (link preview) (Mongo source).
 */
public class OpengraphPreviewResponseBeanMongo {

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

    /**
     * postImage holds the image URLs.
     */
    public static class Response {

        @SerializedName("postTitle")
        @Expose
        private String postTitle;
        @SerializedName("postUrl")
        @Expose
        private String postUrl;
        @SerializedName("longPostDesc")
        @Expose
        private String longPostDesc;
        /**
         * Gson expects a JSON array here, so a plain string value makes parsing fail.
         */
        @SerializedName("postImage")
        @Expose
        private List<String> postImage;

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostUrl() {
            return postUrl;
        }

        public String getLongPostDesc() {
            return longPostDesc;
        }

        public List<String> getPostImage() {
            return postImage;
        }
    }
}
