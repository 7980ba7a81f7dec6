/*
 * Immutable holder built from a name, a time and a delivered flag. With no setters, a changed row
 * needs a new instance, and the flag is what separates a delivery entry from a receipt entry.
 */
package welnetro.co.notifications.model;

/**
 * One row of the reminder status dialog: who received or delivered the post, and when.
 */
public class NotificationStatusBean {

    private String name;
    private String time;
    private boolean delivered;

    public NotificationStatusBean(String name, String time, boolean delivered) {
        this.name = name;
        this.time = time;
        this.delivered = delivered;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public boolean isDelivered() {
        return delivered;
    }
}
