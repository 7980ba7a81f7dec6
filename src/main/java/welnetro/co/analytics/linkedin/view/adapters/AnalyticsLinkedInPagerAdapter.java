/*
 * Maps each tab position of the LinkedIn analytics pager to a new fragment, passing the tab count
 * on to the AnalyticsPagerAdapter base.
 */
package welnetro.co.analytics.linkedin.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import welnetro.co.analytics.common.adapters.AnalyticsPagerAdapter;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInInsightsFagment;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInPostsFragment;

/**
 * Pages of the LinkedIn analytics screen: 0 insights, 1 post performance.
 */
public class AnalyticsLinkedInPagerAdapter extends AnalyticsPagerAdapter {

    public AnalyticsLinkedInPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    protected Fragment createPage(int position) {
        // Only 0 is matched; position 1 and every other value fall to default, so a third tab
        // would also show the posts page unless a case is added.
        switch (position) {
            case 0:
                return new AnalyticsLinkedInInsightsFagment();
            default:
                return new AnalyticsLinkedInPostsFragment();
        }
    }
}
