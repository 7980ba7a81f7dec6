/*
 * Shows the parent fragment's insights as a horizontal carousel. When its view is created, it logs
 * a screen view and sets a horizontal wrap-content layout manager with a `LinearSnapHelper`. It
 * then binds an `AnalyticsPinterestInsightsAdapter` built from the parent's activity,
 * `pinterestInsightsList` and the parent fragment itself. It must be hosted inside an
 * `AnalyticsPinterestFragment`.
 */
package welnetro.co.analytics.pinterest.view.fragments;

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
import welnetro.co.analytics.pinterest.view.adapters.AnalyticsPinterestInsightsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsPntrstInsightsFragment extends Fragment {

    private RecyclerView recyclerView;

    public AnalyticsPntrstInsightsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fb_analytics_insights, container, false);

        // The parent must be an `AnalyticsPinterestFragment`; its activity and
        // `pinterestInsightsList` are read directly below.
        AnalyticsPinterestFragment twtCtx = (AnalyticsPinterestFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(twtCtx.activity, "Pinterest Analytics Insights Screen");
        initViews(view);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(twtCtx.activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // `LinearSnapHelper` settles each scroll or fling with the item nearest the center aligned
        // to the center, so the carousel stops on one card at a time rather than between cards.
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        // Besides the list, the adapter also receives the parent fragment itself, giving it access
        // to the parent's members.
        AnalyticsPinterestInsightsAdapter adapter = new AnalyticsPinterestInsightsAdapter(twtCtx.activity, twtCtx.pinterestInsightsList, twtCtx);
        recyclerView.setAdapter(adapter);

        return view;
    }

    private void initViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


}
