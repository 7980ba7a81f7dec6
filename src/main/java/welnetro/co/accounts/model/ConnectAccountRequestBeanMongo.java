/*
 * Holds connect-request data in the same shape as ConnectAccountRequestBean, with four
 * differences: group ids are Strings, there is an fbAppId, the pause flag is a Boolean, and each
 * page entry adds a reqiureSchedulesSlots flag. Apart from the pause flag, every accessor reads or
 * writes one field, with no checks. The pause flag has two pairs of accessors over a single
 * Boolean field. That field starts null, so it must be set before either getter is called.
 */
package welnetro.co.accounts.model;

import java.util.List;

public class ConnectAccountRequestBeanMongo {

        private String pageId;

        public String getPageId() {
                return pageId;
        }

        /**
         * isPaused() and getIsPaused() both read the Boolean field isPaused, and setPaused and
         * setIsPaused both write it, so the two pairs can be mixed. Both getters return a
         * primitive boolean, so calling either before any setter has run throws
         * NullPointerException on unboxing.
         */
        public boolean isPaused() {
            return isPaused;
        }

        public void setPaused(boolean paused) {
            isPaused = paused;
        }

        public String getFbAppId() {
            return fbAppId;
        }

        public void setFbAppId(String fbAppId) {
            this.fbAppId = fbAppId;
        }
    private String fbAppId;

        public void setPageId(String pageId) {
                this.pageId = pageId;
        }

        private String onboardComplete;

        public String getOnboardComplete() {
                return onboardComplete;
        }

        public void setOnboardComplete(String onboardComplete) {
                this.onboardComplete = onboardComplete;
        }

        /**
         * Uses the same accessor naming as ConnectAccountRequestBean: the property postExtraParams
         * is backed by the field extraParam.
         */
        private String extraParam;

        public String getPostExtraParams() {
                return extraParam;
        }

        public void setPostExtraParams(String extraParam) {
                this.extraParam = extraParam;
        }

        private Integer accountId;

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    /**
     * Boxed Boolean that is null at construction. Both setters take a primitive boolean, so once
     * either has run, the field is no longer null.
     */
    private Boolean isPaused;

        public boolean getIsPaused() {
            return isPaused;
        }

        public void setIsPaused(boolean paused) {
            isPaused = paused;
        }

        private String accountUsername;

        public String getAccountUsername() {
                return accountUsername;
        }

        public void setAccountUsername(String accountUsername) {
                this.accountUsername = accountUsername;
        }

        /**
         * Group ids are Strings in this class, so code copying from ConnectAccountRequestBean,
         * whose group ids are Integers, must convert each one.
         */
        private List<String> groupIds;

        public List<String> getGroupIds() {
                return groupIds;
        }

        public void setGroupIds(List<String> groupIds) {
                this.groupIds = groupIds;
        }

        /**
         * Public as well as having accessors, so it can change without going through
         * setAccessToken.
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
         * A different class from ConnectAccountRequestBean.ConnectPageRequestBean even though the
         * simple names match, so a list of one cannot be passed where the other is expected. Its
         * constructor takes four Strings in the order accountUsername, accountUrl, uniqueId,
         * profilePicture, and swapped arguments still compile.
         */
        public static class ConnectPageRequestBean {
                public ConnectPageRequestBean(String accountUsername, String accountUrl, String uniqueId, String profilePicture) {
                        this.accountUrl = accountUrl;
                        this.accountUsername = accountUsername;
                        this.profilePicture = profilePicture;
                        this.uniqueId = uniqueId;
                }

                public Boolean getReqiureSchedulesSlots() {
                    return reqiureSchedulesSlots;
                }

                public void setReqiureSchedulesSlots(Boolean reqiureSchedulesSlots) {
                    this.reqiureSchedulesSlots = reqiureSchedulesSlots;
                }

                /**
                 * Boxed Boolean that the constructor does not set. It stays null until
                 * setReqiureSchedulesSlots runs or the public field is assigned, so code that
                 * tests it must handle null before unboxing.
                 */
                public Boolean reqiureSchedulesSlots;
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
