/*
 * A mutable holder for request data: account and page identifiers, tokens, a pause flag, group ids
 * and a list of ConnectPageRequestBean page entries. It has no serialization annotations and no
 * logic, and every getter returns the value last set, or null until then. A serializer that reads
 * fields directly would use the Java field names as keys.
 */
package welnetro.co.accounts.model;

import java.util.List;

public class ConnectAccountRequestBean {

    private Integer accountId;
    private String onboardComplete;
    private String pageId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOnboardComplete() {
        return onboardComplete;
    }

    public void setOnboardComplete(String onboardComplete) {
        this.onboardComplete = onboardComplete;
    }

    /**
     * The accessors are named for postExtraParams but read and write the field extraParam. A
     * mapper that works from getters sees the name postExtraParams, while one that reads fields
     * sees extraParam.
     */
    private String extraParam;

    public String getPostExtraParams() {
        return extraParam;
    }

    public void setPostExtraParams(String extraParam) {
        this.extraParam = extraParam;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    private String isPaused;

    public String getIsPaused() {
        return isPaused;
    }

    public void setIsPaused(String isPaused) {
        this.isPaused = isPaused;
    }

    private String accountUsername;

    public String getAccountUsername() {
        return accountUsername;
    }

    public void setAccountUsername(String accountUsername) {
        this.accountUsername = accountUsername;
    }

    /**
     * Group ids are Integers here. The setter stores the caller's list reference, so later changes
     * to that list show through getGroupIds.
     */
    private List<Integer> groupIds;

    public List<Integer> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    /**
     * Public as well as having accessors, so code can change it without calling setAccessToken.
     */
    public String accessToken;


    private String expiryHeader;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiryHeader() {
        return expiryHeader;
    }

    public void setExpiryHeader(String expiryHeader) {
        this.expiryHeader = expiryHeader;
    }

    private String profileUniqueId;

    public String getProfileUniqueId() {
        return profileUniqueId;
    }

    public void setProfileUniqueId(String profileUniqueId) {
        this.profileUniqueId = profileUniqueId;
    }

    private String accessSecret;

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    private List<ConnectPageRequestBean> accountData;

    public List<ConnectPageRequestBean> getAccountData() {
        return accountData;
    }

    public void setAccountData(List<ConnectPageRequestBean> accountData) {
        this.accountData = accountData;
    }

    /**
     * A static nested class with public fields and matching accessors. Its only constructor takes
     * four Strings in the order accountUsername, accountUrl, uniqueId, profilePicture. Because all
     * four are Strings, swapped arguments still compile, so each call must keep that order.
     */
    public static class ConnectPageRequestBean{
        public ConnectPageRequestBean(String accountUsername, String accountUrl,String uniqueId,String profilePicture) {
            this.accountUrl = accountUrl;
            this.accountUsername = accountUsername;
            this.profilePicture = profilePicture;
            this.uniqueId = uniqueId;
        }

        public String accountUrl;
        public String accountUsername;
        public String profilePicture;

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

        public String uniqueId;

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }
    }

}
