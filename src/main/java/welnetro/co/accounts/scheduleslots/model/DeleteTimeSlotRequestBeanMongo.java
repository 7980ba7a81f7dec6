/*
 * Gson request body that pairs a ScheduleSlotsMongo under "schedulesSlots" with one "loginId".
 * With Gson's default settings, a field left null is left out of the serialized JSON.
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteTimeSlotRequestBeanMongo {


    @SerializedName("schedulesSlots")
    @Expose
    private ScheduleSlotsMongo schedulesSlots;

    @SerializedName("loginId")
    @Expose
    private Integer loginId;

    public ScheduleSlotsMongo getSchedulesSlots() {
        return schedulesSlots;
    }

    public void setSchedulesSlots(ScheduleSlotsMongo schedulesSlots) {
        this.schedulesSlots = schedulesSlots;
    }

    public Integer getLoginId() {
        return loginId;
    }

    public void setLoginId(Integer loginId) {
        this.loginId = loginId;
    }
}
