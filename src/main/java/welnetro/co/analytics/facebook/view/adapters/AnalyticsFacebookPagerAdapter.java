/*
 * Facebook analytics tab pager in which the base class caches and reuses pages. This subclass only
 * decides which fragment type a new page gets.
 */
package welnetro.co.analytics.facebook.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import welnetro.co.analytics.common.adapters.AnalyticsPagerAdapter;
import welnetro.co.analytics.facebook.view.fragments.AnalyticsFbInsightFragment;
import welnetro.co.analytics.facebook.view.fragments.AnalyticsFbPostsFragment;

/**
 * Pages of the Facebook analytics screen: 0 insights, 1 post performance.
 */
public class AnalyticsFacebookPagerAdapter extends AnalyticsPagerAdapter {

    public AnalyticsFacebookPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    protected Fragment createPage(int position) {
        // Only position 0 is the insights page; 1 and any higher index build a posts page.
        switch (position) {
            case 0:
                return new AnalyticsFbInsightFragment();
            default:
                return new AnalyticsFbPostsFragment();
        }
    }
}
