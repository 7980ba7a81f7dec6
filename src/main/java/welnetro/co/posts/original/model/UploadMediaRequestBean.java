/*
 * Request body for a media upload, built by the caller and serialized by Gson. One mediaType
 * applies to the whole request, and media holds a list of Medium entries. An image needs only its
 * URL, while a video also carries a thumbnail URL and a MetaDataBean. Gson omits null fields by
 * default, so an image entry goes out without thumbnail or metadata keys.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of uploadmedia. mediaType is "IMAGE", "GIF" or "VIDEO".
 */
public class UploadMediaRequestBean {

    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("media")
    @Expose
    private List<Medium> media;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public List<Medium> getMedia() {
        return media;
    }

    public void setMedia(List<Medium> media) {
        this.media = media;
    }

    /**
     * One medium: an image URL, or a video URL with its thumbnail and metadata.
     */
    public static class Medium {

        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;
        @SerializedName("metadata")
        @Expose
        private MetaDataBean metadata;

        /**
         * The no-argument form gives an empty medium whose url can be filled later through setUrl.
         */
        public Medium() {
        }

        public Medium(String url) {
            this.url = url;
        }

        /**
         * Video form. thumbnail and metadata have no setters, so this constructor is the only way
         * to give them values.
         */
        public Medium(String url, String thumbnail, MetaDataBean metadata) {
            this.url = url;
            this.thumbnail = thumbnail;
            this.metadata = metadata;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public MetaDataBean getMetadata() {
            return metadata;
        }
    }
}
