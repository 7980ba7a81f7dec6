/*
 * Plain holder of a weekday label and a checked flag; the name is fixed at construction and only
 * the flag can change.
 */
package welnetro.co.accounts.scheduleslots.model;

/**
 * One checkable weekday in the day picker (DaysAdapter). Not a JSON bean.
 */
public class DayBean {

    private String name;
    private boolean isChecked;

    public DayBean(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
