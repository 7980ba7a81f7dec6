/*
 * Shows the parent's Twitter insights as a horizontal list that snaps to one item at a time.
 * onCreateView gets the hosting activity and the insights list from the parent
 * AnalyticsTwitterFragment, logs a screen-view event and binds an AnalyticsTwitterInsightsAdapter
 * over that list.
 */
package welnetro.co.analytics.twitter.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import welnetro.co.R;
import welnetro.co.analytics.twitter.view.adapters.AnalyticsTwitterInsightsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsTwitterInsightsFragment extends Fragment {

    private RecyclerView recyclerView;

    public AnalyticsTwitterInsightsFragment() {
        // required default constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fb_analytics_insights, container, false);
        // The cast requires this fragment to be nested as a child of AnalyticsTwitterFragment. Any
        // other parent throws ClassCastException, and having no parent gives null and a
        // NullPointerException on the next line.
        AnalyticsTwitterFragment analyticsTwitterFragment = (AnalyticsTwitterFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsTwitterFragment.activity, "Twitter Analytics Insights Screen");
        initViews(view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(analyticsTwitterFragment.activity, LinearLayoutManager.HORIZONTAL, false));
        SnapHelper snapHelper = new LinearSnapHelper();
        // LinearSnapHelper makes a fling settle with the item nearest the center aligned to the
        // center, so the cards stop one at a time instead of at arbitrary offsets.
        snapHelper.attachToRecyclerView(recyclerView);
        AnalyticsTwitterInsightsAdapter adapter = new AnalyticsTwitterInsightsAdapter(analyticsTwitterFragment.activity, analyticsTwitterFragment.twitterInsightsList);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
