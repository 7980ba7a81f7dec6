/*
 * Shows LinkedIn insights as a horizontal list whose cards snap into place. It lives inside
 * AnalyticsLinkedInFragment, which supplies both the activity context and the insights data. On
 * creation it inflates the layout, logs a screen view and looks up the RecyclerView. It then gives
 * that view a horizontal layout manager, a snap helper and an adapter over the parent's
 * linkedInsightsList.
 */
package welnetro.co.analytics.linkedin.view.fragments;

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
import welnetro.co.analytics.linkedin.view.adapters.AnalyticsLinkedInInsightsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsLinkedInInsightsFagment extends Fragment {

    private RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fb_analytics_insights, container, false);

        // The cast throws ClassCastException if this fragment is hosted anywhere but
        // AnalyticsLinkedInFragment. A null parent fails with NullPointerException on the next
        // line.
        AnalyticsLinkedInFragment analyticsLinkedInFragment = (AnalyticsLinkedInFragment) getParentFragment();

        Utilities.getInstance().firebaseScreenAnalytics(analyticsLinkedInFragment.activity, "LinkedIn Analytics Insights Screen");

        // Must run before the RecyclerView is configured, because recyclerView stays null until
        // initViews assigns it.
        initViews(view);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(analyticsLinkedInFragment.activity, LinearLayoutManager.HORIZONTAL, false));

        SnapHelper snapHelper = new LinearSnapHelper();

        // After a fling, LinearSnapHelper settles the list so the nearest card is centred.
        snapHelper.attachToRecyclerView(recyclerView);

        AnalyticsLinkedInInsightsAdapter analyticsLinkedInInsightsAdapter = new AnalyticsLinkedInInsightsAdapter(analyticsLinkedInFragment.activity, analyticsLinkedInFragment.linkedInsightsList);


        recyclerView.setAdapter(analyticsLinkedInInsightsAdapter);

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
