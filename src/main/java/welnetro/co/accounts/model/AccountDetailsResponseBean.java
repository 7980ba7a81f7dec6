/*
 * Gson reads the account detail reply into a Response that holds one ScheduleSlot per weekday,
 * each carrying its SlotBean entries. Both lists start empty because Gson keeps field defaults
 * when a key is absent, but an explicit JSON null still replaces them with null.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.accounts.scheduleslots.model.SlotBean;

/**
 * Reply of GET accounts/view/{loginId}: the account's schedule slots as one entry per day.
 */
public class AccountDetailsResponseBean {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply lacks a "response" object; the list defaults apply only inside an
     * existing Response.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        /**
         * The caller reads size() without a null check, so it starts empty.
         */
        @SerializedName("scheduleSlots")
        @Expose
        private List<ScheduleSlot> scheduleSlots = new ArrayList<>();

        public List<ScheduleSlot> getScheduleSlots() {
            return scheduleSlots;
        }

        /**
         * Setting null here drops the empty default, so a caller's size() call would then throw.
         */
        public void setScheduleSlots(List<ScheduleSlot> scheduleSlots) {
            this.scheduleSlots = scheduleSlots;
        }
    }

    /**
     * The slots of one weekday; dayName is "Sun" to "Sat" (matched ignoring case).
     */
    public static class ScheduleSlot {

        @SerializedName("dayName")
        @Expose
        private String dayName;
        /**
         * Starts empty for a day whose entry has no "slot" key, so iterating over a day needs no
         * null check.
         */
        @SerializedName("slot")
        @Expose
        private List<SlotBean> slot = new ArrayList<>();

        public String getDayName() {
            return dayName;
        }

        public void setDayName(String dayName) {
            this.dayName = dayName;
        }

        public List<SlotBean> getSlot() {
            return slot;
        }

        public void setSlot(List<SlotBean> slot) {
            this.slot = slot;
        }
    }
}
