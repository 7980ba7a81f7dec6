/*
 * Base for analytics tab pagers, where a subclass decides through createPage which fragment a new
 * page gets. getItem hands the pager one cached instance per position, and prefers a fragment of
 * the same class that the fragment manager already holds.
 */
package welnetro.co.analytics.common.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Tab pages of an analytics screen. Each page is created once, so getItem returns the instance the
 * pager shows; notifyDataSetChanged rebuilds every page's view from the host's lists.
 */
public abstract class AnalyticsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept so getItem can scan the fragments the manager already has attached.
     */
    private final FragmentManager fragmentManager;
    private final int tabCount;
    /**
     * One slot per tab, filled lazily; a position at or beyond tabCount throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Fragment[] pages;

    protected AnalyticsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.fragmentManager = fm;
        this.tabCount = tabCount;
        this.pages = new Fragment[tabCount];
    }

    protected abstract Fragment createPage(int position);

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            pages[position] = createPage(position);
        }
        // After the host's view is rebuilt the pager re-attaches the page it already holds.
        for (Fragment added : fragmentManager.getFragments()) {
            // Matching is by class only, so the last such fragment in the manager's list becomes
            // the cached page.
            if (added != null && added != pages[position] && added.getClass() == pages[position].getClass()) {
                pages[position] = added;
            }
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, whatever object is passed, so the pager destroys and
        // re-creates all of them on each change notice.
        return POSITION_NONE;
    }
}
