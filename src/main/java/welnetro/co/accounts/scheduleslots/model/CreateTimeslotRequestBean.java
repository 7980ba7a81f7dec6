/*
 * Write-only request body: only setters exist, and Gson serializes the private fields through
 * their annotations.
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST accounts/schedulesslots/defaultslot (the logins to act on) and of the SQL create
 * call (the logins and the new times per day).
 */
public class CreateTimeslotRequestBean {

    @SerializedName("loginIds")
    @Expose
    private List<Integer> loginIds = null;
    /**
     * Sent under the key "schedulesSlots"; changing the annotation changes the body the server
     * receives.
     */
    @SerializedName("schedulesSlots")
    @Expose
    private ScheduleSlotsMongo schedulesSlots;

    public void setLoginIds(List<Integer> loginIds) {
        this.loginIds = loginIds;
    }

    public void setSchedulesSlots(ScheduleSlotsMongo schedulesSlots) {
        this.schedulesSlots = schedulesSlots;
    }
}
