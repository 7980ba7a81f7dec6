/*
 * Orders slots by start time, parsing each as a 12-hour clock time such as "09:30 AM", so the sort
 * follows the clock and not the text.
 */
package welnetro.co.accounts.scheduleslots.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

import welnetro.co.accounts.scheduleslots.model.SlotBean;

public class TimeSlotsSorter implements Comparator<SlotBean>
{
    @Override
    public int compare(SlotBean o1, SlotBean o2)
    {
        try
        {
            // Both times parse onto the same default day, so "12:15 AM" (hour 0) sorts before
            // "01:00 AM", and "01:00 PM" sorts after "11:00 AM".
            return new SimpleDateFormat("hh:mm a", Locale.US).parse(o1.getStartTime()).compareTo(new SimpleDateFormat("hh:mm a", Locale.US).parse(o2.getStartTime()));
        }
        catch(ParseException e)
        {
            // An unparsable time on either side makes the pair compare equal.
            return 0;
        }
    }
}
