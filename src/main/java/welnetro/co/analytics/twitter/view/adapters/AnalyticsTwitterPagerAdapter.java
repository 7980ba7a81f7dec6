/*
 * Maps positions of the Twitter analytics pager onto new fragments, leaving tab count and paging
 * to AnalyticsPagerAdapter.
 */
package welnetro.co.analytics.twitter.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import welnetro.co.analytics.common.adapters.AnalyticsPagerAdapter;
import welnetro.co.analytics.twitter.view.fragments.AnalyticsTwitterInsightsFragment;
import welnetro.co.analytics.twitter.view.fragments.AnalyticsTwitterPostsFragment;

/**
 * Pages of the Twitter analytics screen: 0 insights, 1 tweet performance.
 */
public class AnalyticsTwitterPagerAdapter extends AnalyticsPagerAdapter {

    public AnalyticsTwitterPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    protected Fragment createPage(int position) {
        switch (position) {
            case 0:
                return new AnalyticsTwitterInsightsFragment();
            // Every position other than 0, position 1 included, yields a new tweet performance
            // fragment, so no position raises an error.
            default:
                return new AnalyticsTwitterPostsFragment();
        }
    }
}
