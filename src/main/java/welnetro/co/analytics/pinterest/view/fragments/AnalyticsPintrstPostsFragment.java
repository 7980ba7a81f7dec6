/*
 * Lists the parent fragment's posts and lets the user reorder them with three toggle buttons (all,
 * popular, most saved). The parent `AnalyticsPinterestFragment` holds the lists:
 * `pinterestAnalyticsPostsList` in its base order, and `sortedPntrstAnalyticsPostsList`, which the
 * adapter displays. A click rearranges the displayed list in place, notifies the adapter and
 * highlights the button through `changeButtonBg`. `changeButtonBg` also records the button's
 * label, and `onResume` reads that label back to restore the highlight and log a sort event.
 */
package welnetro.co.analytics.pinterest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.pinterest.utils.PntrstAnalyticsMostSvdPostSorter;
import welnetro.co.analytics.pinterest.utils.PntrstAnalyticsPopulrPostSorter;
import welnetro.co.analytics.pinterest.view.adapters.AnalyticsPinterestPostsAdapter;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class AnalyticsPintrstPostsFragment extends Fragment implements View.OnClickListener {

    private Button btnPopular, btnMostSaved;
    Button btnAllPins;
    /**
     * Holds the label of the last selected button. `onResume` compares it with three string
     * resources, so a button label must equal its resource text for the highlight to be restored;
     * when nothing matches, nothing is highlighted or logged.
     */
    private String PNTRST_ANALYTICS_POST_TYPE = "All Pins";
    private RecyclerView recyclerView;
    private AnalyticsPinterestPostsAdapter analyticsPinterestPostsAdapter;
    /**
     * Set in `onCreateView`; `changeButtonBg`, `setFonts` and `onResume` all read the activity
     * through it, so they depend on `onCreateView` having run first.
     */
    private AnalyticsPinterestFragment analyticsPinterestFragment;

    public AnalyticsPintrstPostsFragment() {
        // Required empty public constructor

    }

    /**
     * Resets all three buttons to the unselected background and gray text, then restyles the given
     * button as selected with white text. Because the reset comes first, the same call works for
     * any of the three. The button's visible text is then saved as the current sort type.
     */
    public void changeButtonBg(Button button) {
        btnAllPins.setBackground(analyticsPinterestFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnPopular.setBackground(analyticsPinterestFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        btnMostSaved.setBackground(analyticsPinterestFragment.activity.getResources().getDrawable(R.drawable.button_bg_unselected));
        button.setBackground(analyticsPinterestFragment.activity.getResources().getDrawable(R.drawable.button_bg_selected));
        btnAllPins.setTextColor(analyticsPinterestFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnPopular.setTextColor(analyticsPinterestFragment.activity.getResources().getColor(R.color.gray_btn_text));
        btnMostSaved.setTextColor(analyticsPinterestFragment.activity.getResources().getColor(R.color.gray_btn_text));
        button.setTextColor(analyticsPinterestFragment.activity.getResources().getColor(R.color.white));
        PNTRST_ANALYTICS_POST_TYPE = button.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pntrst_analytics_posts, container, false);
        // The parent must be an `AnalyticsPinterestFragment`; its activity and post lists are used
        // throughout this class.
        analyticsPinterestFragment = (AnalyticsPinterestFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsPinterestFragment.activity, "Pinterest Analytics Post Screen");
        // `initViews` must come before `setFonts`, `initListeners` and the transformation calls
        // below, since all of them dereference the buttons it looks up.
        initViews(view);
        setFonts();
        initListeners();
        // A null transformation method shows each label exactly as set in the layout instead of
        // transformed by the button style (for example, forced to all caps).
        btnAllPins.setTransformationMethod(null);
        btnPopular.setTransformationMethod(null);
        btnMostSaved.setTransformationMethod(null);
        // The adapter is bound to the sorted list. Sorting that same list object in place and
        // calling `notifyDataSetChanged` is what refreshes the rows, so the list must be mutated,
        // never replaced.
        analyticsPinterestPostsAdapter = new AnalyticsPinterestPostsAdapter(analyticsPinterestFragment.activity, analyticsPinterestFragment.sortedPntrstAnalyticsPostsList);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(analyticsPinterestFragment.activity, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(analyticsPinterestPostsAdapter);

        return view;
    }

    private void initListeners() {
        btnMostSaved.setOnClickListener(this);
        btnAllPins.setOnClickListener(this);
        btnPopular.setOnClickListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(analyticsPinterestFragment.activity, btnAllPins, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsPinterestFragment.activity, btnPopular, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(analyticsPinterestFragment.activity, btnMostSaved, "fonts/Roboto-Regular.ttf");
    }

    private void initViews(View view) {
        btnAllPins = view.findViewById(R.id.btnAllPins);
        btnPopular = view.findViewById(R.id.btnPopular);
        btnMostSaved = view.findViewById(R.id.btnMostSaved);
        recyclerView = view.findViewById(R.id.recyclerView);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // "All" rebuilds the displayed list from the base list. Emptying it first keeps the items
        // from appearing twice. Example: base [A, B, C], shown [C, A, B] after a sort; after the
        // clear and `addAll` it shows [A, B, C] again.
        if (id == R.id.btnAllPins) {
            if (analyticsPinterestFragment.sortedPntrstAnalyticsPostsList.size() > 0) {
                analyticsPinterestFragment.sortedPntrstAnalyticsPostsList.clear();
            }
            analyticsPinterestFragment.sortedPntrstAnalyticsPostsList.addAll(analyticsPinterestFragment.pinterestAnalyticsPostsList);
            analyticsPinterestPostsAdapter.notifyDataSetChanged();
            changeButtonBg(btnAllPins);
        } else if (id == R.id.btnPopular) {
            // Sorts with the comparator and then reverses, so the items the comparator puts last
            // are shown first. Example: if the comparator orders [A, B, C], the list shows [C, B,
            // A]. The sort starts from whatever order is currently displayed.
            Collections.sort(analyticsPinterestFragment.sortedPntrstAnalyticsPostsList, new PntrstAnalyticsPopulrPostSorter());
            Collections.reverse(analyticsPinterestFragment.sortedPntrstAnalyticsPostsList);
            analyticsPinterestPostsAdapter.notifyDataSetChanged();
            changeButtonBg(btnPopular);
        } else if (id == R.id.btnMostSaved) {
            // Same sort-then-reverse pattern as "Popular", using the most-saved comparator.
            Collections.sort(analyticsPinterestFragment.sortedPntrstAnalyticsPostsList, new PntrstAnalyticsMostSvdPostSorter());
            Collections.reverse(analyticsPinterestFragment.sortedPntrstAnalyticsPostsList);
            analyticsPinterestPostsAdapter.notifyDataSetChanged();
            changeButtonBg(btnMostSaved);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment resumes, restores the highlight for the remembered sort type and logs
        // a "Sort" event. The event carries the stored `COMPANY_ID` (empty string when none is
        // saved) and the fixed label for that branch.
        if (PNTRST_ANALYTICS_POST_TYPE.equals(analyticsPinterestFragment.activity.getString(R.string.btn_pin_analytics_all))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsPinterestFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "All Tweets");
            changeButtonBg(btnAllPins);
        } else if (PNTRST_ANALYTICS_POST_TYPE.equals(analyticsPinterestFragment.activity.getString(R.string.btn_Fb_Analytics_Popular))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsPinterestFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Popular Tweets");
            changeButtonBg(btnPopular);
        } else if (PNTRST_ANALYTICS_POST_TYPE.equals(analyticsPinterestFragment.activity.getString(R.string.btn_pin_analytics_mostsaved))) {
            Utilities.getInstance().firebaseEventAnalytics(analyticsPinterestFragment.activity, "Sort", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Most Retweets");
            changeButtonBg(btnMostSaved);
        }
    }
}
