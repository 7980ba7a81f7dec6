/*
 * Gson reads a Graph API group list into Datum entries; each group's image URL is reached through
 * picture, then data, then url, using the Picture types of FacebookPageBean.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Graph API reply of /me/groups (fields id, name, picture, administrator, privacy). The Graph
 * API sends no link; the caller builds one with setLink.
 */
public class FacebookGroupBean {

    /**
     * Null, not empty, when the reply has no "data" array; keys not declared here, such as Graph's
     * paging block, are dropped by Gson.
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
         * Graph's privacy value for the group, kept as the raw string with no mapping here.
         */
        @SerializedName("privacy")
        @Expose
        private String privacy;
        /**
         * False when the key is missing.
         */
        @SerializedName("administrator")
        @Expose
        private boolean administrator;
        /**
         * Reuses FacebookPageBean.Picture because the group picture edge has the same shape;
         * getPicture(), getData() and getUrl() can each return null when Graph omits that level.
         */
        @SerializedName("picture")
        @Expose
        private FacebookPageBean.Picture picture;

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

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public boolean isAdministrator() {
            return administrator;
        }

        public void setAdministrator(boolean administrator) {
            this.administrator = administrator;
        }

        public FacebookPageBean.Picture getPicture() {
            return picture;
        }

        public void setPicture(FacebookPageBean.Picture picture) {
            this.picture = picture;
        }
    }
}
