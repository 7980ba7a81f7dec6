/*
 * Gson model for a plain reply: a top-level message plus an optional array of reason objects, each
 * with its own message.
 */
package welnetro.co.extras.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Generic reply carrying a message and, on validation errors, a list of reasons.
 */
public class CommonResponseBean {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This stays null when the reply has no reasons key, so callers must check for null before
     * reading items.
     */
    @SerializedName("reasons")
    @Expose
    private List<Reason> reasons = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    public static class Reason {
        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
