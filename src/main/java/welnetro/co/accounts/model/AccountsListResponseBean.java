/*
 * Models a paged account-list reply that Gson maps to and from JSON, with each @SerializedName
 * giving the JSON key for its field. The outer bean holds a message and a Response. Response
 * carries the paging counters and a list of AccountsList entries, and each entry may hold one
 * AccountMaster and a list of GroupsBean. No method checks or links any values: each getter
 * returns what was last set or mapped, and a reference-typed getter returns null where the key was
 * absent. AccountsList also offers nameComparator, which orders entries by username without regard
 * to letter case.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("ALL")
public class AccountsListResponseBean implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Holds the nested "response" object. It is null when the reply lacks that key, so callers
     * must check it before reading the paging fields or the list.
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


    /**
     * Non-static inner class, so every instance carries a hidden reference to an enclosing
     * AccountsListResponseBean. Java code must create it as outer.new Response(), and Java
     * serialization of a Response also writes that enclosing bean.
     */
    public class Response implements Serializable {
        /**
         * The four paging counters are boxed Integers, so each is null rather than 0 when its key
         * is missing. Nothing here checks that currentPage lies within totalPages or that the list
         * size matches pageLimit.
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
         * The JSON key "list" maps to the Java name accountsList. Renaming the field leaves the
         * JSON format unchanged, but changing the annotation value changes which key is read. The
         * null initializer equals the Java default, so an absent key gives null, not an empty
         * list.
         */
        @SerializedName("list")
        @Expose
        private List<AccountsList> accountsList = null;

        /**
         * Returns the stored list itself, so changes made through the returned list alter this
         * Response.
         */
        public List<AccountsList> getAccountsList() {
            return accountsList;
        }

        public void setAccountsList(List<AccountsList> accountsList) {
            this.accountsList = accountsList;
        }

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

        public Integer getTotalRecords() {
            return totalRecords;
        }

        public void setTotalRecords(Integer totalRecords) {
            this.totalRecords = totalRecords;
        }

        public Integer getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(Integer totalPages) {
            this.totalPages = totalPages;
        }

    }


    /**
     * Also a non-static inner class, so the same enclosing-instance rule as for Response applies.
     * It carries the account's name and scenario as plain strings.
     */
    public  class AccountMaster implements Serializable{
        @SerializedName("accountName")
        @Expose
        private String accountName;
        @SerializedName("scenario")
        @Expose
        private String scenario;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getScenario() {
            return scenario;
        }

        public void setScenario(String scenario) {
            this.scenario = scenario;
        }
    }

    /**
     * Static nested class, so it needs no outer instance. Its only constructor takes accountType
     * and there is no no-argument constructor, so an entry built in code starts with only that
     * field set. Every other field keeps its initializer or Java default.
     */
    public static class AccountsList implements Serializable {

        /**
         * isInProgress, isChecked and isDisabled are primitive booleans initialised to false.
         * False is already the Java default, so an entry reads false for each whether or not the
         * initializers run, and a missing key never yields null.
         */
        @SerializedName("isInProgress")
        @Expose
        private boolean isInProgress = false;

        public AccountsList(String accountType) {
            this.accountType = accountType;
        }

        @SerializedName("fbAppInstall")
        @Expose
        private String fbAppInstall;

        public String getFbAppInstall() {
            return fbAppInstall;
        }

        public void setFbAppInstall(String fbAppInstall) {
            this.fbAppInstall = fbAppInstall;
        }

        @SerializedName("accessType")
        @Expose
        private String accessType;
        @SerializedName("analyticsAccess")
        @Expose
        private String analyticsAccess;
        /**
         * hasInbox, hasAnalytics, isLocked, isBlocked and isPaused are Strings rather than
         * booleans, so callers must compare text. inboxCount is likewise a String, not a number.
         */
        @SerializedName("hasInbox")
        @Expose
        private String hasInbox;
        @SerializedName("hasAnalytics")
        @Expose
        private String hasAnalytics;
        @SerializedName("pageId")
        @Expose
        private String pageId;
        /**
         * Has no getter or setter, so only reflective access such as Gson's can reach this private
         * field. The same holds for shortenerId, isBlocked and color.
         */
        @SerializedName("pageAccessToken")
        @Expose
        private String pageAccessToken;
        @SerializedName("shortenerId")
        @Expose
        private Integer shortenerId;
        @SerializedName("systemBaseStatus")
        @Expose
        private String systemBaseStatus;
        /**
         * A nested JSON object whose type is the inner class AccountMaster. It is null when the
         * key is absent.
         */
        @SerializedName("accountMaster")
        @Expose
        private AccountMaster accountMaster;
        @SerializedName("inboxAccess")
        @Expose
        private String inboxAccess;
        @SerializedName("inboxCount")
        @Expose
        private String inboxCount;
        @SerializedName("isLocked")
        @Expose
        private String isLocked;
        @SerializedName("accessSecret")
        @Expose
        private String accessSecret;
        @SerializedName("accountId")
        @Expose
        private Integer accountId;
        @SerializedName("profileUniqueId")
        @Expose
        private String profileUniqueId;
        @SerializedName("uniqueId")
        @Expose
        private String uniqueId;
        @SerializedName("expiryHeader")
        @Expose
        private String expiryHeader;
        /**
         * Primitive boolean with no initializer, so it reads false when "isEnabled" is missing.
         * Its accessors isEnabled and setEnabled follow JavaBeans boolean naming, so a
         * getter-based tool sees the property "enabled" while the JSON key stays "isEnabled".
         */
        @SerializedName("isEnabled")
        @Expose
        private boolean isEnabled;
        @SerializedName("accessToken")
        @Expose
        private String accessToken;
        @SerializedName("accountUrl")
        @Expose
        private String accountUrl;
        @SerializedName("loginId")
        @Expose
        private Integer loginId;
        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("isChecked")
        @Expose
        private boolean isChecked = false;
        @SerializedName("isDisabled")
        @Expose
        private boolean isDisabled = false;
        @SerializedName("accountUsername")
        @Expose
        private String accountUsername;
        @SerializedName("isBlocked")
        @Expose
        private String isBlocked;
        @SerializedName("isPaused")
        @Expose
        private String isPaused;
        /**
         * Has no private modifier, so code in the same package can read or write it directly
         * without the setter. It is the only field the constructor sets.
         */
        @SerializedName("accountType")
        @Expose
        String accountType;
        @SerializedName("profilePicture")
        @Expose
        private String profilePicture;

        public String getAccessSecret() {
            return accessSecret;
        }

        public void setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
        }

        public Integer getAccountId() {
            return accountId;
        }

        public void setAccountId(Integer accountId) {
            this.accountId = accountId;
        }

        public String getProfileUniqueId() {
            return profileUniqueId;
        }

        public void setProfileUniqueId(String profileUniqueId) {
            this.profileUniqueId = profileUniqueId;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        @SerializedName("color")
        @Expose
        private String color;

        public String getExpiryHeader() {
            return expiryHeader;
        }

        public void setExpiryHeader(String expiryHeader) {
            this.expiryHeader = expiryHeader;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccountUrl() {
            return accountUrl;
        }

        public void setAccountUrl(String accountUrl) {
            this.accountUrl = accountUrl;
        }

        public Integer getLoginId() {
            return loginId;
        }

        public void setLoginId(Integer loginId) {
            this.loginId = loginId;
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

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isDisabled() {
            return isDisabled;
        }

        public void setDisabled(boolean disabled) {
            isDisabled = disabled;
        }

        public String getAccountUsername() {
            return accountUsername;
        }

        public void setAccountUsername(String accountUsername) {
            this.accountUsername = accountUsername;
        }

        public String getAccessType() {
            return accessType;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public String getIsPaused() {
            return isPaused;
        }

        public void setIsPaused(String isPaused) {
            this.isPaused = isPaused;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        /**
         * Returns the stored list itself; the field it reads is declared further down.
         */
        public List<GroupsBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        /**
         * Each element of the "groups" array becomes a GroupsBean. A missing key leaves null
         * rather than an empty list.
         */
        @SerializedName("groups")
        @Expose
        private List<GroupsBean> groups = null;

        public String getAnalyticsAccess() {
            return analyticsAccess;
        }

        public void setAnalyticsAccess(String analyticsAccess) {
            this.analyticsAccess = analyticsAccess;
        }

        public String getHasInbox() {
            return hasInbox;
        }

        public void setHasInbox(String hasInbox) {
            this.hasInbox = hasInbox;
        }

        public String getHasAnalytics() {
            return hasAnalytics;
        }

        public void setHasAnalytics(String hasAnalytics) {
            this.hasAnalytics = hasAnalytics;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getSystemBaseStatus() {
            return systemBaseStatus;
        }

        public void setSystemBaseStatus(String systemBaseStatus) {
            this.systemBaseStatus = systemBaseStatus;
        }

        public AccountMaster getAccountMaster() {
            return accountMaster;
        }

        public void setAccountMaster(AccountMaster accountMaster) {
            this.accountMaster = accountMaster;
        }

        public String getInboxAccess() {
            return inboxAccess;
        }

        public void setInboxAccess(String inboxAccess) {
            this.inboxAccess = inboxAccess;
        }

        public String getInboxCount() {
            return inboxCount;
        }

        public void setInboxCount(String inboxCount) {
            this.inboxCount = inboxCount;
        }

        public String getIsLocked() {
            return isLocked;
        }

        public void setIsLocked(String isLocked) {
            this.isLocked = isLocked;
        }

        /**
         * Lowercases both usernames before comparing. For example, "Bob" and "alice" compare as
         * "bob" and "alice", so "alice" sorts first, whereas plain String comparison puts "Bob"
         * first because 'B' (66) precedes 'a' (97). Names that differ only in case compare as 0.
         * Both usernames must be non-null, because toLowerCase on a null one throws
         * NullPointerException. toLowerCase() uses the default locale.
         */
        public static Comparator<AccountsList> nameComparator = (o1, o2) -> {
            return  o1.getAccountUsername().toLowerCase()
                    .compareTo( o2.getAccountUsername().toLowerCase()
                    );
        };

    }

    /**
     * Its JSON keys are the snake_case "group_name" and "id", unlike the camelCase keys used by
     * the other classes here, so the JSON must use these exact spellings.
     */
    public static class GroupsBean implements Serializable {
        @SerializedName("group_name")
        @Expose
        private String groupName;

        /**
         * Takes the id first and the name second, the reverse of the field declaration order.
         */
        public GroupsBean(Integer groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @SerializedName("id")
        @Expose
        private Integer groupId;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public void setGroupId(Integer groupId) {
            this.groupId = groupId;
        }
    }
}
