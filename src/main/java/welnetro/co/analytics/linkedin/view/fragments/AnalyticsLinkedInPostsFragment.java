/*
 * Lists LinkedIn analytics posts and lets three buttons reorder them: all updates, popular and
 * most favourite. The adapter is bound to the parent's sortedLinkedInAnalyticsPost list. onClick
 * refills or sorts that list in place, calls notifyDataSetChanged, and then calls changeButtonBg.
 * changeButtonBg highlights the pressed button and records its label. onResume compares the
 * recorded label with string resources to log a "Sort" event and re-apply the highlight. The
 * parent's linkedinAnalyticsPostBean is the source used to restore the unsorted order.
 */
package welnetro.co.analytics.linkedin.view.fragments;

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
import welnetro.co.analytics.linkedin.utils.LinkdInAnalyticsFavPostsSorter;
import welnetro.co.analytics.linkedin.utils.LinkdInAnalyticsPopularPostsSorter;
import welnetro.co.analytics.linkedin.view.adapters.AnalyticsLinkedInPostsAdapter;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsLinkedInPostsFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the text of the selected sort button. onResume matches it against string resources,
     * and if none matches, nothing is logged or highlighted.
     */
    private String LNKDN_ANALYTICS_POST_TYPE = "All Updates";


    private RecyclerView recyclerView;

    Button btnAllUpdates;
    private Button btnPopular, btnMostFav;

    private AnalyticsLinkedInFragment analyticsLinkedInFragment;
    private AnalyticsLinkedInPostsAdapter analyticsLinkedInPostsAdapter;

    /**
     * First resets all three buttons to the unselected background and grey text, then styles the
     * chosen one. Reversing that order would wipe out the selection. The label is taken from the
     * button's displayed text, so onResume only recognises it if that text equals one of the
     * compared resources.
     */
    public void changeButtonBg(Button button) {
        btnAllUpdates.setBackground(analyticsLinkedInFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnPopular.setBackground(analyticsLinkedInFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostFav.setBackground(analyticsLinkedInFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));

        button.setBackground(analyticsLinkedInFragment.activity.getResources().getDrawable(R.drawable.button_bg_selected));

        btnAllUpdates.setTextColor(analyticsLinkedInFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnPopular.setTextColor(analyticsLinkedInFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostFav.setTextColor(analyticsLinkedInFragment.activity.getResources().getColor(R.color.gray_btn_text));

        button.setTextColor(analyticsLinkedInFragment.activity.getResources().getColor(R.color.white));


        LNKDN_ANALYTICS_POST_TYPE = button.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lnkdn_analytics_posts, container, false);
        // The parent supplies the activity and lists used by every later method, so it is cached
        // before any of them run.
        analyticsLinkedInFragment = (AnalyticsLinkedInFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsLinkedInFragment.activity, "Twitter Analytics Post Screen");

        // setFonts and initListeners both dereference the buttons, so initViews must come first.
        initViews(view);

        setFonts();

        initListeners();

        // A null transformation method turns off the theme's all-caps transform, so the button
        // text shows exactly as written.
        btnAllUpdates.setTransformationMethod(null);
        btnPopular.setTransformationMethod(null);
        btnMostFav.setTransformationMethod(null);

        // The adapter is given the same list that onClick mutates in place, so each change must be
        // followed by notifyDataSetChanged.
        analyticsLinkedInPostsAdapter = new AnalyticsLinkedInPostsAdapter(analyticsLinkedInFragment.activity, analyticsLinkedInFragment.sortedLinkedInAnalyticsPost);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(analyticsLinkedInFragment.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setAdapter(analyticsLinkedInPostsAdapter);


        return view;
    }


    /**
     * All three buttons share this fragment as their listener, and onClick tells them apart by
     * view id.
     */
    private void initListeners() {
        btnMostFav.setOnClickListener(this);
        btnAllUpdates.setOnClickListener(this);
        btnPopular.setOnClickListener(this);

    }

    private void setFonts() {
        Utilities.getInstance().setFont(analyticsLinkedInFragment.activity, btnAllUpdates, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsLinkedInFragment.activity, btnPopular, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsLinkedInFragment.activity, btnMostFav, "fonts/Roboto-Regular.ttf");

    }


    private void initViews(View view) {

        btnAllUpdates = (Button) view.findViewById(R.id.btnAllUpdates);
        btnPopular = (Button) view.findViewById(R.id.btnPopular);
        btnMostFav = (Button) view.findViewById(R.id.btnMostFav);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAllUpdates:
                // Clearing and refilling from linkedinAnalyticsPostBean undoes any earlier sort.
                // For example, [C, A, B] becomes [A, B, C] again if that is the source order. The
                // size check only skips clearing an already empty list.
                if (analyticsLinkedInFragment.sortedLinkedInAnalyticsPost.size() > 0) {
                    analyticsLinkedInFragment.sortedLinkedInAnalyticsPost.clear();
                }

                analyticsLinkedInFragment.sortedLinkedInAnalyticsPost.addAll(analyticsLinkedInFragment.linkedinAnalyticsPostBean);


                analyticsLinkedInPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnAllUpdates);
                break;

            case R.id.btnPopular:
                // Sorting with the comparator and then reversing puts whatever the comparator
                // ranks last first. If it orders scores 3, 5, 12, the list ends up 12, 5, 3. This
                // sorts the current list, not the source.
                Collections.sort(analyticsLinkedInFragment.sortedLinkedInAnalyticsPost, new LinkdInAnalyticsPopularPostsSorter());
                Collections.reverse(analyticsLinkedInFragment.sortedLinkedInAnalyticsPost);

                analyticsLinkedInPostsAdapter.notifyDataSetChanged();
                changeButtonBg(btnPopular);
                break;

            case R.id.btnMostFav:

                // Uses the same sort-then-reverse pattern with the favourites comparator, so the
                // highest-ranked posts come first.
                Collections.sort(analyticsLinkedInFragment.sortedLinkedInAnalyticsPost, new LinkdInAnalyticsFavPostsSorter());
                Collections.reverse(analyticsLinkedInFragment.sortedLinkedInAnalyticsPost);

                analyticsLinkedInPostsAdapter.notifyDataSetChanged();

                changeButtonBg(btnMostFav);
                break;

        }
    }


    /**
     * Runs on every resume, so a sort event is logged each time the screen returns, not only when
     * a button is pressed. The highlight is then restored from the stored label.
     */
    @Override
    public void onResume() {
        super.onResume();


        //Firebase Event log for Sort Section
        if (LNKDN_ANALYTICS_POST_TYPE
                .equals(analyticsLinkedInFragment.activity.getString(R.string.btnAllUpdts))) {
            // The event carries the company id from preferences, or an empty string when none is
            // stored, plus a fixed label for the active sort.
            Utilities.getInstance().firebaseEventAnalytics(analyticsLinkedInFragment.activity,
                    "Sort",
                    SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                            MyApplication.sharedPreferences),
                    "All Tweets");
            changeButtonBg(btnAllUpdates);
        } else if (LNKDN_ANALYTICS_POST_TYPE
                .equals(analyticsLinkedInFragment.activity.getString(R.string.btn_Fb_Analytics_Popular))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsLinkedInFragment.activity,
                    "Sort",
                    SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                            MyApplication.sharedPreferences),
                    "Popular Tweets");
            changeButtonBg(btnPopular);
        } else if (LNKDN_ANALYTICS_POST_TYPE
                .equals(analyticsLinkedInFragment.activity.getString(R.string.btn_Fb_Analytics_MostFavorite))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsLinkedInFragment.activity,
                    "Sort",
                    SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                            MyApplication.sharedPreferences),
                    "Most Favorite Tweets");
            changeButtonBg(btnMostFav);
        }

    }
}
