/*
 * Gson fills the two strings of the payment reply: a message and the checkout page address. Either
 * is null when its key is missing, so check the address for null before opening it.
 */
package welnetro.co.membership.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET payment/chargebee/{membershipId}: the hosted checkout page to open.
 */
public class PaymentUrlBean {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("chargebeeUrl")
    @Expose
    private String chargebeeUrl;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChargebeeUrl() {
        return chargebeeUrl;
    }

    public void setChargebeeUrl(String chargebeeUrl) {
        this.chargebeeUrl = chargebeeUrl;
    }
}
