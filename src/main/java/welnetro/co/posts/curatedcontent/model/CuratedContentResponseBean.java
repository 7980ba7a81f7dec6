/*
 * Gson target for the curated article reply: a status and message envelope, then a response
 * holding the article list and a total count. Each Article holds display fields (title, excerpt,
 * image, source) plus a share count and a time string, all read-only after parsing. No field is
 * checked or converted here, so absent keys leave nulls for the caller to handle.
 */
package welnetro.co.posts.curatedcontent.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of suggestion/article. numFound is the total number of matching articles.
 */
public class CuratedContentResponseBean {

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
     * Null when the reply has no "response" key; articles and numFound are parsed independently of
     * each other.
     */
    public static class Response {

        @SerializedName("articles")
        @Expose
        private List<Article> articles;
        /**
         * Nothing here ties numFound to articles.size(). For example, a reply with 10 articles and
         * numFound 250 parses as is, so a caller can compare the two to decide whether more are
         * available.
         */
        @SerializedName("numFound")
        @Expose
        private Integer numFound;

        public List<Article> getArticles() {
            return articles;
        }

        public Integer getNumFound() {
            return numFound;
        }
    }

    public static class Article {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("excerpt")
        @Expose
        private String excerpt;
        @SerializedName("source")
        @Expose
        private String source;
        /**
         * Boxed Integer, so a missing count gives null rather than 0, and unboxing without a check
         * would throw.
         */
        @SerializedName("shareCount")
        @Expose
        private Integer shareCount;
        /**
         * Kept as the raw JSON text. Any date parsing or formatting is up to the caller.
         */
        @SerializedName("tweettime")
        @Expose
        private String tweettime;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getSource() {
            return source;
        }

        public Integer getShareCount() {
            return shareCount;
        }

        public String getTweettime() {
            return tweettime;
        }
    }
}
