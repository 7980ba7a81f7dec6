/*
 * Holds the parsed media upload reply from the Mongo-backed source, shaped like
 * UploadImageResponseBean except that each wrapped mediaId is a String. Reading an id takes
 * getResponse().getMediaIds().get(i).getMediaId(), with null at any step whose key is missing.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of uploadmedia (Mongo source): one String media id per medium sent.
 */
public class UploadImageResponseBeanMongo {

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

        @SerializedName("mediaIds")
        @Expose
        private List<MediaId> mediaIds;

        public List<MediaId> getMediaIds() {
            return mediaIds;
        }
    }

    public static class MediaId {

        /**
         * String id, so compare it with equals. Gson also reads a numeric JSON value into a String
         * field, so 12 arrives as "12".
         */
        @SerializedName("mediaId")
        @Expose
        private String mediaId;

        public String getMediaId() {
            return mediaId;
        }
    }
}
