/*
 * Displays the parent analytics fragment's insights as a horizontal, snapping carousel. On view
 * creation it logs a screen view, binds the recycler view, then gives it a horizontal layout
 * manager, a snap helper and an adapter built over the parent's fbInsightsList.
 */
package welnetro.co.analytics.facebook.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import welnetro.co.R;
import welnetro.co.analytics.facebook.view.adapters.AnalyticsFbInsightsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsFbInsightFragment extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fb_analytics_insights, container, false);
        // Must be hosted as a child of AnalyticsFbFragment: the cast throws otherwise, and a null
        // parent fails two lines down when its activity is read.
        AnalyticsFbFragment analyticsFbFragment = (AnalyticsFbFragment) getParentFragment();

        Utilities.getInstance().firebaseScreenAnalytics(analyticsFbFragment.activity, "Fb Analytics Insights Screen");

        initViews(view);

        AnalyticsFbInsightsAdapter analyticsFbInsightsAdapter = new AnalyticsFbInsightsAdapter(analyticsFbFragment.activity, analyticsFbFragment.fbInsightsList);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(analyticsFbFragment.activity, RecyclerView.HORIZONTAL, false));
        // Snaps the item nearest the centre into place when a scroll or fling ends.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(analyticsFbInsightsAdapter);

        return view;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }
}
