/*
 * Lists the parent's Twitter posts and lets the user reorder them with four toggle buttons: all
 * tweets, popular, most retweets and most favorites. The list shown is
 * sortedtwtrAnalyticsPostsList, which belongs to the parent AnalyticsTwitterFragment and is handed
 * to the adapter when the view is created. onClick sorts or refills that list in place and then
 * notifies the adapter. changeButtonBg highlights the chosen button and records its label in
 * TWTR_ANALYTICS_POST_TYPE, which onResume reads back to re-highlight that button and log a sort
 * event. initViews must run before setFonts, initListeners and changeButtonBg, because they all
 * use the button fields.
 */
package welnetro.co.analytics.twitter.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.twitter.utlis.TwtrAnalyticsFavPostSorter;
import welnetro.co.analytics.twitter.utlis.TwtrAnalyticsMostRetwtPostSorter;
import welnetro.co.analytics.twitter.utlis.TwtrAnalyticsPopulrPostSorter;
import welnetro.co.analytics.twitter.view.adapters.AnalyticsTwitterPostsAdapter;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsTwitterPostsFragment extends Fragment implements View.OnClickListener {
    private Button btnMostFav, btnMostRetweets, btnPopular;
    Button btnAllTweets;

    private RecyclerView recyclerView;
    private AnalyticsTwitterFragment analyticsTwitterFragment;
    private AnalyticsTwitterPostsAdapter analyticsTwitterPostsAdapter;
    /**
     * Holds the label of the selected button. It lives on the fragment rather than the view, so
     * onResume can restore the highlight after onCreateView rebuilds the buttons with their
     * default look.
     */
    private String TWTR_ANALYTICS_POST_TYPE = "All Tweets";


    /**
     * Resets all four buttons to the unselected background and gray text, then marks only the
     * given one, so exactly one button looks selected after each call.
     */
    public void changeButtonBg(Button button) {
        btnAllTweets.setBackground(analyticsTwitterFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnPopular.setBackground(analyticsTwitterFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostFav.setBackground(analyticsTwitterFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostRetweets.setBackground(analyticsTwitterFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        button.setBackground(analyticsTwitterFragment.activity.getResources().getDrawable(R.drawable.button_bg_selected));

        btnAllTweets.setTextColor(analyticsTwitterFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnPopular.setTextColor(analyticsTwitterFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostFav.setTextColor(analyticsTwitterFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostRetweets.setTextColor(analyticsTwitterFragment.activity.getResources().getColor(R.color.gray_btn_text));
        button.setTextColor(analyticsTwitterFragment.activity.getResources().getColor(R.color.white));

        // onResume compares this stored label against string resources, so a button whose text
        // differs from those resources leaves onResume matching nothing.
        TWTR_ANALYTICS_POST_TYPE = button.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twtr_analytics_posts, container, false);
        // The cast requires the parent to be AnalyticsTwitterFragment, whose activity and post
        // lists are used throughout this class.
        analyticsTwitterFragment = (AnalyticsTwitterFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsTwitterFragment.activity, "Twitter Analytics Post Screen");
        initViews(view);
        setFonts();
        initListeners();
        // Dropping the transformation method removes any display transformation, such as the
        // default all-caps on buttons, so the labels show as written.
        btnAllTweets.setTransformationMethod(null);
        btnPopular.setTransformationMethod(null);
        btnMostRetweets.setTransformationMethod(null);
        btnMostFav.setTransformationMethod(null);
        // onClick changes this same list object, held by the parent, and then calls
        // notifyDataSetChanged on this adapter.
        analyticsTwitterPostsAdapter = new AnalyticsTwitterPostsAdapter(analyticsTwitterFragment.activity, analyticsTwitterFragment.sortedtwtrAnalyticsPostsList);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(analyticsTwitterFragment.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(analyticsTwitterPostsAdapter);
        return view;
    }

    /**
     * All four buttons share this fragment as their listener, so onClick tells them apart by view
     * id.
     */
    private void initListeners() {
        btnMostFav.setOnClickListener(this);
        btnMostRetweets.setOnClickListener(this);
        btnAllTweets.setOnClickListener(this);
        btnPopular.setOnClickListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(analyticsTwitterFragment.activity, btnAllTweets, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsTwitterFragment.activity, btnPopular, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsTwitterFragment.activity, btnMostRetweets, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsTwitterFragment.activity, btnMostFav, "fonts/Roboto-Regular.ttf");
    }


    private void initViews(View view) {
        btnAllTweets = (Button) view.findViewById(R.id.btnAllTweets);
        btnPopular = (Button) view.findViewById(R.id.btnPopular);
        btnMostRetweets = (Button) view.findViewById(R.id.btnMostRetweets);
        btnMostFav = (Button) view.findViewById(R.id.btnMostFav);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Each sort starts from the list's current order, not from a fresh copy. Only the All
        // Tweets case brings back the parent's unsorted twitterAnalyticsPostsList.
        switch (v.getId()) {
            case R.id.btnAllTweets:
                if (analyticsTwitterFragment.sortedtwtrAnalyticsPostsList.size() > 0) {
                    analyticsTwitterFragment.sortedtwtrAnalyticsPostsList.clear();
                }
                // Refills the list from twitterAnalyticsPostsList, so choosing All Tweets after
                // any sort returns to that list's order.
                analyticsTwitterFragment.sortedtwtrAnalyticsPostsList.addAll(analyticsTwitterFragment.twitterAnalyticsPostsList);
                analyticsTwitterPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnAllTweets);
                break;
            case R.id.btnMostFav:
                Collections.sort(analyticsTwitterFragment.sortedtwtrAnalyticsPostsList, new TwtrAnalyticsFavPostSorter());
                // Reversing after the sort flips the sorter's order. With an ascending comparator,
                // favorite counts 3, 10, 7 sort to 3, 7, 10 and then become 10, 7, 3, with the
                // largest first.
                Collections.reverse(analyticsTwitterFragment.sortedtwtrAnalyticsPostsList);
                analyticsTwitterPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnMostFav);
                break;
            case R.id.btnMostRetweets:
                Collections.sort(analyticsTwitterFragment.sortedtwtrAnalyticsPostsList, new TwtrAnalyticsMostRetwtPostSorter());
                Collections.reverse(analyticsTwitterFragment.sortedtwtrAnalyticsPostsList);
                analyticsTwitterPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnMostRetweets);
                break;
            case R.id.btnPopular:
                Collections.sort(analyticsTwitterFragment.sortedtwtrAnalyticsPostsList, new TwtrAnalyticsPopulrPostSorter());
                Collections.reverse(analyticsTwitterFragment.sortedtwtrAnalyticsPostsList);
                analyticsTwitterPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnPopular);
                break;
        }
    }

    /**
     * Re-applies the highlight for the stored label and logs a Sort event with the company id from
     * shared preferences. The list order is not changed here. If the label matches none of the
     * four string resources, nothing is highlighted and nothing is logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TWTR_ANALYTICS_POST_TYPE.equals(analyticsTwitterFragment.activity.getString(R.string.btn_Twtr_Analytics_AllTweets))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsTwitterFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "All Tweets");
            changeButtonBg(btnAllTweets);
        } else if (TWTR_ANALYTICS_POST_TYPE.equals(analyticsTwitterFragment.activity.getString(R.string.btn_Fb_Analytics_Popular))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsTwitterFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Popular Tweets");
            changeButtonBg(btnPopular);
        } else if (TWTR_ANALYTICS_POST_TYPE.equals(analyticsTwitterFragment.activity.getString(R.string.btn_Twtr_Analytics_MostRetweet))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsTwitterFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Most Retweets");
            changeButtonBg(btnMostRetweets);
        } else if (TWTR_ANALYTICS_POST_TYPE.equals(analyticsTwitterFragment.activity.getString(R.string.btn_Fb_Analytics_MostFavorite))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsTwitterFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Most Favorite Tweets");
            changeButtonBg(btnMostFav);
        }
    }
}
