/*
 * Shows the parent AnalyticsGmbFragment's reviewList as a vertical list, or a no-data message when
 * that list is empty, after logging a screen view. The views are found before setFonts runs
 * because setFonts styles txtNoData.
 */
package welnetro.co.analytics.gmb.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import welnetro.co.R;
import welnetro.co.analytics.gmb.view.adapters.AnalyticsGmbReviewsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsGmbReviewsFragment extends Fragment {

    private TextView txtNoData;
    private RecyclerView recyclerView;
    private AnalyticsGmbFragment analyticsGmbFragment;

    public AnalyticsGmbReviewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /*
         *
         * INITIALIZE VIEW
         *
         * */

        View rootView = inflater.inflate(R.layout.fragment_gmb_analytics_reviews, container, false);
        // The parent must be an AnalyticsGmbFragment, since it supplies the activity and
        // reviewList used throughout. A parent of any other type throws ClassCastException.
        analyticsGmbFragment = (AnalyticsGmbFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsGmbFragment.activity, "Gmb Analytics Reviews Screen");
        initViews(rootView);
        setFonts();

        /*
         *
         * CHECK IF DATA IS AVAILABLE
         *
         * */

        if (analyticsGmbFragment.reviewList.size() > 0) {
            // Visibility is set once, from reviewList's size when the view is created. Nothing in
            // this class checks it again if the list changes later.
            txtNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        /*
         *
         * SETUP REVIEWS LIST ITEMS ADAPTER, LAYOUT MANAGER
         *
         * */

        AnalyticsGmbReviewsAdapter analyticsGmbReviewsAdapter = new AnalyticsGmbReviewsAdapter(analyticsGmbFragment.activity, analyticsGmbFragment.reviewList);
        // The adapter built above is given the parent's reviewList, and the vertical layout
        // manager lays the reviews out from top to bottom.
        WrapContentLinearLayoutManager layoutManager_facebook = new WrapContentLinearLayoutManager(analyticsGmbFragment.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager_facebook);
        recyclerView.setAdapter(analyticsGmbReviewsAdapter);

        return rootView;
    }


    /*
     *
     * SetFonts
     *
     * */

    private void setFonts() {
        // The no-data message is the only view in this class given the Roboto Regular font.
        Utilities.getInstance().setFont(analyticsGmbFragment.activity, txtNoData, "fonts/Roboto-Regular.ttf");
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        txtNoData = rootView.findViewById(R.id.txtNoData);
    }
}
