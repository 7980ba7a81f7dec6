/*
 * Gson-mapped pair of a day id ("sdayId") and a start time held as a plain string, with no parsing
 * or format check. The constructor sets both fields at once, and the setters can later replace
 * either one.
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotBean {

    @SerializedName("sdayId")
    @Expose
    private Integer sdayId;
    @SerializedName("startTime")
    @Expose
    private String startTime;

    public SlotBean(Integer sdayId, String startTime) {
        this.sdayId = sdayId;
        this.startTime = startTime;
    }

    public Integer getSdayId() {
        return sdayId;
    }

    public void setSdayId(Integer sdayId) {
        this.sdayId = sdayId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
