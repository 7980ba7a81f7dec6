/*
 * Gson request body listing the slot ids to remove under "schedulesSlotsIds".
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteTimeslotRequestBean {

    /**
     * Starts as null; with Gson's default settings the key is left out of the JSON until a list is
     * set.
     */
    @SerializedName("schedulesSlotsIds")
    @Expose
    private List<Integer> schedulesSlotsIds = null;

    public List<Integer> getSchedulesSlotsIds() {
        return schedulesSlotsIds;
    }

    public void setSchedulesSlotsIds(List<Integer> schedulesSlotsIds) {
        this.schedulesSlotsIds = schedulesSlotsIds;
    }

}
