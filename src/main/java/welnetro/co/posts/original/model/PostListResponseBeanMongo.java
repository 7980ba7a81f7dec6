/*
 * Holds the parsed post listing from the Mongo-backed source, with the same status, message and
 * paged response shape as PostListResponseBean. Rows differ in three ways: the post id is the
 * String postId instead of an Integer logId, isAuto and isPaused are real booleans, and isPaused
 * can be read through two getters. As in the other listing, only postExtraParams and newDate can
 * be changed after parsing. Object fields are null for missing keys.
 */
package welnetro.co.posts.original.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of posts/{type} (Mongo source).
 * The row class is named List, so java.util.List is written out in full here.
 */
public class PostListResponseBeanMongo {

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

        /**
         * Null when the response has no list key, so check before iterating.
         */
        @SerializedName("list")
        @Expose
        private java.util.List<List> list;
        /**
         * With pageLimit 10 and totalRecords 25, three pages hold all rows: 10, 10 and 5.
         */
        @SerializedName("pageLimit")
        @Expose
        private Integer pageLimit;
        @SerializedName("totalRecords")
        @Expose
        private Integer totalRecords;

        public java.util.List<List> getList() {
            return list;
        }

        public Integer getPageLimit() {
            return pageLimit;
        }

        public Integer getTotalRecords() {
            return totalRecords;
        }
    }

    /**
     * One post row. Flags are booleans.
     * newDate is set by the list screen (first row of a new day), not by the server.
     */
    public static class List {

        /**
         * String id, so compare it with equals rather than ==; it is null when the row has no
         * postId.
         */
        @SerializedName("postId")
        @Expose
        private String postId;
        @SerializedName("accountId")
        @Expose
        private Integer accountId;
        @SerializedName("accountUsername")
        @Expose
        private String accountUsername;
        @SerializedName("accessType")
        @Expose
        private String accessType;
        /**
         * Boxed Boolean, so null is possible here, unlike the primitive flags further down.
         */
        @SerializedName("created")
        @Expose
        private Boolean created;
        @SerializedName("postStatus")
        @Expose
        private String postStatus;
        @SerializedName("errorMsg")
        @Expose
        private String errorMsg;
        @SerializedName("postType")
        @Expose
        private String postType;
        @SerializedName("postDate")
        @Expose
        private String postDate;
        @SerializedName("postDateFormat")
        @Expose
        private String postDateFormat;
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
         * Separate lists for full images and thumbnails; this class does not keep their lengths in
         * step.
         */
        @SerializedName("postImage")
        @Expose
        private java.util.List<String> postImage;
        @SerializedName("thumbImage")
        @Expose
        private java.util.List<String> thumbImage;
        @SerializedName("postVideo")
        @Expose
        private String postVideo;
        /**
         * Can be replaced after parsing through setPostExtraParams.
         */
        @SerializedName("postExtraParams")
        @Expose
        private String postExtraParams;
        @SerializedName("isAdvancePost")
        @Expose
        private boolean isAdvancePost;
        /**
         * Primitive booleans, so a missing isAuto or isPaused key reads as false; isAuto(),
         * isPaused() and getIsPaused() return them as they are.
         */
        @SerializedName("isAuto")
        @Expose
        private boolean isAuto;
        @SerializedName("isPaused")
        @Expose
        private boolean isPaused;
        @SerializedName("canMoveToTop")
        @Expose
        private boolean canMoveToTop;

        private boolean newDate;

        public String getPostId() {
            return postId;
        }

        public Integer getAccountId() {
            return accountId;
        }

        public String getAccountUsername() {
            return accountUsername;
        }

        public String getAccessType() {
            return accessType;
        }

        public Boolean getCreated() {
            return created;
        }

        public String getPostStatus() {
            return postStatus;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getPostType() {
            return postType;
        }

        public String getPostDate() {
            return postDate;
        }

        public String getPostDateFormat() {
            return postDateFormat;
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

        public java.util.List<String> getPostImage() {
            return postImage;
        }

        public java.util.List<String> getThumbImage() {
            return thumbImage;
        }

        public String getPostVideo() {
            return postVideo;
        }

        public String getPostExtraParams() {
            return postExtraParams;
        }

        public void setPostExtraParams(String postExtraParams) {
            this.postExtraParams = postExtraParams;
        }

        public boolean getIsAdvancePost() {
            return isAdvancePost;
        }

        /**
         * Named isAuto() rather than getIsAuto() and returns boolean instead of a "Y"/"N" string,
         * so code written against PostListResponseBean rows needs changing to use it.
         */
        public boolean isAuto() {
            return isAuto;
        }

        public boolean isPaused() {
            return isPaused;
        }

        public boolean isCanMoveToTop() {
            return canMoveToTop;
        }

        /**
         * False for every row until a caller marks it with setNewDate(true).
         */
        public boolean isNewDate() {
            return newDate;
        }

        public void setNewDate(boolean newDate) {
            this.newDate = newDate;
        }

        /**
         * Returns the same field as isPaused(); either getter gives the same value.
         */
        public boolean getIsPaused() {
            return isPaused;
        }
    }
}
