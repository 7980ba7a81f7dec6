/*
 * Gson reads a Graph API page list into Datum entries, each holding a page's id, name, link, its
 * own access token and its picture. Picture and PictureData unwrap the nested picture object and
 * are shared with FacebookGroupBean.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Graph API reply of /me/accounts (fields id, name, picture, access_token, link).
 */
public class FacebookPageBean {

    /**
     * Null, not empty, when no "data" array arrives; Graph's paging block is not declared, so Gson
     * drops it.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public static class Datum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("link")
        @Expose
        private String link;
        /**
         * The page's own token from "access_token", separate from the user token that fetched the
         * list; null when the request did not ask for that field.
         */
        @SerializedName("access_token")
        @Expose
        private String accessToken;
        /**
         * A nested object, not a URL; the image URL sits at picture.data.url.
         */
        @SerializedName("picture")
        @Expose
        private Picture picture;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public Picture getPicture() {
            return picture;
        }

        public void setPicture(Picture picture) {
            this.picture = picture;
        }
    }

    /**
     * Graph "picture" edge: {"data": {"url": ...}}.
     */
    public static class Picture {

        /**
         * Null when Graph omits the inner object, so reading the URL needs a check at this level
         * too.
         */
        @SerializedName("data")
        @Expose
        private PictureData data;

        public PictureData getData() {
            return data;
        }

        public void setData(PictureData data) {
            this.data = data;
        }
    }

    public static class PictureData {

        /**
         * The image URL as Graph returns it; null when absent.
         */
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
