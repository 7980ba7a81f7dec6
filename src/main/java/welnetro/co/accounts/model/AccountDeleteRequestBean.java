/*
 * Gson request body that names the accounts to remove by loginId; an unset list stays null, and by
 * Gson default no loginIds key is written.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of DELETE accounts/delete.
 */
public class AccountDeleteRequestBean {

    @SerializedName("loginIds")
    @Expose
    private List<Integer> loginIds = null;

    public List<Integer> getLoginIds() {
        return loginIds;
    }

    public void setLoginIds(List<Integer> loginIds) {
        this.loginIds = loginIds;
    }
}
