/*
 * Gson model whose only field is the reply's "message" string, null when the reply has none;
 * TimeSlotsFragment shows it as a toast when it is present.
 */
package welnetro.co.accounts.scheduleslots.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the SQL POST accounts/schedulesslots/create. Only the message is read.
 */
public class CreateTimeslotResponseBean {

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
