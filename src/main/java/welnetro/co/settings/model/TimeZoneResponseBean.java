/*
 * Gson model of the time-zone list reply. It holds a message and response.timezoneList, and each
 * entry pairs a zone id with its display label.
 */
package welnetro.co.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET setting/timezone.
 */
public class TimeZoneResponseBean {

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
         * Initialised to null, so a reply without timezoneList gives null rather than an empty
         * list; check it before iterating.
         */
        @SerializedName("timezoneList")
        @Expose
        private List<TimezoneList> timezoneList = null;

        public List<TimezoneList> getTimezoneList() {
            return timezoneList;
        }

        public void setTimezoneList(List<TimezoneList> timezoneList) {
            this.timezoneList = timezoneList;
        }
    }

    /**
     * key is the zone id sent back in updates (e.g. "Asia/Calcutta"), value the label shown.
     */
    public static class TimezoneList {
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("value")
        @Expose
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Only the label to show; the value for updates comes from key.
         */
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
