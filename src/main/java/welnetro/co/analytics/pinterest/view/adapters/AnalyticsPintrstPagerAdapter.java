package welnetro.co.analytics.pinterest.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPintrstBoardsFragment;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPintrstPostsFragment;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPntrstInsightsFragment;

/**
 * Pages of the Pinterest analytics screen: 0 insights, 1 boards, 2 pins.
 * Each page is created once, so getItem returns the instance the pager shows; notifyDataSetChanged
 * rebuilds every page's view from the host's lists.
 */
public class AnalyticsPintrstPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final int tabCount;
    private final Fragment[] pages = new Fragment[3];

    public AnalyticsPintrstPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.fragmentManager = fm;
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            pages[position] = createPage(position);
        }
        // After the host's view is rebuilt the pager re-attaches the page it already holds.
        for (Fragment added : fragmentManager.getFragments()) {
            if (added != null && added != pages[position] && added.getClass() == pages[position].getClass()) {
                pages[position] = added;
            }
        }
        return pages[position];
    }

    private Fragment createPage(int position) {
        switch (position) {
            case 0:
                return new AnalyticsPntrstInsightsFragment();
            case 1:
                return new AnalyticsPintrstBoardsFragment();
            default:
                return new AnalyticsPintrstPostsFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
