/*
 * Supplies the reminders screen's pager with a new fragment for each page it asks for; the page
 * count comes from the constructor. FragmentStatePagerAdapter may destroy off-screen fragments and
 * restore their saved state, so getItem runs only when a page has no saved fragment.
 */
package welnetro.co.notifications.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import welnetro.co.notifications.view.fragments.NotificationsDeliveredFragment;
import welnetro.co.notifications.view.fragments.NotificationsScheduledFragment;

/**
 * Pages of the reminders screen: 0 scheduled posts, 1 delivered posts.
 */
public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned as is by getCount and never checked against the two fragment types getItem knows.
     */
    private final int tabCount;

    public NotificationsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 1 gives the delivered list. Every other index, including any above 1 when
        // tabCount exceeds 2, falls through to a scheduled list.
        if (position == 1) {
            return new NotificationsDeliveredFragment();
        }
        return new NotificationsScheduledFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
