/*
 * Gson-mapped reply for one page of the inbox list. The outer object wraps Response, which holds
 * the rows and the paging numbers, and each row is a List entry. Rows are read through getters,
 * while isArchive, messageCount and the device-only checkToArchive can be changed in place, so a
 * row can be updated without parsing the page again.
 */
package welnetro.co.socialinbox.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of GET inbox/list/{loginId}. The row class is named List, so java.util.List is written
 * out in full here.
 */
public class InboxListResponseBean {

    /**
     * Null when the JSON has no "response" object, so callers must check it before calling
     * getList.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        /**
         * Null if the page has no "list" key, while an explicit empty array gives an empty list.
         */
        @SerializedName("list")
        @Expose
        private java.util.List<List> list = null;
        /**
         * The paging numbers come back boxed and may be null. For example, pageLimit 20 and
         * totalRecords 45 mean ceil(45 / 20) = 3 pages in total.
         */
        @SerializedName("pageLimit")
        @Expose
        private Integer pageLimit;
        @SerializedName("currentPage")
        @Expose
        private Integer currentPage;
        @SerializedName("totalRecords")
        @Expose
        private Integer totalRecords;

        public java.util.List<List> getList() {
            return list;
        }

        public Integer getPageLimit() {
            return pageLimit;
        }

        public Integer getCurrentPage() {
            return currentPage;
        }

        public Integer getTotalRecords() {
            return totalRecords;
        }
    }

    /**
     * One inbox row. type is "comment", "post" or "conversation" (Facebook), "mention" or
     * "conversation" (Twitter), "review" or "question" (GMB). checkToArchive is the row's
     * selection for bulk "mark done" and is not part of the JSON.
     */
    public static class List {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("postId")
        @Expose
        private String postId;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("userImage")
        @Expose
        private String userImage;
        @SerializedName("screenName")
        @Expose
        private String screenName;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("time")
        @Expose
        private String time;
        /**
         * Primitive boolean, so a missing or null "isArchive" reads as false and the row counts as
         * not archived.
         */
        @SerializedName("isArchive")
        @Expose
        private boolean isArchive;
        /**
         * Defaults to 0 when the key is absent, because Gson builds the row through its implicit
         * no-arg constructor and the initializer runs first. An explicit JSON null still
         * overwrites it with null.
         */
        @SerializedName("messageCount")
        @Expose
        private Integer messageCount = 0;

        /**
         * transient, so Gson neither reads nor writes it, and every freshly parsed row starts
         * unchecked.
         */
        private transient boolean checkToArchive;

        public String getId() {
            return id;
        }

        public String getPostId() {
            return postId;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }

        public boolean getIsArchive() {
            return isArchive;
        }

        public void setIsArchive(boolean isArchive) {
            this.isArchive = isArchive;
        }

        public Integer getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(Integer messageCount) {
            this.messageCount = messageCount;
        }

        public boolean isCheckToArchive() {
            return checkToArchive;
        }

        public void setCheckToArchive(boolean checkToArchive) {
            this.checkToArchive = checkToArchive;
        }
    }
}
