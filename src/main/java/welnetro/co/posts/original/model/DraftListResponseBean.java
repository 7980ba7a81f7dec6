/*
 * Gson target for the SQL-side draft list reply. A status and message envelope wraps a page of
 * DraftDetail records plus company name and paging numbers. Each DraftDetail keeps its images as
 * one joined string and its video metadata as unparsed JSON text, so callers split and parse them
 * themselves. Only postExtraParams can be changed after parsing; every other field is read-only.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of draft/list.
 */
public class DraftListResponseBean {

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
     * Null when "response" is absent, and every field in it may be null on its own.
     */
    public static class Response {

        @SerializedName("draftDetails")
        @Expose
        private List<DraftDetail> draftDetails;
        @SerializedName("companyName")
        @Expose
        private String companyName;
        /**
         * pageLimit and totalRecords are passed through as sent. Nothing here checks them against
         * draftDetails.size(), so any paging maths is the caller's.
         */
        @SerializedName("pageLimit")
        @Expose
        private Integer pageLimit;
        @SerializedName("totalRecords")
        @Expose
        private Integer totalRecords;

        public List<DraftDetail> getDraftDetails() {
            return draftDetails;
        }

        public String getCompanyName() {
            return companyName;
        }

        public Integer getPageLimit() {
            return pageLimit;
        }

        public Integer getTotalRecords() {
            return totalRecords;
        }
    }

    /**
     * postImage holds the image URLs joined by "<<,,>>".
     * postExtraParams is the video metadata as JSON text.
     */
    public static class DraftDetail {

        /**
         * Integer id, whereas the Mongo draft list reads the same key as a String. Ids from the
         * two sources are not interchangeable.
         */
        @SerializedName("draftId")
        @Expose
        private Integer draftId;
        /**
         * Each Account carries only a loginId, so this list gives the ids of the accounts the
         * draft targets and nothing more.
         */
        @SerializedName("account")
        @Expose
        private List<Account> account;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        @SerializedName("postType")
        @Expose
        private String postType;
        @SerializedName("postDesc")
        @Expose
        private String postDesc;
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
         * One string rather than a list. Splitting "a.jpg<<,,>>b.jpg" on the separator gives two
         * URLs, and a draft with one image has no separator at all.
         */
        @SerializedName("postImage")
        @Expose
        private String postImage;
        @SerializedName("postVideo")
        @Expose
        private String postVideo;
        /**
         * Stored as text and not parsed into an object here. A reader must parse it as JSON before
         * use.
         */
        @SerializedName("postExtraParams")
        @Expose
        private String postExtraParams;

        public Integer getDraftId() {
            return draftId;
        }

        public List<Account> getAccount() {
            return account;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getPostType() {
            return postType;
        }

        public String getPostDesc() {
            return postDesc;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostUrl() {
            return postUrl;
        }

        public String getLongPostDesc() {
            return longPostDesc;
        }

        public String getPostImage() {
            return postImage;
        }

        public String getPostVideo() {
            return postVideo;
        }

        public String getPostExtraParams() {
            return postExtraParams;
        }

        /**
         * The only setter in the bean. It lets a caller replace the metadata text on an already
         * parsed draft.
         */
        public void setPostExtraParams(String postExtraParams) {
            this.postExtraParams = postExtraParams;
        }

        /**
         * Holds only loginId. Any other keys in an account entry are ignored when parsing.
         */
        public static class Account {

            @SerializedName("loginId")
            @Expose
            private Integer loginId;

            public Integer getLoginId() {
                return loginId;
            }
        }
    }
}
