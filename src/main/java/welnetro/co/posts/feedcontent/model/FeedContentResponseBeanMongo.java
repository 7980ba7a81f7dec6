/*
 * Gson target for the feed post reply from the Mongo source. Each post may carry several image
 * URLs. The status and message envelope wraps a response whose "list" array becomes FeedList
 * items, read-only after parsing. All fields match FeedContentResponseBean except imageUrl, which
 * is a JSON array here rather than a string.
 */
package welnetro.co.posts.feedcontent.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of feed/posts and feed/posts/{feedId} (Mongo source).
 */
public class FeedContentResponseBeanMongo {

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
     * Null when the reply lacks "response". An empty array gives an empty list, and a missing key
     * gives null.
     */
    public static class Response {

        @SerializedName("list")
        @Expose
        private List<FeedList> list;

        public List<FeedList> getList() {
            return list;
        }
    }

    public static class FeedList {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("desc")
        @Expose
        private String desc;
        @SerializedName("longPostDesc")
        @Expose
        private String longPostDesc;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("via")
        @Expose
        private String via;
        /**
         * JSON array of URLs. A reply that sends a plain string for this key cannot be parsed into
         * this bean; FeedContentResponseBean is the matching type for that form.
         */
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }

        public String getLongPostDesc() {
            return longPostDesc;
        }

        public String getDate() {
            return date;
        }

        public String getVia() {
            return via;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }
    }
}
