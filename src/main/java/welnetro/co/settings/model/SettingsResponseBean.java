/*
 * Gson model of the settings reply from the SQL source, nested as message, then response, then
 * setting. The setting covers account state, company identity, display formats, feature switches,
 * permissions and the team panels the user can switch to. Every class implements Serializable
 * because a Setting travels inside an Android Bundle, and Java serialization walks its whole
 * object graph, including Permission and each TeamOwner. Flags stay as the server's strings. Only
 * toMongo turns the few the upgrade alert reads into booleans, building the Mongo-shaped Setting
 * so that code written against that form can read them.
 */
package welnetro.co.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET user/setting for the SQL source: flags as "Y"/"N" strings, ids as Integer. See
 * SettingsResponseBeanMongo for the Mongo source.
 */
public class SettingsResponseBean implements Serializable {

    /**
     * Server status text that sits beside response; it is not needed to read the settings.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "response" key, so check it before calling getSetting().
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
     * Only wraps the setting object. The path to the data is getResponse().getSetting(), and
     * either step is null when its key is absent.
     */
    public static class Response implements Serializable {
        @SerializedName("setting")
        @Expose
        private Setting setting;

        public Setting getSetting() {
            return setting;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }
    }

    /**
     * Passed in a Bundle under "settings" when the account is locked.
     */
    public static class Setting implements Serializable {

        /**
         * Raw role string as sent; nothing in this class interprets it.
         */
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("timeZone")
        @Expose
        private String timeZone;
        /**
         * "Y" or "N", as are the other flags below.
         */
        @SerializedName("isActive")
        @Expose
        private String isActive;
        /**
         * Read by toMongo, which treats only the exact string "Y" as locked.
         */
        @SerializedName("isLocked")
        @Expose
        private String isLocked;
        @SerializedName("userLocked")
        @Expose
        private String userLocked;
        @SerializedName("companyEmail")
        @Expose
        private String companyEmail;
        @SerializedName("companyName")
        @Expose
        private String companyName;
        @SerializedName("contactName")
        @Expose
        private String contactName;
        /**
         * Boxed, so a missing key leaves null, and unboxing into an int would throw
         * NullPointerException; check for null first.
         */
        @SerializedName("companyId")
        @Expose
        private Integer companyId;
        @SerializedName("membershipId")
        @Expose
        private Integer membershipId;
        /**
         * Company id of the team panel in use; 0 for the own panel.
         */
        @SerializedName("loginAs")
        @Expose
        private Integer loginAs;
        /**
         * "N", "P" or "Y"; only "N" offers the trial.
         */
        @SerializedName("trialUsed")
        @Expose
        private String trialUsed;
        /**
         * Kept as the server's pattern string; it is not parsed or checked here.
         */
        @SerializedName("dateFormat")
        @Expose
        private String dateFormat;
        /**
         * "12" or "24".
         */
        @SerializedName("timeFormat")
        @Expose
        private String timeFormat;
        /**
         * Feature switches are plain strings like the other flags, so compare them with equals and
         * not with ==.
         */
        @SerializedName("enableDraft")
        @Expose
        private String enableDraft;
        @SerializedName("enableCurated")
        @Expose
        private String enableCurated;
        @SerializedName("enableAnalytics")
        @Expose
        private String enableAnalytics;
        @SerializedName("enableSocialInbox")
        @Expose
        private String enableSocialInbox;
        /**
         * Null when the reply carries no permission object.
         */
        @SerializedName("permission")
        @Expose
        private Permission permission;
        /**
         * Initialised to null, so a reply without this key gives null rather than an empty list;
         * callers must null-check before iterating.
         */
        @SerializedName("clientMediaAccounts")
        @Expose
        private List<String> clientMediaAccounts = null;
        @SerializedName("defaultLanguage")
        @Expose
        private String defaultLanguage;
        @SerializedName("suggCatId")
        @Expose
        private Integer suggCatId;
        /**
         * Null when absent, as with clientMediaAccounts. Each element must stay Serializable for
         * the Bundle transfer described above.
         */
        @SerializedName("teamOwners")
        @Expose
        private List<TeamOwner> teamOwners = null;
        /**
         * "Y" when the user works in another company's team panel; with allTeamMemberLocked and
         * expierDate it is read by the upgrade alert.
         */
        @SerializedName("loginAsTeamMember")
        @Expose
        private String loginAsTeamMember;
        @SerializedName("allTeamMemberLocked")
        @Expose
        private String allTeamMemberLocked;
        /**
         * Kept as the raw server string. Nothing here parses it, and toMongo copies it unchanged,
         * so its format is whatever the server sends.
         */
        @SerializedName("expierDate")
        @Expose
        private String expierDate;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getIsActive() {
            return isActive;
        }

        public void setIsActive(String isActive) {
            this.isActive = isActive;
        }

        public String getIsLocked() {
            return isLocked;
        }

        public void setIsLocked(String isLocked) {
            this.isLocked = isLocked;
        }

        public String getUserLocked() {
            return userLocked;
        }

        public void setUserLocked(String userLocked) {
            this.userLocked = userLocked;
        }

        public String getCompanyEmail() {
            return companyEmail;
        }

        public void setCompanyEmail(String companyEmail) {
            this.companyEmail = companyEmail;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        public Integer getMembershipId() {
            return membershipId;
        }

        public void setMembershipId(Integer membershipId) {
            this.membershipId = membershipId;
        }

        public Integer getLoginAs() {
            return loginAs;
        }

        public void setLoginAs(Integer loginAs) {
            this.loginAs = loginAs;
        }

        public String getTrialUsed() {
            return trialUsed;
        }

        public void setTrialUsed(String trialUsed) {
            this.trialUsed = trialUsed;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public void setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
        }

        public String getEnableDraft() {
            return enableDraft;
        }

        public void setEnableDraft(String enableDraft) {
            this.enableDraft = enableDraft;
        }

        public String getEnableCurated() {
            return enableCurated;
        }

        public void setEnableCurated(String enableCurated) {
            this.enableCurated = enableCurated;
        }

        public String getEnableAnalytics() {
            return enableAnalytics;
        }

        public void setEnableAnalytics(String enableAnalytics) {
            this.enableAnalytics = enableAnalytics;
        }

        public String getEnableSocialInbox() {
            return enableSocialInbox;
        }

        public void setEnableSocialInbox(String enableSocialInbox) {
            this.enableSocialInbox = enableSocialInbox;
        }

        public Permission getPermission() {
            return permission;
        }

        public void setPermission(Permission permission) {
            this.permission = permission;
        }

        public List<String> getClientMediaAccounts() {
            return clientMediaAccounts;
        }

        public void setClientMediaAccounts(List<String> clientMediaAccounts) {
            this.clientMediaAccounts = clientMediaAccounts;
        }

        public String getDefaultLanguage() {
            return defaultLanguage;
        }

        public void setDefaultLanguage(String defaultLanguage) {
            this.defaultLanguage = defaultLanguage;
        }

        public Integer getSuggCatId() {
            return suggCatId;
        }

        public void setSuggCatId(Integer suggCatId) {
            this.suggCatId = suggCatId;
        }

        public List<TeamOwner> getTeamOwners() {
            return teamOwners;
        }

        public void setTeamOwners(List<TeamOwner> teamOwners) {
            this.teamOwners = teamOwners;
        }

        /**
         * The fields the upgrade alert reads, in the Mongo form ("Y" becomes true).
         */
        public SettingsResponseBeanMongo.Setting toMongo() {
            // The Mongo Setting is an inner class, so creating it needs an enclosing
            // SettingsResponseBeanMongo instance; a new outer object is made just for that.
            SettingsResponseBeanMongo.Setting setting = new SettingsResponseBeanMongo().new Setting();
            // Case-sensitive and null-tolerant: "Y" gives true, while "N", "y" or a missing key
            // (null) all give false, because "Y".equals(null) is false.
            setting.setLocked("Y".equals(isLocked));
            // The same "Y" rule applies, so a reply without loginAsTeamMember maps to false.
            setting.setLoginAsTeamMember("Y".equals(loginAsTeamMember));
            // The same "Y" rule; for example, allTeamMemberLocked "N" becomes false.
            setting.setAllTeamMemberLocked("Y".equals(allTeamMemberLocked));
            // Copied as is, with no date parsing, so a null here stays null in the Mongo form.
            setting.setExpierDate(expierDate);
            // The company name and email are copied as is, for the alert text.
            setting.setCompanyName(companyName);
            setting.setCompanyEmail(companyEmail);
            // Only these six fields are filled; every other field of the returned object keeps its
            // default value.
            return setting;
        }
    }

    /**
     * Each permission is kept as the server's string, one per action. The class is Serializable
     * because it travels with Setting in the Bundle.
     */
    public static class Permission implements Serializable {
        @SerializedName("viewPost")
        @Expose
        private String viewPost;
        @SerializedName("createPost")
        @Expose
        private String createPost;
        @SerializedName("connectAccount")
        @Expose
        private String connectAccount;
        @SerializedName("addFeed")
        @Expose
        private String addFeed;

        public String getViewPost() {
            return viewPost;
        }

        public void setViewPost(String viewPost) {
            this.viewPost = viewPost;
        }

        public String getCreatePost() {
            return createPost;
        }

        public void setCreatePost(String createPost) {
            this.createPost = createPost;
        }

        public String getConnectAccount() {
            return connectAccount;
        }

        public void setConnectAccount(String connectAccount) {
            this.connectAccount = connectAccount;
        }

        public String getAddFeed() {
            return addFeed;
        }

        public void setAddFeed(String addFeed) {
            this.addFeed = addFeed;
        }
    }

    /**
     * A team panel the user can switch to. Also stored as a JSON array under TEAMPANELSLIST.
     */
    public static class TeamOwner implements Serializable {
        /**
         * Holds the same company fields as Setting, one entry per panel, so a switch can take its
         * name, email and ids from here.
         */
        @SerializedName("companyName")
        @Expose
        private String companyName;
        @SerializedName("companyEmail")
        @Expose
        private String companyEmail;
        /**
         * Boxed like Setting.companyId: null when the key is missing, so unboxing it without a
         * check throws NullPointerException.
         */
        @SerializedName("companyId")
        @Expose
        private Integer companyId;
        @SerializedName("contactName")
        @Expose
        private String contactName;
        /**
         * Boxed, so an entry without a membership id reads null.
         */
        @SerializedName("membershipId")
        @Expose
        private Integer membershipId;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyEmail() {
            return companyEmail;
        }

        public void setCompanyEmail(String companyEmail) {
            this.companyEmail = companyEmail;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public Integer getMembershipId() {
            return membershipId;
        }

        public void setMembershipId(Integer membershipId) {
            this.membershipId = membershipId;
        }
    }
}
