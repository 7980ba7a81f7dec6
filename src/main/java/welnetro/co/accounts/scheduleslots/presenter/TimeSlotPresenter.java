/*
 * Declares an empty public class with no fields or methods.
 */
package welnetro.co.accounts.scheduleslots.presenter;

public class TimeSlotPresenter {
}
