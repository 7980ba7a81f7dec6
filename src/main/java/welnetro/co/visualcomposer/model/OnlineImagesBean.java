/*
 * Gson fills one photo object of a JSON reply into these fields, using the key given in each
 * @SerializedName, and it fills the nested Urls and Links classes from the "urls" and "links"
 * sub-objects. Only getters exist, so values come only from deserialization, and a key absent from
 * the reply leaves its field null. Every field carries @Expose, so the mapping holds whether or
 * not the Gson instance excludes unexposed fields.
 */
package welnetro.co.visualcomposer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo of the Unsplash API.
 */
public class OnlineImagesBean {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("urls")
    @Expose
    private Urls urls;
    @SerializedName("links")
    @Expose
    private Links links;

    public String getId() {
        return id;
    }

    public Urls getUrls() {
        return urls;
    }

    public Links getLinks() {
        return links;
    }

    /**
     * The same photo as URL strings at several sizes, one field per key of the urls object.
     */
    public static class Urls {

        @SerializedName("raw")
        @Expose
        private String raw;
        @SerializedName("full")
        @Expose
        private String full;
        @SerializedName("regular")
        @Expose
        private String regular;
        @SerializedName("small")
        @Expose
        private String small;
        @SerializedName("thumb")
        @Expose
        private String thumb;

        public String getRaw() {
            return raw;
        }

        public String getFull() {
            return full;
        }

        public String getRegular() {
            return regular;
        }

        public String getSmall() {
            return small;
        }

        public String getThumb() {
            return thumb;
        }
    }

    /**
     * Link strings of the photo's links object, kept apart from the image URLs in Urls.
     */
    public static class Links {

        @SerializedName("self")
        @Expose
        private String self;
        @SerializedName("html")
        @Expose
        private String html;
        @SerializedName("download")
        @Expose
        private String download;

        public String getSelf() {
            return self;
        }

        public String getHtml() {
            return html;
        }

        public String getDownload() {
            return download;
        }
    }
}
