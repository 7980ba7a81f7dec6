/*
 * Supplies the Pinterest analytics pages to the shared AnalyticsPagerAdapter, which is built with
 * the tab count; this class only maps a position to a fresh fragment.
 */
package welnetro.co.analytics.pinterest.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import welnetro.co.analytics.common.adapters.AnalyticsPagerAdapter;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPintrstBoardsFragment;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPintrstPostsFragment;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPntrstInsightsFragment;

/**
 * Pages of the Pinterest analytics screen: 0 insights, 1 boards, 2 pins.
 */
public class AnalyticsPintrstPagerAdapter extends AnalyticsPagerAdapter {

    public AnalyticsPintrstPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    protected Fragment createPage(int position) {
        switch (position) {
            case 0:
                return new AnalyticsPntrstInsightsFragment();
            case 1:
                return new AnalyticsPintrstBoardsFragment();
            // Position 2, and any position other than 0 or 1, falls through to the pins fragment;
            // every call builds a new instance.
            default:
                return new AnalyticsPintrstPostsFragment();
        }
    }
}
