/*
 * Gson request body that pairs a ScheduleSlotsMongo under "schedulesSlots" with both a single
 * "loginId" and a "loginIds" list. Each field is serialized on its own, so under Gson's default
 * settings any field left null is dropped from the JSON, and callers can send either form of id.
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateTimeSlotRequestBeanMongo {


    @SerializedName("schedulesSlots")
    @Expose
    private ScheduleSlotsMongo schedulesSlots;

    @SerializedName("loginId")
    @Expose
    private Integer loginId;

    @SerializedName("loginIds")
    @Expose
    private List<Integer> loginIds;

    public ScheduleSlotsMongo getSchedulesSlots() {
        return schedulesSlots;
    }

    public void setSchedulesSlots(ScheduleSlotsMongo schedulesSlots) {
        this.schedulesSlots = schedulesSlots;
    }

    public List<Integer> getLoginIds() {
        return loginIds;
    }

    public void setLoginIds(List<Integer> loginIds) {
        this.loginIds = loginIds;
    }

    public Integer getLoginId() {
        return loginId;
    }

    public void setLoginId(Integer loginId) {
        this.loginId = loginId;
    }
}
