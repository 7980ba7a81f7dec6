/*
 * Gson model for one signed-in account: its ids, access token, name, email and data source, all
 * typed as String. Every field is written and read as a JSON string, so numeric ids must be
 * converted with String.valueOf before storing and parsed back when read. Entries of the two
 * preference arrays share this shape, so moving a user between them needs no conversion.
 */
package welnetro.co.extras.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One signed-in user, kept as an entry of the JSON arrays LOGGEDINUSERS and
 * OTHERLOGGEDINUSERSLIST. Ids are held as the strings stored in preferences.
 */
public class LoggedInUsersBean {

    @SerializedName("companyId")
    @Expose
    private String companyId;
    @SerializedName("enterpriseId")
    @Expose
    private String enterpriseId;
    /**
     * This token authorises requests made as this user; each entry carries its own token.
     */
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Stored as text like the other ids; an absent key reads back as null.
     */
    @SerializedName("teamOwnerId")
    @Expose
    private String teamOwnerId;
    /**
     * Stored as text, so a numeric membership id must be parsed before any numeric comparison.
     */
    @SerializedName("membershipId")
    @Expose
    private String membershipId;
    /**
     * Data source of this user, "M" for Mongo.
     */
    @SerializedName("source")
    @Expose
    private String source;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTeamOwnerId() {
        return teamOwnerId;
    }

    public void setTeamOwnerId(String teamOwnerId) {
        this.teamOwnerId = teamOwnerId;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(String membershipId) {
        this.membershipId = membershipId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
