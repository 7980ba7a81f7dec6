package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST accounts/schedulesslots/defaultslot (and of the SQL create call): the logins to
 * act on.
 */
public class CreateTimeslotRequestBean {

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
