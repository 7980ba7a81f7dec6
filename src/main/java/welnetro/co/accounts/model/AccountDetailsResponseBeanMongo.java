/*
 * Gson reads the Mongo variant of the account detail reply; unlike AccountDetailsResponseBean, the
 * whole schedule is one ScheduleSlotsMongo object rather than a list of per-day entries.
 */
package welnetro.co.accounts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import welnetro.co.accounts.scheduleslots.model.ScheduleSlotsMongo;

/**
 * Mongo reply of GET accounts/view/{loginId}: the schedule slots as one start-time list per day.
 */
public class AccountDetailsResponseBeanMongo {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "response" object, so reaching the schedule takes two null
     * checks: this one and scheduleSlots.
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
         * Null when the account has no schedule.
         */
        @SerializedName("scheduleSlots")
        @Expose
        private ScheduleSlotsMongo scheduleSlots;

        public ScheduleSlotsMongo getScheduleSlots() {
            return scheduleSlots;
        }

        public void setScheduleSlots(ScheduleSlotsMongo scheduleSlots) {
            this.scheduleSlots = scheduleSlots;
        }
    }
}
