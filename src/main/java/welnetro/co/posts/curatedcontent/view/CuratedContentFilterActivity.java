/*
 * Shows the options of one filter group taken from the static
 * AppConstants.filterSingleCheckGroupBeanList at index SELECTED_CURATED_POSITION, and lets the
 * user confirm with Done or leave with back. State is shared through those statics and through the
 * static CuratedEpicContentFragment.curatedContentGroupAdapter. Done redraws that adapter and
 * closes. Back resets the group's defaultName from stored preferences. The list and the position
 * must be set before this activity starts.
 */
package welnetro.co.posts.curatedcontent.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.posts.curatedcontent.view.adapters.CuratedContentChildAdapter;
import welnetro.co.posts.curatedcontent.view.fragments.CuratedEpicContentFragment;

public class CuratedContentFilterActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolBar;
    TextView txtToolbar;

    ImageButton imgBtnDone, imgBtnBck;

    RecyclerView recyclerView;

    CuratedContentChildAdapter curatedContentChildAdapter = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleManager so that resources on this screen resolve in
        // the locale it returns.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_curated_content);

        /** Firebase Analytics for the screen */
        Utilities.getInstance().firebaseScreenAnalytics(CuratedContentFilterActivity.this, "Filter Curated Content Screen");

        /** Initialization of views */
        initViews();

        /** Initialization of Listeners */
        initListeners();

        /** Initialization of Fonts */
        setFonts();

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(CuratedContentFilterActivity.this));

        // With an empty list, the title and the list stay blank. The index itself is not
        // range-checked, so SELECTED_CURATED_POSITION must be valid whenever the list is
        // non-empty.
        if (AppConstants.filterSingleCheckGroupBeanList.size() > 0) {

            txtToolbar.setText(AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).getGroupname());

            // The adapter receives the item list held by the selected group in the shared static
            // list.
            curatedContentChildAdapter = new CuratedContentChildAdapter(CuratedContentFilterActivity.this, AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).getItems());
            recyclerView.setAdapter(curatedContentChildAdapter);
        }
    }

    private void initViews() {
        toolBar = findViewById(R.id.toolBar);
        txtToolbar = toolBar.findViewById(R.id.txtToolbar);

        imgBtnBck = toolBar.findViewById(R.id.imgBtnBck);
        imgBtnDone = toolBar.findViewById(R.id.imgBtnDone);

        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        imgBtnBck.setOnClickListener(CuratedContentFilterActivity.this);
        imgBtnDone.setOnClickListener(CuratedContentFilterActivity.this);
    }

    private void setFonts() {

        Utilities.getInstance().setFont(CuratedContentFilterActivity.this, txtToolbar, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBtnBck:
                finish();
                onBackPressed();
                break;

            case R.id.imgBtnDone:

                // The group adapter is null when the fragment has not created it. Otherwise
                // notifyDataSetChanged redraws the group list before this screen closes.
                if (CuratedEpicContentFragment.curatedContentGroupAdapter != null) {
                    CuratedEpicContentFragment.curatedContentGroupAdapter.notifyDataSetChanged();
                }

                finish();
                // Called right after finish so the close uses these slide animations.
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (AppConstants.filterSingleCheckGroupBeanList.size() > 0) {

            // Position 0 restores defaultName from SELECTED_CURATED_TIME and position 1 from
            // SELECTED_CURATED_SORTING. Any other position leaves defaultName unchanged.
            if (AppConstants.SELECTED_CURATED_POSITION == 0) {

                AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).setDefaultName(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences));
            } else if (AppConstants.SELECTED_CURATED_POSITION == 1) {
                AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).setDefaultName(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "", MyApplication.sharedPreferences));
            }
        }

        // Applies the same slide animations as the Done path.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
