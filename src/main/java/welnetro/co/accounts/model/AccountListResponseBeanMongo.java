/*
 * Models the Mongo server's paged account list for Gson. Response carries the paging counters and
 * one AccountsList per connected account. Each entry also keeps screen state (checked, disabled,
 * enabled, in progress, action), which travels with it when it is written back to JSON or put in a
 * Bundle. All nested types implement Serializable because Java serialization walks the whole
 * object graph and throws NotSerializableException on any member that is not. Most defaults exist
 * so that entries built from sparse JSON can be read without null checks.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mongo reply of GET accounts/list. Same shape and keys as AccountsListResponseBean, but the
 * status flags are booleans, group ids are strings, and isReconnect replaces systemBaseStatus.
 */
public class AccountListResponseBeanMongo implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "response" object; the list default below applies only once a
     * Response exists.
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

    public static class Response implements Serializable {

        /**
         * The boxed paging counters stay null when the server omits them, so unboxing one into an
         * int throws; check them before doing page arithmetic.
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
         * JSON key "list", as in the SQL bean. Starts empty, since the caller reads size() directly.
         */
        @SerializedName("list")
        @Expose
        private List<AccountsList> accountsList = new ArrayList<>();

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
         * Returns the stored list itself, so callers that add or remove entries change this
         * Response.
         */
        public List<AccountsList> getAccountsList() {
            return accountsList;
        }

        public void setAccountsList(List<AccountsList> accountsList) {
            // Replacing the list with null drops the empty default, so getAccountsList().size()
            // would then throw.
            this.accountsList = accountsList;
        }
    }

    /**
     * One connected account. Also stored as JSON in the ACCOUNTSLIST preference and passed in
     * Bundles, so it has a no-argument constructor and is Serializable.
     */
    public static class AccountsList implements Serializable {

        /**
         * Boxed, unlike the boolean flags, so a missing loginId reads as null rather than as a
         * default value.
         */
        @SerializedName("loginId")
        @Expose
        private Integer loginId;
        /**
         * The network's account type id (see AccountTypeDetails).
         */
        @SerializedName("accountId")
        @Expose
        private Integer accountId;
        @SerializedName("accountType")
        @Expose
        private String accountType;
        @SerializedName("accountUsername")
        @Expose
        private String accountUsername;
        @SerializedName("accountUrl")
        @Expose
        private String accountUrl;
        @SerializedName("profilePicture")
        @Expose
        private String profilePicture;
        @SerializedName("uniqueId")
        @Expose
        private String uniqueId;
        /**
         * The network's id of the profile (Twitter), which its own inbox messages carry.
         */
        @SerializedName("profileUniqueId")
        @Expose
        private String profileUniqueId;
        /**
         * Whether the social inbox serves this account.
         */
        @SerializedName("inboxAccess")
        @Expose
        private boolean inboxAccess;
        @SerializedName("pageId")
        @Expose
        private String pageId;
        /**
         * "C" when the account is shared with a client, "" otherwise.
         */
        @SerializedName("accessType")
        @Expose
        private String accessType = "";
        /**
         * Starts at 0 so an absent key unboxes to zero; Gson overwrites it with null if the JSON
         * sends an explicit null.
         */
        @SerializedName("inboxCount")
        @Expose
        private Integer inboxCount = 0;
        /**
         * Primitive flags default to false when their key is missing, so an entry without them
         * reads as unlocked, not paused and not needing a reconnect.
         */
        @SerializedName("isLocked")
        @Expose
        private boolean isLocked;
        @SerializedName("isPaused")
        @Expose
        private boolean isPaused;
        /**
         * True when the account's token expired and it must be connected again.
         */
        @SerializedName("isReconnect")
        @Expose
        private boolean isReconnect;
        /**
         * Facebook groups: whether the app is installed in the group.
         */
        @SerializedName("fbAppInstall")
        @Expose
        private boolean fbAppInstall;
        /**
         * Starts empty so callers can loop over it or add to it without a null check when an entry
         * has no groups.
         */
        @SerializedName("groups")
        @Expose
        private List<GroupsBean> groups = new ArrayList<>();
        // View state, kept in the JSON like the SQL bean does.
        @SerializedName("isChecked")
        @Expose
        private boolean isChecked = false;
        /**
         * Starts false, so entries read from JSON without the key are not disabled; isDisabled and
         * isEnabled are separate fields, and this class does not keep them in step.
         */
        @SerializedName("isDisabled")
        @Expose
        private boolean isDisabled = false;
        /**
         * The only view flag that starts true: an entry created in code, or read from JSON without
         * the key, counts as enabled until set otherwise.
         */
        @SerializedName("isEnabled")
        @Expose
        private boolean isEnabled = true;
        @SerializedName("isInProgress")
        @Expose
        private boolean isInProgress = false;
        /**
         * Has no default, so action stays null until set, both for new entries and for JSON
         * without the key.
         */
        @SerializedName("action")
        @Expose
        private String action;

        public Integer getLoginId() {
            return loginId;
        }

        public void setLoginId(Integer loginId) {
            this.loginId = loginId;
        }

        public Integer getAccountId() {
            return accountId;
        }

        public void setAccountId(Integer accountId) {
            this.accountId = accountId;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getAccountUsername() {
            return accountUsername;
        }

        public void setAccountUsername(String accountUsername) {
            this.accountUsername = accountUsername;
        }

        public String getAccountUrl() {
            return accountUrl;
        }

        public void setAccountUrl(String accountUrl) {
            this.accountUrl = accountUrl;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        /**
         * No setter exists for profileUniqueId, so its value only ever comes from deserialized
         * JSON or a Java-serialized copy.
         */
        public String getProfileUniqueId() {
            return profileUniqueId;
        }

        /**
         * Read-only like profileUniqueId; it is a primitive, so entries without the key read as
         * having no inbox access.
         */
        public boolean getInboxAccess() {
            return inboxAccess;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        /**
         * Gson keeps the "" default when the key is absent, so comparing the result with "C" needs
         * no null guard in that case; an explicit JSON null or setAccessType(null) still yields
         * null.
         */
        public String getAccessType() {
            return accessType;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public Integer getInboxCount() {
            return inboxCount;
        }

        public void setInboxCount(Integer inboxCount) {
            this.inboxCount = inboxCount;
        }

        /**
         * Gson binds fields, not accessors, so the naming of getIsLocked, isPaused and isReconnect
         * has no effect on the JSON keys.
         */
        public boolean getIsLocked() {
            return isLocked;
        }

        public void setIsLocked(boolean isLocked) {
            this.isLocked = isLocked;
        }

        public boolean isPaused() {
            return isPaused;
        }

        public void setPaused(boolean paused) {
            isPaused = paused;
        }

        public boolean isReconnect() {
            return isReconnect;
        }

        public void setReconnect(boolean reconnect) {
            isReconnect = reconnect;
        }

        public boolean getFbAppInstall() {
            return fbAppInstall;
        }

        public void setFbAppInstall(boolean fbAppInstall) {
            this.fbAppInstall = fbAppInstall;
        }

        /**
         * The stored list itself; callers add and remove entries in place.
         */
        public List<GroupsBean> getGroups() {
            return groups;
        }

        /**
         * Replaces the list reference; passing null undoes the empty default and makes later loops
         * over getGroups throw.
         */
        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Changes only this entry; several entries can be checked at once, since nothing here
         * clears the others.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isDisabled() {
            return isDisabled;
        }

        public void setDisabled(boolean disabled) {
            isDisabled = disabled;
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

    /**
     * A group the account belongs to. Same JSON keys as the SQL GroupsBean ("id", "group_name"),
     * but the id is a string.
     */
    public static class GroupsBean implements Serializable {

        /**
         * Because GroupsBean has no no-argument constructor, Gson creates deserialized objects
         * without calling the two-argument one, so both fields come only from the JSON and may be
         * null.
         */
        @SerializedName("id")
        @Expose
        private String groupId;
        @SerializedName("group_name")
        @Expose
        private String groupName;

        /**
         * Id first, then name.
         */
        public GroupsBean(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }

        /**
         * The id is a String even when it looks numeric, so compare it with equals; == would test
         * reference identity.
         */
        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
