/*
 * Supplies an ordered set of fragment pages and titles to a ViewPager. Callers add every page with
 * addFrag before the pager is attached, because getCount reads the list size. getItem prefers a
 * fragment the FragmentManager already holds with the same class as the registered page, so the
 * registered instance is returned only when no such fragment exists.
 */
package welnetro.co.posts.original.view.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages added in order with addFrag. getItem returns the fragment the pager shows, so the host can
 * forward results to it.
 */
public class CreatePostPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Kept parallel to fragmentList, so index i of both lists belongs to the same page.
     */
    private final List<String> titleList = new ArrayList<>();

    public CreatePostPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Call order is page order: the i-th call becomes position i for getItem and getPageTitle.
     */
    public void addFrag(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentList.get(position);
        // When the host's view is rebuilt, the pager re-attaches the page it already holds; that
        // instance is the one shown.
        for (Fragment added : fragmentManager.getFragments()) {
            // Matching is by exact class, so each page needs a distinct class or two positions
            // would resolve to the same held fragment.
            if (added != null && added.getClass() == fragment.getClass()) {
                return added;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
