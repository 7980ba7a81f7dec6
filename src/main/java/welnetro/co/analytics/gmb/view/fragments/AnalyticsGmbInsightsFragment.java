/*
 * Shows the parent AnalyticsGmbFragment's gmbInsightsList as a horizontal row of cards that snaps
 * into place, after logging a screen view. The fragment keeps no data of its own. It reads the
 * parent's activity and list, so it must be hosted as a child of AnalyticsGmbFragment.
 */
package welnetro.co.analytics.gmb.view.fragments;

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
import welnetro.co.analytics.gmb.view.adapters.AnalyticsGmbInsightsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsGmbInsightsFragment extends Fragment {
    private RecyclerView recyclerView;

    public AnalyticsGmbInsightsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fb_analytics_insights, container, false);
        // Under a parent of any other type this cast throws ClassCastException. With no parent
        // fragment the cast gives null, and the field access on the next line then throws
        // NullPointerException.
        AnalyticsGmbFragment analyticsGmbFragment = (AnalyticsGmbFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsGmbFragment.activity, "Fb Analytics Insights Screen");


        initViews(rootView);
        AnalyticsGmbInsightsAdapter analyticsGmbInsightsAdapter = new AnalyticsGmbInsightsAdapter(analyticsGmbFragment.activity, analyticsGmbFragment.gmbInsightsList);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(analyticsGmbFragment.activity, LinearLayoutManager.HORIZONTAL, false));
        // LinearSnapHelper brings a scroll or fling to rest with the card nearest the centre lined
        // up in the middle, rather than stopping part way between cards.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(analyticsGmbInsightsAdapter);

        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }
}
