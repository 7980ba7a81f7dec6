/*
 * Holds the decoded form of a settings reply whose JSON has a top-level message string and a
 * response object that wraps one setting object. When Gson reads or writes it, each field is
 * matched to the JSON key named in its @SerializedName, and Gson works on the fields directly,
 * without calling the getters or setters. Data flows from this root to Response, then to Setting,
 * and from Setting out to the permission, shortener and enterprise objects and to the team-owner
 * and additional-email lists. The nested types are non-static inner classes, so code that builds
 * one with new must do it through an instance of the outer class, and Java serialization of any of
 * them also writes that outer instance. No member checks or converts its input, and keys missing
 * from the JSON leave primitives false and object references null.
 */
package welnetro.co.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the reply. Either field can be null when its key is missing, so a chain such as
 * getResponse().getSetting().getRole() needs a null check at each step before the next call.
 */
public class SettingsResponseBeanMongo implements Serializable
{

    /**
     * Top-level message text, stored exactly as received; nothing in these classes reads or
     * interprets it.
     */
    @SerializedName("message")
    @Expose
    private String message;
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
     * One entry of the additionalEmails list in Setting. The id is a String here, so it compares
     * as text and not as a number.
     */
    public class AdditionalEmail implements Serializable
    {

        @SerializedName("emailAddress")
        @Expose
        private String emailAddress;
        @SerializedName("emailType")
        @Expose
        private String emailType;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Primitive boolean, so an entry whose JSON has no isVerified key reads as false, and
         * callers cannot tell a missing key from an explicit false.
         */
        @SerializedName("isVerified")
        @Expose
        private boolean isVerified;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public String getEmailType() {
            return emailType;
        }

        public void setEmailType(String emailType) {
            this.emailType = emailType;
        }

        public boolean getIsVerified() {
            return isVerified;
        }

        public void setIsVerified(boolean isVerified) {
            this.isVerified = isVerified;
        }

    }

    /**
     * Shortener defaults carried inside Setting, with mixed types: the id is a nullable Integer,
     * the domain id is an untyped Object, and the token and domain name are plain strings.
     */
    public class DefaultShortner implements Serializable
    {

        @SerializedName("shortenerAccessToken")
        @Expose
        private String shortenerAccessToken;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value: a number becomes a
         * Double, text a String, an object a map and an array a list. For example a value of 12
         * comes back as the Double 12.0, so check the runtime type before casting.
         */
        @SerializedName("shortenerDomainId")
        @Expose
        private Object shortenerDomainId;
        @SerializedName("shortenerDomainName")
        @Expose
        private String shortenerDomainName;
        /**
         * Integer rather than int, so a missing key leaves null, and unboxing it straight into an
         * int throws NullPointerException.
         */
        @SerializedName("shortenerId")
        @Expose
        private Integer shortenerId;

        public Integer getShortenerId() {
            return shortenerId;
        }

        public void setShortenerId(Integer shortenerId) {
            this.shortenerId = shortenerId;
        }

        public String getShortenerAccessToken() {
            return shortenerAccessToken;
        }

        public void setShortenerAccessToken(String shortenerAccessToken) {
            this.shortenerAccessToken = shortenerAccessToken;
        }

        public String getShortenerDomainName() {
            return shortenerDomainName;
        }

        public void setShortenerDomainName(String shortenerDomainName) {
            this.shortenerDomainName = shortenerDomainName;
        }

        public Object getShortenerDomainId() {
            return shortenerDomainId;
        }

        public void setShortenerDomainId(Object shortenerDomainId) {
            this.shortenerDomainId = shortenerDomainId;
        }

    }

    /**
     * Enterprise details carried inside Setting. The four color fields and extradata are untyped
     * Object and follow the same Gson rule as shortenerDomainId, while the logo and sprite fields
     * are strings that nothing here checks.
     */
    public class EnterpriseDetails implements Serializable
    {
        @SerializedName("enterpriseId")
        @Expose
        private Integer enterpriseId;
        /**
         * Whatever JSON sits under extradata is kept in Gson's generic form; writing the object
         * back reproduces that form, so a number sent as 5 is written out as 5.0.
         */
        @SerializedName("extradata")
        @Expose
        private Object extradata;
        @SerializedName("clientName")
        @Expose
        private String clientName;
        @SerializedName("companyLogo")
        @Expose
        private String companyLogo;
        /**
         * A color can arrive as any JSON type: a string stays a String and a nested object becomes
         * a map, so code that uses it must branch on the runtime type.
         */
        @SerializedName("sidebarColor")
        @Expose
        private Object sidebarColor;
        @SerializedName("sidebarWideMenuColor")
        @Expose
        private Object sidebarWideMenuColor;
        @SerializedName("primaryBtnColor")
        @Expose
        private Object primaryBtnColor;
        @SerializedName("secondaryBtnColor")
        @Expose
        private Object secondaryBtnColor;
        @SerializedName("iconSpriteImg")
        @Expose
        private String iconSpriteImg;


        /**
         * Nullable like the other Integer fields, so unbox only after a null check.
         */
        public Integer getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(Integer enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public Object getExtradata() {
            return extradata;
        }

        public void setExtradata(Object extradata) {
            this.extradata = extradata;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public void setCompanyLogo(String companyLogo) {
            this.companyLogo = companyLogo;
        }

        public Object getSidebarColor() {
            return sidebarColor;
        }

        public void setSidebarColor(Object sidebarColor) {
            this.sidebarColor = sidebarColor;
        }

        public Object getSidebarWideMenuColor() {
            return sidebarWideMenuColor;
        }

        public void setSidebarWideMenuColor(Object sidebarWideMenuColor) {
            this.sidebarWideMenuColor = sidebarWideMenuColor;
        }

        public Object getPrimaryBtnColor() {
            return primaryBtnColor;
        }

        public void setPrimaryBtnColor(Object primaryBtnColor) {
            this.primaryBtnColor = primaryBtnColor;
        }

        public Object getSecondaryBtnColor() {
            return secondaryBtnColor;
        }

        public void setSecondaryBtnColor(Object secondaryBtnColor) {
            this.secondaryBtnColor = secondaryBtnColor;
        }

        public String getIconSpriteImg() {
            return iconSpriteImg;
        }

        public void setIconSpriteImg(String iconSpriteImg) {
            this.iconSpriteImg = iconSpriteImg;
        }

    }

    /**
     * Holds only the appKey string. When the enterpriseSettings key is absent, Setting holds null
     * for the whole object, so getEnterpriseSettings().getAppKey() needs a null check on the first
     * call.
     */
    public class EnterpriseSettings implements Serializable
    {
        @SerializedName("appKey")
        @Expose
        private String appKey;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

    }

    /**
     * Permission flags nested in Setting. All five are primitive booleans, so a permission object
     * that omits a key gives false for it; if the permission object itself is absent,
     * getPermission returns null instead, and callers must handle both cases.
     */
    public class Permission implements Serializable
    {
        @SerializedName("viewPost")
        @Expose
        private boolean viewPost;
        @SerializedName("createPost")
        @Expose
        private boolean createPost;
        @SerializedName("connectAccount")
        @Expose
        private boolean connectAccount;
        @SerializedName("addFeed")
        @Expose
        private boolean addFeed;
        @SerializedName("canBoost")
        @Expose
        private boolean canBoost;

        public boolean isViewPost() {
            return viewPost;
        }

        public void setViewPost(boolean viewPost) {
            this.viewPost = viewPost;
        }

        public boolean isCreatePost() {
            return createPost;
        }

        public void setCreatePost(boolean createPost) {
            this.createPost = createPost;
        }

        public boolean isConnectAccount() {
            return connectAccount;
        }

        public void setConnectAccount(boolean connectAccount) {
            this.connectAccount = connectAccount;
        }

        public boolean isAddFeed() {
            return addFeed;
        }

        public void setAddFeed(boolean addFeed) {
            this.addFeed = addFeed;
        }

        public boolean isCanBoost() {
            return canBoost;
        }

        public void setCanBoost(boolean canBoost) {
            this.canBoost = canBoost;
        }
    }

    /**
     * Wrapper between the root and the settings object. Its only content is the setting key, so a
     * reply whose response object lacks that key yields a non-null Response holding a null
     * Setting.
     */
    public class Response implements Serializable
    {

        @SerializedName("setting")
        @Expose
        private Setting setting;

        /**
         * Returns the stored Setting as is, which is null when the key was missing.
         */
        public Setting getSetting() {
            return setting;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }

    }

    /**
     * Main settings record of a reply: role and lock flags, time and format preferences,
     * membership and billing fields, notification choices, feature flags and nested objects. Every
     * date, time zone and format value is kept as the raw String from the JSON; nothing here
     * parses or validates it, so callers must do so themselves.
     */
    public class Setting implements Serializable {

        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("timeZone")
        @Expose
        private String timeZone;
        /**
         * The JSON key is expierDate exactly; Gson matches keys by exact spelling, so changing
         * this string would leave the field null for any reply that still sends this key.
         */
        @SerializedName("expierDate")
        @Expose
        private String expierDate;
        /**
         * Field isActive is reached through getActive and setActive; Gson uses only the field and
         * its key, so the accessor names have no effect on parsing. The same holds for isLocked
         * with getLocked and setLocked.
         */
        @SerializedName("isActive")
        @Expose
        private boolean isActive;
        @SerializedName("isLocked")
        @Expose
        private boolean isLocked;
        @SerializedName("companyEmail")
        @Expose
        private String companyEmail;
        /**
         * membershipId, loginAs, previousMembershipId, reactivateTrialCount and calendarStartDay
         * are all Integer, so each is null when its key is missing. Compare them with equals or
         * after a null-checked unbox, since == on two Integer objects is only dependable for the
         * cached range -128 to 127.
         */
        @SerializedName("membershipId")
        @Expose
        private Integer membershipId;
        @SerializedName("loginAs")
        @Expose
        private Integer loginAs;
        /**
         * Kept as a String, so whatever JSON value arrives is held as text: Gson turns a JSON true
         * into the text "true", and callers must compare that text themselves.
         */
        @SerializedName("trialUsed")
        @Expose
        private String trialUsed;
        /**
         * The general and error notification groups each have a frequency string, a channel string
         * and a subscription flag, and the approval group has its own frequency and channel
         * strings; all are independent fields and nothing here ties one group to another.
         */
        @SerializedName("notificationFrequency")
        @Expose
        private String notificationFrequency;
        @SerializedName("notificationVia")
        @Expose
        private String notificationVia;
        @SerializedName("notificationSubscription")
        @Expose
        private boolean notificationSubscription;
        /**
         * Read from its own key, separate from isLocked and userLocked; nothing in this class
         * keeps the three flags consistent with each other.
         */
        @SerializedName("allTeamMemberLocked")
        @Expose
        private boolean allTeamMemberLocked;
        @SerializedName("loginAsTeamMember")
        @Expose
        private boolean loginAsTeamMember;
        @SerializedName("userLocked")
        @Expose
        private boolean userLocked;
        @SerializedName("utcOffset")
        @Expose
        private String utcOffset;
        @SerializedName("dateFormat")
        @Expose
        private String dateFormat;
        @SerializedName("timeFormat")
        @Expose
        private String timeFormat;
        @SerializedName("clientLogo")
        @Expose
        private String clientLogo;
        @SerializedName("clientOrgName")
        @Expose
        private String clientOrgName;
        @SerializedName("clientMessage")
        @Expose
        private String clientMessage;
        /**
         * The explicit null matches the default. A reply without this key leaves the list null,
         * not empty, so iterate only after a null check; teamOwners and additionalEmails behave
         * the same way.
         */
        @SerializedName("clientMediaAccounts")
        @Expose
        private List<String> clientMediaAccounts = null;
        @SerializedName("permission")
        @Expose
        private Permission permission;
        @SerializedName("defaultShortner")
        @Expose
        private DefaultShortner defaultShortner;
        /**
         * Untyped like the other Object fields; its Java type depends on the JSON value sent under
         * betaFeature.
         */
        @SerializedName("betaFeature")
        @Expose
        private Object betaFeature;
        @SerializedName("lastPaymentFrom")
        @Expose
        private String lastPaymentFrom;
        @SerializedName("chargebeeCustomerId")
        @Expose
        private String chargebeeCustomerId;
        @SerializedName("displayCalanderMove")
        @Expose
        private boolean displayCalanderMove;
        @SerializedName("previousMembershipId")
        @Expose
        private Integer previousMembershipId;
        @SerializedName("membershipName")
        @Expose
        private String membershipName;
        @SerializedName("postApprovalNotification")
        @Expose
        private boolean postApprovalNotification;
        @SerializedName("instagramNotification")
        @Expose
        private boolean instagramNotification;
        @SerializedName("errorNotificationFrequency")
        @Expose
        private String errorNotificationFrequency;
        @SerializedName("errorNotificationVia")
        @Expose
        private String errorNotificationVia;
        @SerializedName("approvalNotificationFrequency")
        @Expose
        private String approvalNotificationFrequency;
        @SerializedName("approvalNotificationVia")
        @Expose
        private String approvalNotificationVia;
        @SerializedName("errorSubscription")
        @Expose
        private boolean errorSubscription;
        @SerializedName("createdOn")
        @Expose
        private String createdOn;
        /**
         * Nested objects; each is null when its key is absent and is otherwise filled by the rules
         * of its own class.
         */
        @SerializedName("enterpriseDetails")
        @Expose
        private EnterpriseDetails enterpriseDetails;
        @SerializedName("enterpriseSettings")
        @Expose
        private EnterpriseSettings enterpriseSettings;
        /**
         * The flags from here to enableCanva are primitive booleans, so a reply that leaves one
         * out makes it read as false for any caller that tests it.
         */
        @SerializedName("enableClientConnect")
        @Expose
        private boolean enableClientConnect;
        @SerializedName("enableAnalytics")
        @Expose
        private boolean enableAnalytics;
        @SerializedName("enableCurated")
        @Expose
        private boolean enableCurated;
        @SerializedName("enableDraft")
        @Expose
        private boolean enableDraft;
        @SerializedName("enableSocialInbox")
        @Expose
        private boolean enableSocialInbox;
        @SerializedName("enablePdf")
        @Expose
        private boolean enablePdf;
        @SerializedName("linkedinAnalytics")
        @Expose
        private boolean linkedinAnalytics;
        @SerializedName("enableAdvancedPost")
        @Expose
        private boolean enableAdvancedPost;
        @SerializedName("enableCustomFields")
        @Expose
        private boolean enableCustomFields;
        @SerializedName("enableBoostPost")
        @Expose
        private boolean enableBoostPost;
        @SerializedName("enableBuffer")
        @Expose
        private boolean enableBuffer;
        @SerializedName("enableGiphy")
        @Expose
        private boolean enableGiphy;
        @SerializedName("enableDropbox")
        @Expose
        private boolean enableDropbox;
        @SerializedName("enableCanva")
        @Expose
        private boolean enableCanva;
        /**
         * Nullable Integer; a count sent as 3 arrives as Integer 3, while a missing key leaves
         * null rather than 0.
         */
        @SerializedName("reactivateTrialCount")
        @Expose
        private Integer reactivateTrialCount;
        @SerializedName("billCycle")
        @Expose
        private String billCycle;
        /**
         * Gson reads the element type from this generic declaration, so each entry is built as a
         * TeamOwnerMongo and not as a map.
         */
        @SerializedName("teamOwners")
        @Expose
        private List<TeamOwnerMongo> teamOwners = null;
        @SerializedName("calendarStartDay")
        @Expose
        private Integer calendarStartDay;
        @SerializedName("defaultLanguage")
        @Expose
        private String defaultLanguage;
        @SerializedName("additionalEmails")
        @Expose
        private List<AdditionalEmail> additionalEmails = null;
        /**
         * companyId is a String here but an Integer in TeamOwnerMongo, so matching an owner
         * against this record needs a conversion, for example String.valueOf on the Integer 42 to
         * compare with the text "42".
         */
        @SerializedName("companyId")
        @Expose
        private String companyId;
        @SerializedName("companyName")
        @Expose
        private String companyName;

        public String getExpierDate() {
            return expierDate;
        }

        public void setExpierDate(String expierDate) {
            this.expierDate = expierDate;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public boolean getActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        public boolean getLocked() {
            return isLocked;
        }

        public void setLocked(boolean locked) {
            isLocked = locked;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getTrialUsed() {
            return trialUsed;
        }

        public void setTrialUsed(String trialUsed) {
            this.trialUsed = trialUsed;
        }

        public Integer getLoginAs() {
            return loginAs;
        }

        public void setLoginAs(Integer loginAs) {
            this.loginAs = loginAs;
        }

        public Integer getMembershipId() {
            return membershipId;
        }

        public void setMembershipId(Integer membershipId) {
            this.membershipId = membershipId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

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

        public Integer getCalendarStartDay() {
            return calendarStartDay;
        }

        public void setCalendarStartDay(Integer calendarStartDay) {
            this.calendarStartDay = calendarStartDay;
        }

        public String getDefaultLanguage() {
            return defaultLanguage;
        }

        public void setDefaultLanguage(String defaultLanguage) {
            this.defaultLanguage = defaultLanguage;
        }

        public boolean getUserLocked() {
            return userLocked;
        }

        public void setUserLocked(boolean userLocked) {
            this.userLocked = userLocked;
        }

        public boolean getLoginAsTeamMember() {
            return loginAsTeamMember;
        }

        public void setLoginAsTeamMember(boolean loginAsTeamMember) {
            this.loginAsTeamMember = loginAsTeamMember;
        }

        public boolean getAllTeamMemberLocked() {
            return allTeamMemberLocked;
        }

        public void setAllTeamMemberLocked(boolean allTeamMemberLocked) {
            this.allTeamMemberLocked = allTeamMemberLocked;
        }

        public String getUtcOffset() {
            return utcOffset;
        }

        public void setUtcOffset(String utcOffset) {
            this.utcOffset = utcOffset;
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

        public String getClientLogo() {
            return clientLogo;
        }

        public void setClientLogo(String clientLogo) {
            this.clientLogo = clientLogo;
        }

        public String getClientOrgName() {
            return clientOrgName;
        }

        public void setClientOrgName(String clientOrgName) {
            this.clientOrgName = clientOrgName;
        }

        public String getClientMessage() {
            return clientMessage;
        }

        public void setClientMessage(String clientMessage) {
            this.clientMessage = clientMessage;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or clearing the result changes
         * this Setting; getTeamOwners and getAdditionalEmails work the same way.
         */
        public List<String> getClientMediaAccounts() {
            return clientMediaAccounts;
        }

        /**
         * Stores the given reference as is, null included, so later changes the caller makes to
         * that list show up here.
         */
        public void setClientMediaAccounts(List<String> clientMediaAccounts) {
            this.clientMediaAccounts = clientMediaAccounts;
        }

        public Permission getPermission() {
            return permission;
        }

        public void setPermission(Permission permission) {
            this.permission = permission;
        }

        public DefaultShortner getDefaultShortner() {
            return defaultShortner;
        }

        public void setDefaultShortner(DefaultShortner defaultShortner) {
            this.defaultShortner = defaultShortner;
        }

        public Object getBetaFeature() {
            return betaFeature;
        }

        public void setBetaFeature(Object betaFeature) {
            this.betaFeature = betaFeature;
        }

        public String getLastPaymentFrom() {
            return lastPaymentFrom;
        }

        public void setLastPaymentFrom(String lastPaymentFrom) {
            this.lastPaymentFrom = lastPaymentFrom;
        }

        public String getChargebeeCustomerId() {
            return chargebeeCustomerId;
        }

        public void setChargebeeCustomerId(String chargebeeCustomerId) {
            this.chargebeeCustomerId = chargebeeCustomerId;
        }

        public boolean getDisplayCalanderMove() {
            return displayCalanderMove;
        }

        public void setDisplayCalanderMove(boolean displayCalanderMove) {
            this.displayCalanderMove = displayCalanderMove;
        }

        public Integer getReactivateTrialCount() {
            return reactivateTrialCount;
        }

        public void setReactivateTrialCount(Integer reactivateTrialCount) {
            this.reactivateTrialCount = reactivateTrialCount;
        }

        public Integer getPreviousMembershipId() {
            return previousMembershipId;
        }

        public void setPreviousMembershipId(Integer previousMembershipId) {
            this.previousMembershipId = previousMembershipId;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public boolean isEnableClientConnect() {
            return enableClientConnect;
        }

        public void setEnableClientConnect(boolean enableClientConnect) {
            this.enableClientConnect = enableClientConnect;
        }

        public boolean isEnableAnalytics() {
            return enableAnalytics;
        }

        public void setEnableAnalytics(boolean enableAnalytics) {
            this.enableAnalytics = enableAnalytics;
        }

        public boolean isEnableCurated() {
            return enableCurated;
        }

        public void setEnableCurated(boolean enableCurated) {
            this.enableCurated = enableCurated;
        }

        public boolean isEnableDraft() {
            return enableDraft;
        }

        public void setEnableDraft(boolean enableDraft) {
            this.enableDraft = enableDraft;
        }

        public boolean isEnableSocialInbox() {
            return enableSocialInbox;
        }

        public void setEnableSocialInbox(boolean enableSocialInbox) {
            this.enableSocialInbox = enableSocialInbox;
        }

        public boolean isEnablePdf() {
            return enablePdf;
        }

        public void setEnablePdf(boolean enablePdf) {
            this.enablePdf = enablePdf;
        }

        public boolean isLinkedinAnalytics() {
            return linkedinAnalytics;
        }

        public void setLinkedinAnalytics(boolean linkedinAnalytics) {
            this.linkedinAnalytics = linkedinAnalytics;
        }

        public boolean isEnableAdvancedPost() {
            return enableAdvancedPost;
        }

        public void setEnableAdvancedPost(boolean enableAdvancedPost) {
            this.enableAdvancedPost = enableAdvancedPost;
        }

        public boolean isEnableCustomFields() {
            return enableCustomFields;
        }

        public void setEnableCustomFields(boolean enableCustomFields) {
            this.enableCustomFields = enableCustomFields;
        }

        public boolean isEnableBoostPost() {
            return enableBoostPost;
        }

        public void setEnableBoostPost(boolean enableBoostPost) {
            this.enableBoostPost = enableBoostPost;
        }

        public boolean isEnableBuffer() {
            return enableBuffer;
        }

        public void setEnableBuffer(boolean enableBuffer) {
            this.enableBuffer = enableBuffer;
        }

        public boolean isEnableGiphy() {
            return enableGiphy;
        }

        public void setEnableGiphy(boolean enableGiphy) {
            this.enableGiphy = enableGiphy;
        }

        public boolean isEnableDropbox() {
            return enableDropbox;
        }

        public void setEnableDropbox(boolean enableDropbox) {
            this.enableDropbox = enableDropbox;
        }

        public boolean isEnableCanva() {
            return enableCanva;
        }

        public void setEnableCanva(boolean enableCanva) {
            this.enableCanva = enableCanva;
        }

        public String getBillCycle() {
            return billCycle;
        }

        public void setBillCycle(String billCycle) {
            this.billCycle = billCycle;
        }

        public String getMembershipName() {
            return membershipName;
        }

        public void setMembershipName(String membershipName) {
            this.membershipName = membershipName;
        }

        public List<TeamOwnerMongo> getTeamOwners() {
            return teamOwners;
        }

        public void setTeamOwners(List<TeamOwnerMongo> teamOwners) {
            this.teamOwners = teamOwners;
        }

        public boolean isPostApprovalNotification() {
            return postApprovalNotification;
        }

        public void setPostApprovalNotification(boolean postApprovalNotification) {
            this.postApprovalNotification = postApprovalNotification;
        }

        public boolean isInstagramNotification() {
            return instagramNotification;
        }

        public void setInstagramNotification(boolean instagramNotification) {
            this.instagramNotification = instagramNotification;
        }

        public String getErrorNotificationFrequency() {
            return errorNotificationFrequency;
        }

        public void setErrorNotificationFrequency(String errorNotificationFrequency) {
            this.errorNotificationFrequency = errorNotificationFrequency;
        }

        public String getErrorNotificationVia() {
            return errorNotificationVia;
        }

        public void setErrorNotificationVia(String errorNotificationVia) {
            this.errorNotificationVia = errorNotificationVia;
        }

        public String getApprovalNotificationFrequency() {
            return approvalNotificationFrequency;
        }

        public void setApprovalNotificationFrequency(String approvalNotificationFrequency) {
            this.approvalNotificationFrequency = approvalNotificationFrequency;
        }

        public String getApprovalNotificationVia() {
            return approvalNotificationVia;
        }

        public void setApprovalNotificationVia(String approvalNotificationVia) {
            this.approvalNotificationVia = approvalNotificationVia;
        }

        public boolean isErrorSubscription() {
            return errorSubscription;
        }

        public void setErrorSubscription(boolean errorSubscription) {
            this.errorSubscription = errorSubscription;
        }

        public String getNotificationFrequency() {
            return notificationFrequency;
        }

        public void setNotificationFrequency(String notificationFrequency) {
            this.notificationFrequency = notificationFrequency;
        }

        public String getNotificationVia() {
            return notificationVia;
        }

        public void setNotificationVia(String notificationVia) {
            this.notificationVia = notificationVia;
        }

        public boolean isNotificationSubscription() {
            return notificationSubscription;
        }

        public void setNotificationSubscription(boolean notificationSubscription) {
            this.notificationSubscription = notificationSubscription;
        }

        public List<AdditionalEmail> getAdditionalEmails() {
            return additionalEmails;
        }

        public void setAdditionalEmails(List<AdditionalEmail> additionalEmails) {
            this.additionalEmails = additionalEmails;
        }

        /**
         * Returns null when the reply had no enterpriseDetails key, so check before reading its
         * fields.
         */
        public EnterpriseDetails getEnterpriseDetails() {
            return enterpriseDetails;
        }

        public void setEnterpriseDetails(EnterpriseDetails enterpriseDetails) {
            this.enterpriseDetails = enterpriseDetails;
        }

        public EnterpriseSettings getEnterpriseSettings() {
            return enterpriseSettings;
        }

        public void setEnterpriseSettings(EnterpriseSettings enterpriseSettings) {
            this.enterpriseSettings = enterpriseSettings;
        }

    }

    /**
     * One entry of the teamOwners list in Setting, holding company details, a contact name and a
     * membership id; companyId and membershipId are nullable Integer values.
     */
    public class TeamOwnerMongo implements Serializable
    {

        @SerializedName("companyName")
        @Expose
        private String companyName;
        @SerializedName("companyEmail")
        @Expose
        private String companyEmail;
        /**
         * Integer here while Setting.companyId is a String; Gson's Integer reader also accepts a
         * quoted whole number such as "42", but any other text makes parsing fail with an
         * exception.
         */
        @SerializedName("companyId")
        @Expose
        private Integer companyId;
        @SerializedName("contactName")
        @Expose
        private String contactName;
        @SerializedName("membershipId")
        @Expose
        private Integer membershipId;

        public Integer getMembershipId() {
            return membershipId;
        }

        public void setMembershipId(Integer membershipId) {
            this.membershipId = membershipId;
        }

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

    }
}
