/*
 * Lists the parent AnalyticsGmbFragment's posts vertically and lets the user reorder them with
 * four buttons. The adapter is bound to the parent's sortedGmbAnalyticsPostsList, so each button
 * changes that shared list in place and calls notifyDataSetChanged. gmbAnalyticsPostsList stays as
 * the unsorted source that restores the original order. changeButtonBg highlights the chosen
 * button and remembers its label in GMB_ANALYTICS_POST_TYPE, and onResume reads that label back to
 * highlight the button again and log a sort event. onCreateView must run first, since it finds the
 * views and fetches the parent.
 */
package welnetro.co.analytics.gmb.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.gmb.utils.GmbAnalyticsMostClickedSorter;
import welnetro.co.analytics.gmb.utils.GmbAnalyticsMostViewedSorter;
import welnetro.co.analytics.gmb.utils.GmbAnalyticsPopularSorter;
import welnetro.co.analytics.gmb.view.adapters.AnalyticsGmbPostsAdapter;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsGmbPostsFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    public Button btnAllPosts;
    private Button btnMostViewed, btnMostClicked, btnPopular;
    private TextView txtNoData;
    private AnalyticsGmbPostsAdapter analyticsGmbPostsAdapter;
    private LinearLayout linrBtns;
    /**
     * Holds the label of the last selected button. If the value matches none of the four string
     * resources, onResume highlights nothing and logs no event.
     */
    private String GMB_ANALYTICS_POST_TYPE = "All Posts";
    private AnalyticsGmbFragment analyticsGmbFragment;

    /**
     * Resets all four buttons to the unselected background and gray text before styling the given
     * one, so only that button looks selected. Reversing this order would wipe out the highlight
     * whenever the button is one of the four.
     */
    public void changeButtonBg(Button button) {
        btnAllPosts.setBackground(analyticsGmbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostViewed.setBackground(analyticsGmbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnPopular.setBackground(analyticsGmbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostClicked.setBackground(analyticsGmbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));

        button.setBackground(analyticsGmbFragment.activity.getResources().getDrawable(R.drawable.button_bg_selected));

        btnAllPosts.setTextColor(analyticsGmbFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostViewed.setTextColor(analyticsGmbFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnPopular.setTextColor(analyticsGmbFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostClicked.setTextColor(analyticsGmbFragment.activity.getResources().getColor(R.color.gray_btn_text));

        button.setTextColor(analyticsGmbFragment.activity.getResources().getColor(R.color.white));

        // The stored value is the button's own text, which onResume then compares with the four
        // string resources.
        GMB_ANALYTICS_POST_TYPE = button.getText().toString();
    }

    public AnalyticsGmbPostsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /*
         *
         * INIALIZE VIEWS
         *
         * */
        View rootView = inflater.inflate(R.layout.fragment_gmb_analytics_postperform, container, false);
        // Kept in a field because the click handler, onResume and changeButtonBg all reach the
        // parent's activity, dialog and lists through it. A parent of another type throws
        // ClassCastException here.
        analyticsGmbFragment = (AnalyticsGmbFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsGmbFragment.activity, "Gmb Analytics Post Screen");

        initViews(rootView);
        setFonts();
        initListeners();
        // Clearing the transformation method removes the button's default text transformation,
        // such as all caps, so each label is drawn as written.
        btnAllPosts.setTransformationMethod(null);
        btnPopular.setTransformationMethod(null);
        btnMostViewed.setTransformationMethod(null);
        btnMostClicked.setTransformationMethod(null);


        // setup recyclerview
        analyticsGmbPostsAdapter = new AnalyticsGmbPostsAdapter(analyticsGmbFragment.activity, analyticsGmbFragment.sortedGmbAnalyticsPostsList);
        WrapContentLinearLayoutManager layoutManager_facebook = new WrapContentLinearLayoutManager(analyticsGmbFragment.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager_facebook);
        // The adapter holds the parent's sortedGmbAnalyticsPostsList, the same list object the
        // click handler sorts and refills in place. That is why notifyDataSetChanged alone is
        // enough to redraw the list.
        recyclerView.setAdapter(analyticsGmbPostsAdapter);


        /*
         *
         * SHOW/HIDE VIEWS ACCORDING TO DATA AVAILABLE
         *
         * */
        if (analyticsGmbFragment.gmbAnalyticsPostsList.size() > 0) {
            // Emptiness is judged on gmbAnalyticsPostsList, the unsorted source, not on the sorted
            // list the adapter shows. With no posts, the sort buttons are hidden along with the
            // list.
            txtNoData.setVisibility(View.GONE);
            linrBtns.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            linrBtns.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void initListeners() {
        btnMostClicked.setOnClickListener(this);
        btnMostViewed.setOnClickListener(this);
        btnAllPosts.setOnClickListener(this);
        btnPopular.setOnClickListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(analyticsGmbFragment.activity, btnAllPosts, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsGmbFragment.activity, btnPopular, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsGmbFragment.activity, btnMostViewed, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsGmbFragment.activity, btnMostClicked, "fonts/Roboto-Regular.ttf");
    }

    private void initViews(View rootView) {
        btnAllPosts = rootView.findViewById(R.id.btnAllPosts);
        btnPopular = rootView.findViewById(R.id.btnPopular);
        btnMostViewed = rootView.findViewById(R.id.btnMostViewed);
        btnMostClicked = rootView.findViewById(R.id.btnMostClicked);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        txtNoData = rootView.findViewById(R.id.txtNoData);
        linrBtns = rootView.findViewById(R.id.linrBtns);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /*
             *
             LISTENERS FOR POST SORTING
             *
             * */

            case R.id.btnAllPosts:
                // A dialog is shown and dismissed around each sort, and the work in between runs
                // synchronously on the main thread.
                Utilities.getInstance().showDialog(analyticsGmbFragment.dialog);
                // Rebuilding from gmbAnalyticsPostsList restores the source order after any
                // earlier sort. Clearing first keeps the posts from being appended a second time.
                if (analyticsGmbFragment.sortedGmbAnalyticsPostsList.size() > 0) {
                    analyticsGmbFragment.sortedGmbAnalyticsPostsList.clear();
                }
                analyticsGmbFragment.sortedGmbAnalyticsPostsList.addAll(analyticsGmbFragment.gmbAnalyticsPostsList);
                analyticsGmbPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnAllPosts);
                Utilities.getInstance().dismissDialog(analyticsGmbFragment.dialog, analyticsGmbFragment.activity);
                break;
            case R.id.btnMostClicked:
                Utilities.getInstance().showDialog(analyticsGmbFragment.dialog);
                // Sorting with the comparator and then reversing puts the posts the comparator
                // ranks last at the top. For example, posts the comparator orders A, B, C are
                // shown as C, B, A. Ties keep their order from the stable sort and are then
                // flipped by the reverse.
                Collections.sort(analyticsGmbFragment.sortedGmbAnalyticsPostsList, new GmbAnalyticsMostClickedSorter());
                Collections.reverse(analyticsGmbFragment.sortedGmbAnalyticsPostsList);
                analyticsGmbPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnMostClicked);
                Utilities.getInstance().dismissDialog(analyticsGmbFragment.dialog, analyticsGmbFragment.activity);
                break;
            case R.id.btnMostViewed:
                Utilities.getInstance().showDialog(analyticsGmbFragment.dialog);
                // Follows the same sort-then-reverse pattern with the views comparator. It starts
                // from whatever order the list has now, but a full sort makes the result
                // independent of that order, apart from ties.
                Collections.sort(analyticsGmbFragment.sortedGmbAnalyticsPostsList, new GmbAnalyticsMostViewedSorter());
                Collections.reverse(analyticsGmbFragment.sortedGmbAnalyticsPostsList);
                analyticsGmbPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnMostViewed);
                Utilities.getInstance().dismissDialog(analyticsGmbFragment.dialog, analyticsGmbFragment.activity);
                break;
            case R.id.btnPopular:
                Utilities.getInstance().showDialog(analyticsGmbFragment.dialog);
                Collections.sort(analyticsGmbFragment.sortedGmbAnalyticsPostsList, new GmbAnalyticsPopularSorter());
                Collections.reverse(analyticsGmbFragment.sortedGmbAnalyticsPostsList);
                analyticsGmbPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnPopular);
                Utilities.getInstance().dismissDialog(analyticsGmbFragment.dialog, analyticsGmbFragment.activity);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // This runs on every resume, so the sort event below is logged each time the screen comes
        // back, not only when a button is pressed.
        super.onResume();

        /*
         *
         * UPDATE POST SORTING TYPE IF CHANGED BEFORE
         *
         * */

        if (GMB_ANALYTICS_POST_TYPE.equals(analyticsGmbFragment.activity.getString(R.string.btn_Fb_Analytics_AllPosts))) {
            // The company id is read from shared preferences with an empty default, and the last
            // argument names the sort in the event. The highlight is reapplied from
            // GMB_ANALYTICS_POST_TYPE, which lives on the fragment and so outlasts its views.
            Utilities.getInstance().firebaseEventAnalytics(analyticsGmbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "All Gmb Posts");
            changeButtonBg(btnAllPosts);
        } else if (GMB_ANALYTICS_POST_TYPE.equals(analyticsGmbFragment.activity.getString(R.string.btn_Fb_Analytics_Popular))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsGmbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Popular Gmb Posts");
            changeButtonBg(btnPopular);
        } else if (GMB_ANALYTICS_POST_TYPE.equals(analyticsGmbFragment.activity.getString(R.string.btn_Fb_Analytics_MostView))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsGmbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Most Viewed Posts");
            changeButtonBg(btnMostViewed);
        } else if (GMB_ANALYTICS_POST_TYPE.equals(analyticsGmbFragment.activity.getString(R.string.btn_Fb_Analytics_MostClick))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsGmbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Most Clicked Posts");
            changeButtonBg(btnMostClicked);
        }
    }
}
