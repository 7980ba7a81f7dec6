/*
 * Gson reads the paged group-list reply into this bean. The top level holds a message and a
 * Response, and the Response holds the paging counters and a list of GroupList entries. Each
 * GroupList pairs an Integer group id, a name and a description with its member accounts, typed as
 * AccountsListResponseBean.AccountsList. It also carries three view flags and an action string,
 * which go back out with it whenever the object is written as JSON. The paging numbers are stored
 * as sent; nothing here checks them against each other or against the list size.
 */
package welnetro.co.groups.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import welnetro.co.accounts.model.AccountsListResponseBean;

/**
 * Reply of GET group/list: groups with Integer ids and their member accounts.
 */
public class GroupListResponseBean {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no response object, so callers need a null check before they reach
     * the group list.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        /**
         * All four paging counters are boxed, so each is null when its key is missing, and
         * unboxing one (for example comparing currentPage with totalPages) then throws a
         * NullPointerException.
         */
        @SerializedName("currentPage")
        @Expose
        private Integer currentPage;
        @SerializedName("pageLimit")
        @Expose
        private Integer pageLimit;
        @SerializedName("totalPages")
        @Expose
        private Integer totalPages;
        @SerializedName("totalRecords")
        @Expose
        private Integer totalRecords;
        /**
         * Starts empty, since the caller reads size() directly.
         */
        @SerializedName("groupList")
        @Expose
        private List<GroupList> groupList = new ArrayList<>();

        public Integer getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(Integer currentPage) {
            this.currentPage = currentPage;
        }

        public Integer getPageLimit() {
            return pageLimit;
        }

        public void setPageLimit(Integer pageLimit) {
            this.pageLimit = pageLimit;
        }

        public Integer getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(Integer totalPages) {
            this.totalPages = totalPages;
        }

        public Integer getTotalRecords() {
            return totalRecords;
        }

        public void setTotalRecords(Integer totalRecords) {
            this.totalRecords = totalRecords;
        }

        /**
         * Returns the live list. Gson's reflective reading stores an explicit JSON null over the
         * empty default, so the list is only sure to be non-null when the key is absent or holds
         * an array.
         */
        public List<GroupList> getGroupList() {
            return groupList;
        }

        /**
         * Accepts null, which drops the empty default that size() callers depend on.
         */
        public void setGroupList(List<GroupList> groupList) {
            this.groupList = groupList;
        }
    }

    /**
     * One group with its member accounts. Also stored as JSON in the GROUPSLIST preference, so it
     * keeps a no-argument constructor (Gson then applies the defaults below).
     */
    public static class GroupList implements Serializable {

        /**
         * Integer here but String in GroupListResponseBeanMongo, so moving a group between the two
         * beans needs an explicit id conversion.
         */
        @SerializedName("groupId")
        @Expose
        private Integer groupId;
        @SerializedName("groupName")
        @Expose
        private String groupName;
        @SerializedName("groupDesc")
        @Expose
        private String groupDesc;
        /**
         * The empty default means a group sent without this key reports zero members; as with
         * groupList, a key present with null replaces the default with null.
         */
        @SerializedName("accounts")
        @Expose
        private List<AccountsListResponseBean.AccountsList> accounts = new ArrayList<>();
        // View state, kept in the JSON like the accounts beans do.
        @SerializedName("isChecked")
        @Expose
        private boolean isChecked = false;
        /**
         * Unlike the other two flags this starts true, so a group read without the key, or built
         * with either constructor, counts as enabled.
         */
        @SerializedName("isEnabled")
        @Expose
        private boolean isEnabled = true;
        @SerializedName("isInProgress")
        @Expose
        private boolean isInProgress = false;
        /**
         * No default: null until it is set or read from the JSON.
         */
        @SerializedName("action")
        @Expose
        private String action;

        /**
         * Empty on purpose; all starting values come from the field initializers.
         */
        public GroupList() {
        }

        /**
         * Id, name, description, then the member accounts (stored as passed, not copied).
         */
        public GroupList(Integer groupId, String groupName, String groupDesc, List<AccountsListResponseBean.AccountsList> accounts) {
            // Field initializers run before this body, so the flags keep their defaults
            // (unchecked, enabled, not in progress) and action stays null. Only accounts is
            // replaced, and passing null leaves it null.
            this.groupId = groupId;
            this.groupName = groupName;
            this.groupDesc = groupDesc;
            this.accounts = accounts;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public void setGroupId(Integer groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public void setGroupDesc(String groupDesc) {
            this.groupDesc = groupDesc;
        }

        /**
         * The stored list itself; callers add and remove members in place.
         */
        public List<AccountsListResponseBean.AccountsList> getAccounts() {
            return accounts;
        }

        /**
         * Swaps the reference; anyone still holding the old list from getAccounts() keeps editing
         * that old list, not this one.
         */
        public void setAccounts(List<AccountsListResponseBean.AccountsList> accounts) {
            this.accounts = accounts;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The flag setters change only this object; nothing here notifies a view that shows it.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        public boolean isInProgress() {
            return isInProgress;
        }

        public void setInProgress(boolean inProgress) {
            isInProgress = inProgress;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
