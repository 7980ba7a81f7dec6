/*
 * Lists curated articles in a paged RecyclerView inside a parent CreatePostFragment, whose
 * activity supplies the context for every dialog, toast and resource lookup. A fetch runs in one
 * of two modes, chosen by the CURATED_IS_ARTICLE_TYPE preference: by topic with a day range and
 * sort order, or by screen name. onCreateView, setUserVisibleHint, onRefresh, the filter dialog
 * and onActivityResult all reset the shared start offset and isLoadMore before they call
 * getCuratedArticlesByArticle or getCuratedArticlesByScreen. The adapter's load-more callback
 * keeps the offset and appends instead. Results come back through onApiSuccess and onApiFailure,
 * which replace or extend the list, move the offset and save the requested topic or screen name,
 * range and sort. When SHOW_NEW_CURATED is false, the list and search bar are hidden and an
 * upgrade panel is shown, with text chosen by team, trial and membership preferences.
 */
package welnetro.co.posts.curatedcontent.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.posts.curatedcontent.model.CuratedContentResponseBean;
import welnetro.co.posts.curatedcontent.model.FilterChildBean;
import welnetro.co.posts.curatedcontent.model.FilterSingleCheckGroupBean;
import welnetro.co.posts.curatedcontent.presenter.CuratedContentPresenter;
import welnetro.co.posts.curatedcontent.view.CuratedContentSearchActivity;
import welnetro.co.posts.curatedcontent.view.adapters.CuratedContentAdapter;
import welnetro.co.posts.curatedcontent.view.adapters.CuratedContentGroupAdapter;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;

/**
 * Shows curated articles fetched from the server, page by page, and a filter
 * dialog whose choices are sent back to the server to load filtered articles.
 */
public class CuratedEpicContentFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener,
        ApiResponseHandler {

    /**
     * edtSearch is a read-only search bar: onTouch opens the search screen rather than taking
     * typed input here.
     */
    private TextView edtSearch,
            txtUpgrade,
            txtUpgrdInfo,
            txtTrial;
    private RecyclerView recyclerView;
    private ImageButton imgBtnCategories;
    private CuratedContentAdapter curatedContentAdapter;
    private CuratedContentPresenter curatedContentPresenter;
    private SwipeRefreshLayout swipeRefrshLayout;
    private LinearLayout linrUpgrade;
    /**
     * This is the list the adapter is built over. It is changed in place and reported through
     * notify calls, and during a load-more its last entry is a null loading row.
     */
    private List<CuratedContentResponseBean.Article> curatedContentList;
    /**
     * Static, so this adapter is reachable from other classes and outlives this fragment instance.
     * openCuratedContentFilters replaces it each time the filter dialog opens.
     */
    public static CuratedContentGroupAdapter curatedContentGroupAdapter;
    /**
     * False for a fresh first page, which clears the list and shows a progress indicator. True
     * while an appended page is in flight, which adds and later removes the null loading row.
     */
    private boolean isLoadMore = false;
    /**
     * dialog is the blocking progress dialog for fresh loads. filterDialog keeps the
     * disabled-filter dialog so that onConfigurationChanged can close it.
     */
    private MaterialDialog dialog, filterDialog;
    /**
     * These fields hold the last requested fetch parameters. The getCurated methods set them and
     * onApiSuccess writes them to preferences, so a request that fails does not overwrite the
     * saved topic, range, sort or screen name.
     */
    private String orderby = "relevance";
    private int days = 30;
    private String articleName = "marketing";
    private String screenName = "";
    /**
     * Parent fragment cast from getParentFragment. Its activity field supplies the context for all
     * UI work here, so this fragment only works hosted inside a CreatePostFragment.
     */
    private CreatePostFragment createPostFragment;
    private AppBarLayout appBarLayout;

    public CuratedEpicContentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_curated_content, container, false);
        // The cast throws ClassCastException if the parent is another type. Everything below
        // dereferences this reference, so it must be set first.
        createPostFragment = (CreatePostFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(createPostFragment.activity,"Content Curation Screen");
        // Views must be bound before initListeners, setFonts and the visibility logic below read
        // the fields.
        initViews(rootView);
        initListeners();
        setFonts();
        curatedContentList = new ArrayList<>();
        curatedContentPresenter = new CuratedContentPresenter();
        // One progress dialog is created here and reused for every fresh load. The getCurated
        // methods show it, and onApiSuccess or onApiFailure dismiss it.
        dialog = Utilities.getInstance().initDialog(createPostFragment.activity, createPostFragment.activity.getString(R.string.progress_wait));
        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        // SHOW_NEW_CURATED chooses between the live list with its search bar and the upgrade
        // panel. The filter button is enabled only in topic mode (CURATED_IS_ARTICLE_TYPE "1"); in
        // screen mode it shows the other icon and is disabled.
        if (SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
            edtSearch.setVisibility(View.VISIBLE);
            imgBtnCategories.setVisibility(View.VISIBLE);
            if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                imgBtnCategories.setImageResource(R.drawable.ic_curated_filter_blue);
                imgBtnCategories.setEnabled(true);
            } else {
                imgBtnCategories.setImageResource(R.drawable.ic_curated_filter);
                imgBtnCategories.setEnabled(false);
            }
            linrUpgrade.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            swipeRefrshLayout.setVisibility(View.VISIBLE);
        } else if (!SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
            edtSearch.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
            swipeRefrshLayout.setVisibility(View.GONE);
            imgBtnCategories.setVisibility(View.GONE);
            linrUpgrade.setVisibility(View.VISIBLE);
            // With TEAMPANELID "0" the upgrade link is shown. The trial link and trial text appear
            // only when TRIAL_USED is "N" and MEMBERSHIP_ID is "1", so a user with MEMBERSHIP_ID
            // "2" sees just the upgrade text.
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                //UPGRADE TEXT
                txtUpgrade.setVisibility(View.VISIBLE);
                if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")
                        && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
                    txtTrial.setVisibility(View.VISIBLE);
                    txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtTrialOrUpgrd));
                } else {
                    txtTrial.setVisibility(View.GONE);
                    txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtUpgrdMmbrshp));
                }
            } else {
                //don't show upgrade/Trial for team members
                txtTrial.setVisibility(View.GONE);
                txtUpgrade.setVisibility(View.GONE);
                txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
            }
        }

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(createPostFragment.activity, LinearLayoutManager.VERTICAL, false));
        // Besides the list, the adapter receives the RecyclerView and the parent fragment.
        curatedContentAdapter = new CuratedContentAdapter(createPostFragment.activity, curatedContentList, recyclerView,createPostFragment);
        recyclerView.setAdapter(curatedContentAdapter);

        // This is the load-more path. Unlike every other fetch it leaves
        // CURATED_CONTENT_START_COUNT where onApiSuccess last set it, so the request continues
        // from that offset.
        curatedContentAdapter.setOnLoadMoreListener(() -> {
            isLoadMore = true;
            // A null entry marks the loading row at the end of the list. onApiSuccess removes it
            // on the load-more path, both when articles arrive and when the page is empty.
            // onApiFailure and a non-successful response drop only the placeholder.
            curatedContentList.add(null);
            curatedContentAdapter.notifyItemInserted(curatedContentList.size() - 1);

            // The request is posted 1000 ms later on a Handler bound to the current thread's
            // Looper, so the loading row is drawn before the fetch starts.
            new Handler().postDelayed(() -> {

                if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                    // SELECTED_CURATED_TIME goes through Integer.parseInt, so the stored value
                    // must be one of the numeric strings from makeTimeRangeList or the default
                    // "30".
                    getCuratedArticlesByArticle(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "", MyApplication.sharedPreferences),
                            Integer.parseInt(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences)),
                            SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "", MyApplication.sharedPreferences));
                } else {
                    getCuratedArticlesByScreen(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SCREEN_FILTER", "", MyApplication.sharedPreferences));
                }
            }, 1000);
        });

        // The search bar shows the current filter: the stored topic as is, or the screen name with
        // "@" in front, so "news" shows as "@news".
        if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
            edtSearch.setText(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences));
        } else {
            edtSearch.setText("@" + SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SCREEN_FILTER", "", MyApplication.sharedPreferences));
        }

        // Only a tab that is already visible when created loads here. A tab shown later loads
        // through setUserVisibleHint, which also requires isResumed.
        if (getUserVisibleHint()) {
            if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                if (SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
                    linrUpgrade.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    swipeRefrshLayout.setVisibility(View.VISIBLE);
                    // First-use seeding. IS_CURATED_USED_ONCE gates the default topic, its display
                    // name and topic mode. IS_NEW_FILTER_CURATED_USED_ONCE separately gates the
                    // 30-day range and relevance sort. Each set is written only while its flag is
                    // not "1".
                    if (!SharedPreferencesHelper.getPreferences("IS_CURATED_USED_ONCE", "", MyApplication.sharedPreferences).equals("1")) {
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_NAME", createPostFragment.activity.getString(R.string.txtMarkting), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_CURATED_USED_ONCE", "1", MyApplication.sharedPreferences);
                    }

                    if (!SharedPreferencesHelper.getPreferences("IS_NEW_FILTER_CURATED_USED_ONCE", "", MyApplication.sharedPreferences).equals("1")) {
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_SORTING", "relevance", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_NEW_FILTER_CURATED_USED_ONCE", "1", MyApplication.sharedPreferences);
                    }

                    // A fresh load starts at offset 0, and onApiSuccess advances it per page.
                    AppConstants.CURATED_CONTENT_START_COUNT = 0;

                    if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                        isLoadMore = false;
                        getCuratedArticlesByArticle(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences),
                                Integer.parseInt(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences)),
                                SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "relevance", MyApplication.sharedPreferences));
                    } else {
                        isLoadMore = false;
                        getCuratedArticlesByScreen(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SCREEN_FILTER", "", MyApplication.sharedPreferences));
                    }

                } else if (!SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
                    // The topic defaults are seeded even while the list is hidden, so a fetch
                    // after the feature is switched on finds a topic stored.
                    if (!SharedPreferencesHelper.getPreferences("IS_CURATED_USED_ONCE", "", MyApplication.sharedPreferences).equals("1")) {
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_NAME", createPostFragment.activity.getString(R.string.txtMarkting), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_CURATED_USED_ONCE", "1", MyApplication.sharedPreferences);
                    }

                    appBarLayout.setVisibility(View.GONE);
                    swipeRefrshLayout.setVisibility(View.GONE);
                    linrUpgrade.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                        //UPGRADE TEXT
                        txtUpgrade.setVisibility(View.VISIBLE);
                        if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")
                                && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
                            txtTrial.setVisibility(View.VISIBLE);
                            txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtTrialOrUpgrd));
                        } else {
                            txtTrial.setVisibility(View.GONE);
                            txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtUpgrdMmbrshp));
                        }
                    } else {
                        //don't show upgrade/Trial for team members
                        txtTrial.setVisibility(View.GONE);
                        txtUpgrade.setVisibility(View.GONE);
                        txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
                    }
                }
            } else {
                // Offline, only a toast is shown: no fetch runs, and the list stays as it is.
                Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
            }
        }
        return rootView;
    }

    private void setFonts() {
        Utilities.getInstance()
                .setFont(createPostFragment.activity, edtSearch, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Registers this fragment for taps on the filter button and the upgrade and trial links, for
     * pull-to-refresh, and for touches on the search bar. onClick tells the taps apart by view id.
     */
    private void initListeners() {
        imgBtnCategories.setOnClickListener(this);
        swipeRefrshLayout.setOnRefreshListener(this);
        edtSearch.setOnTouchListener(this);
        txtUpgrade.setOnClickListener(this);
        txtTrial.setOnClickListener(this);
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        edtSearch = (TextView) rootView.findViewById(R.id.edtSearch);
        imgBtnCategories = (ImageButton) rootView.findViewById(R.id.imgBtnCategories);
        swipeRefrshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefrshLayout);
        linrUpgrade = (LinearLayout) rootView.findViewById(R.id.linrUpgrade);
        txtUpgrade = (TextView) rootView.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = (TextView) rootView.findViewById(R.id.txtUpgrdInfo);
        txtTrial = (TextView) rootView.findViewById(R.id.txtTrial);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
    }

    @Override
    public void onClick(View v) {
        // txtUpgrade and txtTrial share one path: both replace R.id.container with
        // UpgradeMembershipFragment, passing "feed_content" and "upgrade". The locked-categories
        // id opens the disabled-filter dialog instead.
        switch (v.getId()) {
            case R.id.imgBtnCategories:
                openCuratedContentFilters();
                break;
            case R.id.imgBtnLockedCategories:
                openDisabledCuratedFilters();
                break;
            case R.id.txtUpgrade:
            case R.id.txtTrial:
                Utilities.getInstance()
                        .replaceFragment(createPostFragment.activity, R.id.container, new UpgradeMembershipFragment(), null, "feed_content", "upgrade");
                break;
        }
    }

    /**
     * Opens the time-range and sort dialog. The shared static
     * AppConstants.filterSingleCheckGroupBeanList is cleared and refilled on every open, so its
     * order comes from makeGenres: index 0 is the time group and index 1 the sort group. The apply
     * handler below reads the groups by those indexes.
     */
    private void openCuratedContentFilters() {
        MaterialDialog curatedDialog = new MaterialDialog.Builder(createPostFragment.activity).customView(R.layout.custom_dialog_filter_curated_content, false).show();
        View dialogView = curatedDialog.getCustomView();
        RecyclerView recyclerFilterView = dialogView.findViewById(R.id.recyclerViewFilter);
        TextView txtFilterSrch = dialogView.findViewById(R.id.txtFilterSrch);
        LinearLayout linearLayout = dialogView.findViewById(R.id.linrFilter);
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(createPostFragment.activity);
        //Make sure you clear the older filter list if exists for new assignment of list
        if (AppConstants.filterSingleCheckGroupBeanList.size() > 0) {
            AppConstants.filterSingleCheckGroupBeanList.clear();
        }
        AppConstants.filterSingleCheckGroupBeanList.addAll(makeGenres());
        curatedContentGroupAdapter = new CuratedContentGroupAdapter(createPostFragment.activity, AppConstants.filterSingleCheckGroupBeanList);
        recyclerFilterView.setLayoutManager(layoutManager);
        recyclerFilterView.setAdapter(curatedContentGroupAdapter);
        Utilities.getInstance()
                .setFont(createPostFragment.activity, txtFilterSrch, "fonts/Roboto-Regular.ttf");
        // Apply writes each group's getDefaultName to its preference, unless checkNullity flags
        // that value. It then closes the dialog and fetches by topic with the stored topic.
        linearLayout.setOnClickListener(v -> {
            if (!Utilities.getInstance().checkNullity(AppConstants.filterSingleCheckGroupBeanList.get(0).getDefaultName())) {
                SharedPreferencesHelper.savePreferences("SELECTED_CURATED_TIME", AppConstants.filterSingleCheckGroupBeanList.get(0).getDefaultName(), MyApplication.sharedPreferences);
            }
            if (!Utilities.getInstance().checkNullity(AppConstants.filterSingleCheckGroupBeanList.get(1).getDefaultName())) {
                SharedPreferencesHelper.savePreferences("SELECTED_CURATED_SORTING", AppConstants.filterSingleCheckGroupBeanList.get(1).getDefaultName(), MyApplication.sharedPreferences);
            }
            curatedDialog.dismiss();
            if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                isLoadMore = false;
                // New filters change the result set, so paging restarts at 0 and the list is
                // replaced rather than extended.
                AppConstants.CURATED_CONTENT_START_COUNT = 0;
                getCuratedArticlesByArticle(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "", MyApplication.sharedPreferences),
                        Integer.parseInt(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences)),
                        SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "", MyApplication.sharedPreferences));
            } else {
                // Offline, the dialog is already closed and the new range and sort are already
                // saved. Only a toast is shown, and the values take effect on the next fetch.
                Utilities.getInstance().showToast(createPostFragment.activity, getString(R.string.toast_no_internet));
            }
        });
    }

    /**
     * Shows the upgrade prompt in place of the filters. It is kept in filterDialog so a
     * configuration change can close it. Tapping its upgrade row first dismisses the dialog, then
     * opens UpgradeMembershipFragment with "curated_content" and "upgrade".
     */
    private void openDisabledCuratedFilters() {
        filterDialog = new MaterialDialog.Builder(createPostFragment.activity).customView(R.layout.custom_dialog_disabled_filteroptions, false)
                .backgroundColorRes(R.color.transparent)
                .show();

        View dialogView = filterDialog.getCustomView();
        // These locals belong to the dialog's own layout. They shadow the fragment fields with the
        // same names and do not change the panel on screen.
        TextView txtUpgrade = dialogView.findViewById(R.id.txtUpgrade);
        TextView txtUpgrd = dialogView.findViewById(R.id.txtUpgrd);
        LinearLayout linrUpgrade = dialogView.findViewById(R.id.linrUpgrade);
        linrUpgrade.setOnClickListener(v -> {
            filterDialog.dismiss();
            Utilities.getInstance()
                    .replaceFragment(createPostFragment.activity, R.id.container, new UpgradeMembershipFragment(), null, "curated_content", "upgrade");

        });
        Utilities.getInstance()
                .setFont(createPostFragment.activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance()
                .setFont(createPostFragment.activity, txtUpgrd, "fonts/Roboto-Regular.ttf");

    }

    /**
     * The order is fixed: time range first, sort second, because openCuratedContentFilters reads
     * them back by index 0 and 1. Arrays.asList gives a fixed-size list, which addAll copies into
     * the shared list.
     */
    private List<FilterSingleCheckGroupBean> makeGenres() {

        return Arrays.asList(makeTimeRangeGenre(), makeSortGenre());
    }

    /**
     * The time group's selected value starts as the saved SELECTED_CURATED_TIME, defaulting to
     * "30".
     */
    private FilterSingleCheckGroupBean makeTimeRangeGenre() {
        return new FilterSingleCheckGroupBean(createPostFragment.activity.getString(R.string.txtPublsh), makeTimeRangeList(), SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences));
    }

    /**
     * Each child value is a day count as a string. The chosen one later goes through
     * Integer.parseInt, so picking the entry with value "7" sends days = 7 to the presenter.
     */
    private List<FilterChildBean> makeTimeRangeList() {
        return Arrays.asList(
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPast24Hrs), "1"),
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPast3Days), "3"),
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPast1Wk), "7"),
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPost1Month), "30"),
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPast3Months), "90"),
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPast6Months), "180"),
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPast1Year), "365")
        );
    }

    /**
     * With nothing saved, the sort group starts from "". The fetches in onCreateView, onRefresh
     * and setUserVisibleHint default to "relevance" instead.
     */
    private FilterSingleCheckGroupBean makeSortGenre() {
        return new FilterSingleCheckGroupBean(createPostFragment.activity.getString(R.string.txtSortBy), makeSortList(), SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "", MyApplication.sharedPreferences));
    }

    /**
     * "relevance" and "time" are the values sent as orderby. The labels come from string
     * resources.
     */
    private List<FilterChildBean> makeSortList() {
        return Arrays.asList(
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtRelevance), "relevance"),
                new FilterChildBean(createPostFragment.activity.getString(R.string.txtPublish), "time")
        );
    }

    /**
     * Pull-to-refresh reloads page 0 in the current mode. The swipe spinner stands in for the
     * progress dialog: the getCurated methods skip the dialog while refreshing, and onApiSuccess
     * stops the spinner. When SHOW_NEW_CURATED is false, no fetch runs and the upgrade panel
     * replaces the list.
     */
    @Override
    public void onRefresh() {
        isLoadMore = false;
        AppConstants.CURATED_CONTENT_START_COUNT = 0;
        if (SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
            linrUpgrade.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            swipeRefrshLayout.setVisibility(View.VISIBLE);
            if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                    getCuratedArticlesByArticle(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences),
                            Integer.parseInt(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences)),
                            SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "relevance", MyApplication.sharedPreferences));
                } else {
                    getCuratedArticlesByScreen(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SCREEN_FILTER", "", MyApplication.sharedPreferences));
                }
            } else {
                // Offline, no response will arrive to stop the spinner, so it is stopped here.
                swipeRefrshLayout.setRefreshing(false);
                Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
            }
        } else if (!SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
            linrUpgrade.setVisibility(View.VISIBLE);
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                //UPGRADE TEXT
                txtUpgrade.setVisibility(View.VISIBLE);
                if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")
                        && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
                    txtTrial.setVisibility(View.VISIBLE);
                    txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtTrialOrUpgrd));
                } else {
                    txtTrial.setVisibility(View.GONE);
                    txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtUpgrdMmbrshp));
                }
            } else {
                //don't show upgrade/Trial for team members
                txtTrial.setVisibility(View.GONE);
                txtUpgrade.setVisibility(View.GONE);
                txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
            }
            appBarLayout.setVisibility(View.GONE);
            swipeRefrshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-syncs visibility, the search-bar text and the filter button's state from preferences, so
     * a mode or filter saved while away shows on return. It never starts a fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The parent is read again on each resume, so later calls use the current parent.
        createPostFragment = (CreatePostFragment) getParentFragment();

        if (SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
            linrUpgrade.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            swipeRefrshLayout.setVisibility(View.VISIBLE);
            edtSearch.setVisibility(View.VISIBLE);
            imgBtnCategories.setVisibility(View.VISIBLE);
            if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                imgBtnCategories.setImageResource(R.drawable.ic_curated_filter_blue);
                imgBtnCategories.setEnabled(true);
                edtSearch.setText(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences));
            } else {
                imgBtnCategories.setImageResource(R.drawable.ic_curated_filter);
                imgBtnCategories.setEnabled(false);
                edtSearch.setText("@" + SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SCREEN_FILTER", "", MyApplication.sharedPreferences));
            }
        } else if (!SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
            linrUpgrade.setVisibility(View.VISIBLE);
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                //UPGRADE TEXT
                txtUpgrade.setVisibility(View.VISIBLE);
                if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")
                        && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
                    txtTrial.setVisibility(View.VISIBLE);
                    txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtTrialOrUpgrd));
                } else {
                    txtTrial.setVisibility(View.GONE);
                    txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtUpgrdMmbrshp));
                }
            } else {
                //don't show upgrade/Trial for team members
                txtTrial.setVisibility(View.GONE);
                txtUpgrade.setVisibility(View.GONE);
                txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
            }
            appBarLayout.setVisibility(View.GONE);
            swipeRefrshLayout.setVisibility(View.GONE);
            edtSearch.setVisibility(View.GONE);
            imgBtnCategories.setVisibility(View.GONE);
        }
    }

    /**
     * Only the disabled-filter dialog is kept in a field, so it is the only dialog closed on a
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
    }

    /**
     * Handles every curated response. For a successful CuratedContentResponseBean it ends the
     * fresh-load indicator and clears the list, saves the requested filter, appends articles and
     * moves the offset, then syncs the search bar and filter button. A successful body of any
     * other type is ignored. A non-successful status ends all indicators and drops the loading
     * row.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof CuratedContentResponseBean) {
                // On a fresh load only one indicator is running: the spinner if the user pulled,
                // otherwise the dialog the getCurated methods showed. The list is cleared so the
                // new page replaces the old one.
                if (!isLoadMore) {
                    if (swipeRefrshLayout != null) {
                        if (!swipeRefrshLayout.isRefreshing()) {
                            Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
                        } else {
                            swipeRefrshLayout.setRefreshing(false);
                        }
                    }
                    if (curatedContentList.size() > 0) {
                        curatedContentList.clear();
                    }
                }

                // The filter is saved only after the server answered, and the values come from the
                // fields set by the getCurated methods, not from what the dialog shows.
                if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                    SharedPreferencesHelper.savePreferences("SELECTED_CURATED_TIME", String.valueOf(days), MyApplication.sharedPreferences);
                    SharedPreferencesHelper.savePreferences("SELECTED_CURATED_SORTING", orderby, MyApplication.sharedPreferences);
                    SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_FILTER", articleName, MyApplication.sharedPreferences);

                    // Builds the display name by upper-casing the first letter of each
                    // space-separated word and skipping empty parts from repeated spaces. "social
                    // media" becomes "Social Media " with a trailing space. The raw value stays in
                    // SELECTED_CURATED_ARTICLE_FILTER.
                    String[] parts = articleName.split(" ");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String part : parts) {
                        if (part.length() > 0) {
                            String filterUpperCased = part.substring(0, 1).toUpperCase() + part.substring(1);
                            stringBuilder.append(filterUpperCased + " ");
                        }
                    }
                    SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_NAME", stringBuilder.toString(), MyApplication.sharedPreferences);
                } else {
                    SharedPreferencesHelper.savePreferences("SELECTED_CURATED_SCREEN_FILTER", screenName, MyApplication.sharedPreferences);

                    // The same title-casing is applied to the screen name, so "news" is stored as
                    // "News " in SELECTED_CURATED_SCREEN_NAME. The search bar uses the raw
                    // SELECTED_CURATED_SCREEN_FILTER.
                    String[] parts = screenName.split(" ");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String part : parts) {
                        if (part.length() > 0) {
                            String filterUpperCased = part.substring(0, 1).toUpperCase() + part.substring(1);
                            stringBuilder.append(filterUpperCased + " ");
                        }
                    }
                    SharedPreferencesHelper.savePreferences("SELECTED_CURATED_SCREEN_NAME", stringBuilder.toString(), MyApplication.sharedPreferences);
                }

                if (((CuratedContentResponseBean) response.body()).getResponse().getArticles().size() > 0) {
                    // Paging moves forward one page only while the next page starts below
                    // numFound; otherwise it wraps to 0 and load-more stops. For example, with a
                    // page size of 10 and numFound 25, the offset goes 0 → 10 → 20, and the page
                    // at 20 resets it to 0. A result set no larger than one page always resets it
                    // to 0.
                    if (AppConstants.CURATED_CONTENT_START_COUNT + AppConstants.CURATED_CONTENT_PAGE_COUNT < ((CuratedContentResponseBean) response.body()).getResponse().getNumFound()) {
                        AppConstants.CURATED_CONTENT_START_COUNT += AppConstants.CURATED_CONTENT_PAGE_COUNT;
                    } else {
                        AppConstants.CURATED_CONTENT_START_COUNT = 0;
                    }
                    // On load-more the null loading row is removed before the page is appended, so
                    // the placeholder is not left among the articles.
                    if (isLoadMore) {
                        curatedContentList.remove(curatedContentList.size() - 1);
                        curatedContentAdapter.notifyItemRemoved(curatedContentList.size());
                    }
                    // On a fresh load the articles fill the list that was just cleared. On
                    // load-more they extend it.
                    curatedContentList.addAll((((CuratedContentResponseBean) response.body()).getResponse().getArticles()));
                    if (curatedContentAdapter != null) {
                        curatedContentAdapter.notifyItemRangeInserted(curatedContentList.size() - AppConstants.CURATED_CONTENT_PAGE_COUNT, curatedContentList.size());
                        if (isLoadMore) {
                            curatedContentAdapter.setLoaded();
                        }
                    }
                } else if (isLoadMore) {
                    // An empty page during load-more drops the loading row and ends the load,
                    // leaving the articles already shown unchanged.
                    curatedContentList.remove(curatedContentList.size() - 1);
                    if (curatedContentAdapter != null) {
                        curatedContentAdapter.notifyItemRemoved(curatedContentList.size());
                        curatedContentAdapter.notifyDataSetChanged();
                        curatedContentAdapter.setLoaded();
                    }
                } else {
                    // An empty fresh load leaves the cleared list empty and shows a no-records
                    // toast.
                    if (curatedContentAdapter != null) {
                        curatedContentAdapter.notifyDataSetChanged();
                    }
                    if(createPostFragment!=null) {
                        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.txtNoRecords));
                    }
                }

                // Syncs the toolbar with the mode. Topic mode shows the stored topic and enables
                // the filter button. Screen mode shows "@" plus the name and disables the button.
                if (imgBtnCategories != null) {
                    if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences))) {
                            if (edtSearch != null) {
                                edtSearch.setText(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences));
                            }
                        }
                        imgBtnCategories.setImageResource(R.drawable.ic_curated_filter_blue);
                        imgBtnCategories.setEnabled(true);
                    } else {
                        if (edtSearch != null) {
                            edtSearch.setText("@" + SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SCREEN_FILTER", "", MyApplication.sharedPreferences));
                        }
                        imgBtnCategories.setImageResource(R.drawable.ic_curated_filter);
                        imgBtnCategories.setEnabled(false);
                    }
                }


                // A full redraw after the targeted notify calls above, run on every successful
                // CuratedContentResponseBean path.
                if (curatedContentAdapter != null) {
                    curatedContentAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // An HTTP error on any load hides the dialog and spinner, drops the loading row on
            // load-more, and passes the response to handleApiFailureResponse. The list keeps its
            // current items.
            Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
            if (swipeRefrshLayout != null) {
                swipeRefrshLayout.setRefreshing(false);
            }
            if (isLoadMore) {
                removeLoadMoreRow();
            }
            Utilities.getInstance().handleApiFailureResponse(createPostFragment.activity, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // On a transport failure during load-more only the placeholder is dropped. Otherwise the
        // whole list is cleared, so the screen shows no stale or half-loaded page.
        if (swipeRefrshLayout != null) {
            if (swipeRefrshLayout.isRefreshing()) {
                swipeRefrshLayout.setRefreshing(false);
            }
        }
        if (isLoadMore) {
            removeLoadMoreRow();
        } else if (curatedContentList.size() > 0) {
            curatedContentList.clear();
        }
        if (curatedContentAdapter != null) {
            curatedContentAdapter.notifyDataSetChanged();
        }
        Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_websrvc_fail));
    }

    /**
     * Drops the trailing entry only when it is the null loading row, so a second call, or a list
     * that ends in an article, is left intact. setLoaded runs either way.
     */
    private void removeLoadMoreRow() {
        if (curatedContentList.size() > 0 && curatedContentList.get(curatedContentList.size() - 1) == null) {
            curatedContentList.remove(curatedContentList.size() - 1);
            curatedContentAdapter.notifyItemRemoved(curatedContentList.size());
        }
        curatedContentAdapter.setLoaded();
    }

    /**
     * Starts a topic fetch. The parameters go to fields, not preferences, because onApiSuccess
     * saves them only on success. The mode flag, however, is saved now, so the load-more callback
     * and onResume follow topic mode even before a response arrives.
     */
    private void getCuratedArticlesByArticle(String articleName, int days, String orderby) {
        // Creates the list if a fetch starts before onCreateView has made it.
        if (curatedContentList == null) {
            curatedContentList = new ArrayList<>();
        }
        this.articleName = articleName;
        this.days = days;
        this.orderby = orderby;
        SharedPreferencesHelper.savePreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences);
        // The blocking dialog appears only for a fresh load that was not started by pulling.
        if (swipeRefrshLayout != null && !swipeRefrshLayout.isRefreshing() && !isLoadMore) {
            Utilities.getInstance().showDialog(dialog);
        }
        // The presenter receives this fragment as its ApiResponseHandler, and the result arrives
        // in onApiSuccess or onApiFailure.
        curatedContentPresenter.getCuratedContentArticlesFilterByArticle(this, articleName, days, orderby);
    }

    /**
     * The same flow for a screen-name fetch. Only the name is kept, and the mode flag is saved as
     * "0", so the next success disables the filter button.
     */
    private void getCuratedArticlesByScreen(String screenName) {
        if (curatedContentList == null) {
            curatedContentList = new ArrayList<>();
        }
        this.screenName = screenName;
        SharedPreferencesHelper.savePreferences("CURATED_IS_ARTICLE_TYPE", "0", MyApplication.sharedPreferences);
        if (swipeRefrshLayout != null && !swipeRefrshLayout.isRefreshing() && !isLoadMore) {
            Utilities.getInstance().showDialog(dialog);
        }
        curatedContentPresenter.getCuratedContentArticlesFilterByScreen(this, screenName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            /*
             * RequestCode 3 -> CuratedContentSearchActivity
             */
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Request code 3 matches the one onTouch uses. A search result always starts a fresh
            // page 0, with a new presenter.
            isLoadMore = false;
            AppConstants.CURATED_CONTENT_START_COUNT = 0;
            curatedContentPresenter = new CuratedContentPresenter();
            // isArticleSearch defaults to true, so a result without that extra is treated as a
            // topic search and keeps the saved range and sort.
            if (data.getBooleanExtra("isArticleSearch", true)) {
                getCuratedArticlesByArticle(data.getStringExtra("query"), Integer.parseInt(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences)),
                        SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "relevance", MyApplication.sharedPreferences));
            } else {
                getCuratedArticlesByScreen(data.getStringExtra("query"));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the search screen with the current bar text as "searchData", under request code 3,
        // which onActivityResult handles. Returning false leaves the touch event unconsumed.
        Intent intent = new Intent(createPostFragment.activity, CuratedContentSearchActivity.class);
        intent.putExtra("searchData", edtSearch.getText().toString());
        createPostFragment.activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // The activity is started from the parent's activity, not from this fragment.
        createPostFragment.activity.startActivityForResult(intent, 3);
        return false;
    }

    /**
     * Runs when the tab becomes visible. isResumed ensures onCreateView has bound the views and
     * set the parent; the first visible creation loads in onCreateView instead. It repeats that
     * flow: seed first-use defaults, then either fetch page 0 in the current mode or show the
     * upgrade panel.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            curatedContentPresenter = new CuratedContentPresenter();
            if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                if (SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
                    linrUpgrade.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    swipeRefrshLayout.setVisibility(View.VISIBLE);

                    if (!SharedPreferencesHelper.getPreferences("IS_CURATED_USED_ONCE", "", MyApplication.sharedPreferences).equals("1")) {
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_NAME", createPostFragment.activity.getString(R.string.txtMarkting), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_CURATED_USED_ONCE", "1", MyApplication.sharedPreferences);
                    }

                    if (!SharedPreferencesHelper.getPreferences("IS_NEW_FILTER_CURATED_USED_ONCE", "", MyApplication.sharedPreferences).equals("1")) {
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_SORTING", "relevance", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_NEW_FILTER_CURATED_USED_ONCE", "1", MyApplication.sharedPreferences);
                    }

                    AppConstants.CURATED_CONTENT_START_COUNT = 0;

                    // Fetches in the saved mode. Screen mode falls back to an empty screen name
                    // when none is stored.
                    if (SharedPreferencesHelper.getPreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences).equals("1")) {
                        isLoadMore = false;
                        getCuratedArticlesByArticle(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences),
                                Integer.parseInt(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_TIME", "30", MyApplication.sharedPreferences)),
                                SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SORTING", "relevance", MyApplication.sharedPreferences));
                    } else {
                        isLoadMore = false;
                        getCuratedArticlesByScreen(SharedPreferencesHelper.getPreferences("SELECTED_CURATED_SCREEN_FILTER", "", MyApplication.sharedPreferences));
                    }

                } else if (!SharedPreferencesHelper.getPreferences("SHOW_NEW_CURATED", false, MyApplication.sharedPreferences)) {
                    // The upgrade panel replaces the list here. No fetch runs, so the list keeps
                    // whatever it last held.
                    linrUpgrade.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                        //UPGRADE TEXT
                        txtUpgrade.setVisibility(View.VISIBLE);

                        if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")
                                && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
                            txtTrial.setVisibility(View.VISIBLE);
                            txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtTrialOrUpgrd));
                        } else {
                            txtTrial.setVisibility(View.GONE);
                            txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtUpgrdMmbrshp));
                        }
                    } else {
                        //don't show upgrade/Trial for team members
                        txtTrial.setVisibility(View.GONE);
                        txtUpgrade.setVisibility(View.GONE);
                        txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
                    }
                    appBarLayout.setVisibility(View.GONE);
                    swipeRefrshLayout.setVisibility(View.GONE);

                    // Seeds the topic defaults after the panel is set up, with the same effect as
                    // the matching step in onCreateView.
                    if (!SharedPreferencesHelper.getPreferences("IS_CURATED_USED_ONCE", "", MyApplication.sharedPreferences).equals("1")) {
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_FILTER", "marketing", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SELECTED_CURATED_ARTICLE_NAME", createPostFragment.activity.getString(R.string.txtMarkting), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("CURATED_IS_ARTICLE_TYPE", "1", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_CURATED_USED_ONCE", "1", MyApplication.sharedPreferences);
                    }
                }
            } else {
                Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
            }
        }
    }
}
