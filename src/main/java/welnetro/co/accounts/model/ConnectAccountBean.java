/*
 * Models a Gson-mapped reply whose JSON keys are mostly snake_case: an error code, a message and a
 * list of Account entries. Each Account holds a list of titled AccountDatum groups, and each group
 * holds a list of DataField rows, so the data runs three levels deep. The nested classes are
 * static and have argument constructors, so the same shapes can also be built in code without
 * JSON. None of these types implements Serializable, and no method validates or transforms a
 * value.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectAccountBean {

    /**
     * A boxed Integer, so an absent key gives null. Callers that compare it with a number must
     * check for null first, or unboxing throws NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The null initializer matches the Java default, so a reply without "account" leaves null
     * rather than an empty list.
     */
    @SerializedName("account")
    @Expose
    private List<Account> account = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public List<Account> getAccount() {
        return account;
    }

    public void setAccount(List<Account> account) {
        this.account = account;
    }

    /**
     * Every key in a row is snake_case except "accessSecret", which is camelCase, so the JSON must
     * use that exact spelling.
     */
    public static class DataField {
        /**
         * A primitive int, so a missing key gives 0. Neither constructor sets it, so rows built in
         * code keep 0 until setSr_no runs.
         */
        @SerializedName("sr_no")
        @Expose
        private int sr_no;
        @SerializedName("login_id")
        @Expose
        private Integer loginId;
        @SerializedName("profile_unique_id")
        @Expose
        private String profileUniqueId;
        @SerializedName("account_type")
        @Expose
        private String accountType;
        @SerializedName("access_token")
        @Expose
        private String accessToken;
        @SerializedName("expiry_header")
        @Expose
        private String expiryHeader;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("page_id")
        @Expose
        private String pageId;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("accessSecret")
        @Expose
        private String accessSecret;

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getAccessSecret() {
            return accessSecret;
        }

        public void setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public Integer getLoginId() {
            return loginId;
        }

        public void setLoginId(Integer loginId) {
            this.loginId = loginId;
        }

        public String getProfileUniqueId() {
            return profileUniqueId;
        }

        public void setProfileUniqueId(String profileUniqueId) {
            this.profileUniqueId = profileUniqueId;
        }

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

        public int getSr_no() {
            return sr_no;
        }

        public void setSr_no(int sr_no) {
            this.sr_no = sr_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Parameters come in this order: loginId, name, accountType, profileUniqueId, accessToken,
         * expiryHeader, url, accessSecret, pageId. Eight of them are Strings, so swapping two
         * still compiles, and each call site must follow this order exactly.
         */
        public DataField(Integer loginId, String name, String accountType, String profileUniqueId, String accessToken,
                         String expiryHeader,String url,String accessSecret,String pageId) {
            this.accountType = accountType;
            this.name = name;
            this.loginId = loginId;
            this.profileUniqueId = profileUniqueId;
            this.accessToken = accessToken;
            this.expiryHeader = expiryHeader;
            this.url = url;
            this.accessSecret = accessSecret;
            this.pageId = pageId;
        }

        /**
         * Sets only name and url. loginId and the other strings stay null, and sr_no stays 0.
         */
        public DataField(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    /**
     * Groups DataField rows under one title. The constructor takes the title first and the list
     * second, and stores the list reference as given, so later changes to that list show through
     * getDataField.
     */
    public static class AccountDatum {
        @SerializedName("data_title")
        @Expose
        private String dataTitle;
        @SerializedName("data_field")
        @Expose
        private List<DataField> dataField = null;

        public AccountDatum(String dataTitle, List<DataField> dataField) {
            this.dataField = dataField;
            this.dataTitle = dataTitle;
        }

        public String getDataTitle() {
            return dataTitle;
        }

        public void setDataTitle(String dataTitle) {
            this.dataTitle = dataTitle;
        }

        public List<DataField> getDataField() {
            return dataField;
        }

        public void setDataField(List<DataField> dataField) {
            this.dataField = dataField;
        }

    }

    /**
     * accountId is a primitive int, so a missing "account_id" gives 0, which cannot be told apart
     * from a real id of 0. accountType has no private modifier, so same-package code can set it
     * without the setter.
     */
    public static class Account {

        @SerializedName("account_id")
        @Expose
        private int accountId;
        @SerializedName("account_type")
        @Expose
        String accountType;
        @SerializedName("account_name")
        @Expose
        private String accountName;
        @SerializedName("account_data")
        @Expose
        private List<AccountDatum> accountData = null;

        /**
         * Parameters come in the order accountId, accountName, accountType, accountData. Name and
         * type are both Strings, so swapping them still compiles.
         */
        public Account(int accountId, String accountName, String accountType,
                       List<AccountDatum> accountData) {
            this.accountData = accountData;
            this.accountId = accountId;
            this.accountName = accountName;
            this.accountType = accountType;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public List<AccountDatum> getAccountData() {
            return accountData;
        }

        public void setAccountData(List<AccountDatum> accountData) {
            this.accountData = accountData;
        }
    }

}
