/*
 * Gson model of the Mongo create reply: a message, then response.schedule, a list that pairs each
 * loginId with its full saved week as ScheduleSlotsMongo. TimeSlotsFragment clears its day lists
 * and refills them from every entry.
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mongo reply of POST accounts/schedulesslots/create: the saved week for each login sent.
 */
public class CreateTimeSlotResponseBeanMongo {

    @SerializedName("message")
    @Expose
    private String message;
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
         * Null when the reply has no schedule; the fragment checks this before iterating.
         */
        @SerializedName("schedule")
        @Expose
        private List<Schedule> schedule = null;

        public List<Schedule> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<Schedule> schedule) {
            this.schedule = schedule;
        }
    }

    public static class Schedule {

        @SerializedName("loginId")
        @Expose
        private Integer loginId;
        /**
         * Starts as an empty week, so a missing key reads as no slots. An explicit JSON null still
         * sets the field to null, and the fragment skips such entries.
         */
        @SerializedName("scheduleSlots")
        @Expose
        private ScheduleSlotsMongo scheduleSlots = new ScheduleSlotsMongo();

        public Integer getLoginId() {
            return loginId;
        }

        public void setLoginId(Integer loginId) {
            this.loginId = loginId;
        }

        public ScheduleSlotsMongo getScheduleSlots() {
            return scheduleSlots;
        }

        public void setScheduleSlots(ScheduleSlotsMongo scheduleSlots) {
            this.scheduleSlots = scheduleSlots;
        }
    }
}
