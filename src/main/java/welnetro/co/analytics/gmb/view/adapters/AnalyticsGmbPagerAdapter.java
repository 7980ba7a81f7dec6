/*
 * Maps each tab position of the Google My Business analytics pager to a new fragment, passing the
 * tab count on to the AnalyticsPagerAdapter base.
 */
package welnetro.co.analytics.gmb.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import welnetro.co.analytics.common.adapters.AnalyticsPagerAdapter;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbInsightsFragment;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbPostsFragment;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbReviewsFragment;

/**
 * Pages of the Google My Business analytics screen: 0 insights, 1 posts, 2 reviews.
 */
public class AnalyticsGmbPagerAdapter extends AnalyticsPagerAdapter {

    public AnalyticsGmbPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    protected Fragment createPage(int position) {
        // Every call builds a fresh fragment; default catches position 2 and any other value
        // outside 0 and 1, so a position of 5 would also give the reviews page.
        switch (position) {
            case 0:
                return new AnalyticsGmbInsightsFragment();
            case 1:
                return new AnalyticsGmbPostsFragment();
            default:
                return new AnalyticsGmbReviewsFragment();
        }
    }
}
