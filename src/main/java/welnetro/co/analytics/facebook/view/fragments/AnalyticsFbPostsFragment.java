/*
 * Lists the parent fragment's Facebook posts and lets the user reorder them with four sort
 * buttons. The parent AnalyticsFbFragment owns all shared state: its activity, progress dialog,
 * the unsorted fbAnalyticsPostsList and the displayed sortedfbAnalyticsPostsList. onCreateView
 * wires views, fonts and listeners and attaches an adapter over the sorted list. onClick reorders
 * that list in place and highlights the pressed button. onResume restores the highlight from the
 * remembered button text and logs a sort event.
 */
package welnetro.co.analytics.facebook.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.facebook.utils.FbAnalyticsFavPostSorter;
import welnetro.co.analytics.facebook.utils.FbAnalyticsMostReshrPostSorter;
import welnetro.co.analytics.facebook.utils.FbAnalyticsPopularPostSorter;
import welnetro.co.analytics.facebook.view.adapters.AnalyticsPostPerformAdapter;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsFbPostsFragment extends Fragment implements View.OnClickListener {

    /**
     * Text of the last highlighted button; onResume compares it with four string resources, so a
     * value matching none of them leaves every button unhighlighted and logs nothing.
     */
    private String FB_ANALYTICS_POST_TYPE = "All Posts";
    //Buttons
    /*
     *
     * buttons for sorting
     * */
    Button btnAllPosts;
    private Button btnPopular, btnMostReshare,
            btnMostFav;

    private RecyclerView recyclerView;

    //Fragment Object
    private AnalyticsFbFragment analyticsFbFragment;

    //Adapter
    private AnalyticsPostPerformAdapter analyticsPostPerformAdapter;

    //change button bg on sorting
    public void changeButtonBg(Button button) {

        // Resets all four buttons to the unselected look first and only then selects the given
        // one; the order matters because the given button is one of the four and would otherwise
        // be reset too.
        btnAllPosts.setBackground(analyticsFbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnPopular.setBackground(analyticsFbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostFav.setBackground(analyticsFbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostReshare.setBackground(analyticsFbFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        button.setBackground(analyticsFbFragment.activity.getResources().getDrawable(R.drawable.button_bg_selected));
        btnAllPosts.setTextColor(analyticsFbFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnPopular.setTextColor(analyticsFbFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostFav.setTextColor(analyticsFbFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostReshare.setTextColor(analyticsFbFragment.activity.getResources().getColor(R.color.gray_btn_text));
        button.setTextColor(analyticsFbFragment.activity.getResources().getColor(R.color.white));
        // The stored label must equal one of the string resources checked in onResume for the
        // highlight to be restored there.
        FB_ANALYTICS_POST_TYPE = button.getText().toString();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fb_analytics_postperform, container, false);
        //Fragment Parent Initialization
        analyticsFbFragment = (AnalyticsFbFragment) getParentFragment();

        Utilities.getInstance().firebaseScreenAnalytics(analyticsFbFragment.activity, "Fb Analytics Post Screen");
        //Initializing the views of the fragments
        initViews(view);

        //Setting Fonts
        setFonts();

        //Set Listeners
        initListeners();

        // Set Transformation Method to null to show small letters
        btnAllPosts.setTransformationMethod(null);
        btnPopular.setTransformationMethod(null);
        btnMostReshare.setTransformationMethod(null);
        btnMostFav.setTransformationMethod(null);


        // The adapter is given the parent's sortedfbAnalyticsPostsList; onClick only mutates that
        // list and calls notifyDataSetChanged, so the rows follow the new order only while the
        // adapter reads from this same list object.
        analyticsPostPerformAdapter = new AnalyticsPostPerformAdapter(analyticsFbFragment.activity, analyticsFbFragment.sortedfbAnalyticsPostsList);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(analyticsFbFragment.activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(analyticsPostPerformAdapter);

        return view;
    }

    private void initListeners() {
        // All four buttons share this fragment's onClick, which tells them apart by view id.
        btnMostFav.setOnClickListener(this);
        btnMostReshare.setOnClickListener(this);
        btnAllPosts.setOnClickListener(this);
        btnPopular.setOnClickListener(this);
    }

    private void setFonts() {
        //Setting up the fonts for all views
        Utilities.getInstance().setFont(analyticsFbFragment.activity, btnAllPosts, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsFbFragment.activity, btnPopular, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsFbFragment.activity, btnMostReshare, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsFbFragment.activity, btnMostFav, "fonts/Roboto-Regular.ttf");

    }

    private void initViews(View rootView) {

        //initialize sorting buttons
        btnAllPosts = rootView.findViewById(R.id.btnAllPosts);
        btnPopular = rootView.findViewById(R.id.btnPopular);
        btnMostReshare = rootView.findViewById(R.id.btnMostReshare);
        btnMostFav = rootView.findViewById(R.id.btnMostFav);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Views whose id matches none of the four cases pass through with no effect.
        switch (v.getId()) {
            case R.id.btnAllPosts:
                // Each case places its list work between showing and dismissing the parent's
                // dialog, and that work runs synchronously inside the click.
                Utilities.getInstance().showDialog(analyticsFbFragment.dialog);
                //restore the unsorted list
                if (analyticsFbFragment.sortedfbAnalyticsPostsList.size() > 0) {
                    // Clearing before copying keeps the list from growing: 10 posts stay 10
                    // instead of becoming 20 after addAll.
                    analyticsFbFragment.sortedfbAnalyticsPostsList.clear();
                }

                // Restores the original order by copying the unsorted list, which none of these
                // cases modifies.
                analyticsFbFragment.sortedfbAnalyticsPostsList.addAll(analyticsFbFragment.fbAnalyticsPostsList);
                analyticsPostPerformAdapter.notifyDataSetChanged();
                changeButtonBg(btnAllPosts);
                Utilities.getInstance().dismissDialog(analyticsFbFragment.dialog, analyticsFbFragment.activity);
                break;

            case R.id.btnPopular:
                Utilities.getInstance().showDialog(analyticsFbFragment.dialog);
                // Sorts in place by the comparator, then reverses the result. If the sorter orders
                // ascending, counts 3, 7, 5 become 3, 5, 7 and then 7, 5, 3. Because each sort
                // covers the whole list, the previous order only decides how ties fall.
                Collections.sort(analyticsFbFragment.sortedfbAnalyticsPostsList, new FbAnalyticsPopularPostSorter());
                Collections.reverse(analyticsFbFragment.sortedfbAnalyticsPostsList);
                analyticsPostPerformAdapter.notifyDataSetChanged();
                changeButtonBg(btnPopular);
                Utilities.getInstance().dismissDialog(analyticsFbFragment.dialog, analyticsFbFragment.activity);
                break;

            case R.id.btnMostReshare:
                Utilities.getInstance().showDialog(analyticsFbFragment.dialog);
                // Same sort-then-reverse pattern, using the reshare comparator.
                Collections.sort(analyticsFbFragment.sortedfbAnalyticsPostsList, new FbAnalyticsMostReshrPostSorter());
                Collections.reverse(analyticsFbFragment.sortedfbAnalyticsPostsList);
                analyticsPostPerformAdapter.notifyDataSetChanged();
                changeButtonBg(btnMostReshare);
                Utilities.getInstance().dismissDialog(analyticsFbFragment.dialog, analyticsFbFragment.activity);
                break;

            case R.id.btnMostFav:
                Utilities.getInstance().showDialog(analyticsFbFragment.dialog);
                // Same sort-then-reverse pattern, using the favourite comparator.
                Collections.sort(analyticsFbFragment.sortedfbAnalyticsPostsList, new FbAnalyticsFavPostSorter());
                Collections.reverse(analyticsFbFragment.sortedfbAnalyticsPostsList);
                analyticsPostPerformAdapter.notifyDataSetChanged();
                changeButtonBg(btnMostFav);
                Utilities.getInstance().dismissDialog(analyticsFbFragment.dialog, analyticsFbFragment.activity);
                break;

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so the Sort event below is logged each time the fragment returns
        // to the foreground, not when a button is clicked. The company id falls back to an empty
        // string when no preference is stored.
        if (FB_ANALYTICS_POST_TYPE.equals(analyticsFbFragment.activity.getString(R.string.btn_Fb_Analytics_AllPosts))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsFbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "All Fb Posts");
            // Re-applying the highlight also rewrites FB_ANALYTICS_POST_TYPE with the same label.
            changeButtonBg(btnAllPosts);
        } else if (FB_ANALYTICS_POST_TYPE.equals(analyticsFbFragment.activity.getString(R.string.btn_Fb_Analytics_Popular))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsFbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Popular Fb Posts");
            changeButtonBg(btnPopular);
        } else if (FB_ANALYTICS_POST_TYPE.equals(analyticsFbFragment.activity.getString(R.string.btn_Fb_Analytics_MostReshare))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsFbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Most Reshare Posts");
            changeButtonBg(btnMostReshare);
        } else if (FB_ANALYTICS_POST_TYPE.equals(analyticsFbFragment.activity.getString(R.string.btn_Fb_Analytics_MostFavorite))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsFbFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Most Favorite Posts");
            changeButtonBg(btnMostFav);
        }
    }

}
