/*
 * Shows a two-tab pager inside the host activity and reuses that activity's shared toolbar, hiding
 * its menu and filter buttons and setting the title both when the view is created and on every
 * resume. onAttach must run before onCreateView so that activity is set, because the toolbar views
 * and the title string are taken from it. Tab taps reach the ViewPager through onTabSelected, and
 * page swipes reach the tabs through a TabLayoutOnPageChangeListener, so the two stay on the same
 * index.
 */
package welnetro.co.notifications.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.notifications.view.adapters.NotificationsPagerAdapter;

public class NotificationsFragment extends Fragment implements TabLayout.OnTabSelectedListener{

    /**
     * Set only in onAttach, and only when the attaching context is an Activity; every view lookup
     * and string lookup below depends on it.
     */
    public Activity activity;

    private TextView txtToolbar;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ImageButton imgMenu, imgFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // initViews has to run first, because initListeners and setFonts use the fields it fills.
        initViews(view);

        initListeners();

        setFonts();

        // These buttons belong to the host activity's toolbar, so hiding them affects the shared
        // toolbar, not this fragment's layout.
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        txtToolbar.setText(activity.getString(R.string.txtInstaNoti));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // An empty listener replaces any click handler another screen set on the shared toolbar
        // title, so tapping it here does nothing.
        txtToolbar.setOnClickListener(view1 -> {

        });

        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_insta_schd_posts));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_insta_dlvrd_posts));

        // Runs after both tabs are added, so the loop covers exactly two tabs; each one gets an
        // inflated custom TextView that carries the tab's own text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView tabTextView = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tablayout_text, tabLayout, false);
            tabTextView.setText(tab.getText().toString());
            tab.setCustomView(tabTextView);
        }

        // The adapter gets the tab count, which is 2 here, so pages match tabs; the child fragment
        // manager ties the page fragments to this fragment.
        NotificationsPagerAdapter adapter = new NotificationsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume so the shared toolbar shows this screen's state again even if
        // something changed it while this fragment was not resumed.
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        txtToolbar.setText(activity.getString(R.string.txtInstaNoti));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void initViews(View view) {
        /** Initialization of top bar content */
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    private void initListeners() {
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map directly to page indexes, because tabs and pages are both counted from
        // the same tab list.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
