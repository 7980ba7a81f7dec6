/*
 * Supplies the two account detail pages to a view pager, building a new fragment each time the
 * pager asks for one.
 */
package welnetro.co.accounts.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import welnetro.co.accounts.scheduleslots.view.fragments.TimeSlotsFragment;
import welnetro.co.accounts.view.fragments.AccountGroupsListFragment;

/**
 * Pages of the account details: 0 the account's groups, 1 its schedule slots.
 */
public class AccountsPagerAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public AccountsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 1 maps to schedule slots, so 0 and any other index fall through to the
        // groups list.
        if (position == 1) {
            return new TimeSlotsFragment();
        }
        return new AccountGroupsListFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
