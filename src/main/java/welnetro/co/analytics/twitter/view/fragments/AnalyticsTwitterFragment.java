/*
 * Shows Twitter analytics for one of the user's Twitter accounts that is unlocked and has
 * analytics access, with a date-range spinner, an account picker and two tabs hosted in a child
 * view pager. onCreateView filters the cached accounts, shows the first match and builds the
 * toolbar, spinner and tabs. A spinner choice computes startDate and endDate, and setDays asks
 * TwitterAnalyticsPresenter for data, which comes back through onApiSuccess(Response, Object) and
 * fills the counters and three package-visible lists before the pager adapter is notified.
 * Reconnecting goes through ConnectAccountUtils, reports each account's outcome in
 * onApiSuccess(Response) and then fetches again. The activity field is set in onAttach and cleared
 * in onDetach, and most methods read it, so they assume the fragment is attached.
 */
package welnetro.co.analytics.twitter.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.accounts.model.SqlShapedAccounts;
import welnetro.co.analytics.common.fragments.FilterSocialMediaAnalyticsFragment;
import welnetro.co.analytics.facebook.view.fragments.AnalyticsFbFragment;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbFragment;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInFragment;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPinterestFragment;
import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;
import welnetro.co.analytics.twitter.presenter.TwitterAnalyticsPresenter;
import welnetro.co.analytics.twitter.view.adapters.AnalyticsTwitterPagerAdapter;
import welnetro.co.customviews.NonSwipeableViewPager;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.view.adapters.CustomSpinnerAdapter;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;

/**
 * One instance handles its own clicks, tab and spinner selection, and both API callbacks: the
 * one-argument onApiSuccess receives reconnect results, and the two-argument one receives
 * analytics data.
 */
public class AnalyticsTwitterFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener, ApiResponseHandler, ApiResponseHandlerWithRequest {
    private ImageButton imgMenu, imgFilter;
    private TextView txtOvrvw, txtFollowersHd, txtFollowingHd, txtNoFollowers, txtNoFollowing, txtNoAcntsDesc, txtTweetsHd, txtNoTweets, txtProfPic, txtAcntType, txtAcntName;
    private TextView txtNoData, txtReconnect, txtUpgrade, txtUpgrdInfo, txtTrial, txtToolbar;
    private TabLayout tabLayout;
    private Spinner spnrSlctAcnt;
    private NonSwipeableViewPager viewPager;
    /**
     * Public so that code outside this class can toggle the no-data and analytics containers.
     */
    public LinearLayout linrNoData, linrAnalytics;
    private LinearLayout linrAcntSlct, linrUpgrade, linrNoAcnts, linrCnctAcnts;
    private RelativeLayout reltvImg, reltvTxt, reltvOvrvw;
    private CoordinatorLayout coordLayout;
    private ImageView imgProfPic, imgAcntTypeImg, imgAcntTypeTxt, imgArrow;
    /**
     * Passed to ConnectAccountUtils during reconnect, and hidden whenever analytics data or an
     * error is shown.
     */
    public WebView webView;

    /**
     * Both handler fields are set to this in onCreateView. They keep the reconnect callback and
     * the analytics callback on separate interfaces.
     */
    private ApiResponseHandler responseHandler;
    private ApiResponseHandlerWithRequest responseHandlerWithRequest;
    private TwitterAnalyticsPresenter analyticsPresenter;
    private MaterialDialog dialog;
    /**
     * Host activity. It is valid from onAttach to onDetach and null afterwards.
     */
    public Activity activity;

    /**
     * The filtered accounts the user can pick from. It is rebuilt in each onCreateView, and its
     * order drives both the default account (index 0) and the picker's item order.
     */
    private List<AccountsListResponseBean.AccountsList> twitterAccountsBeanArrayList;
    /**
     * Tweets from the latest successful fetch. They are cleared and refilled on every
     * non-reconnect response.
     */
    List<TwitterAnalyticsResponseBean.Tweet> twitterAnalyticsPostsList;
    /**
     * Starts each fetch as a copy of twitterAnalyticsPostsList in the same order.
     */
    List<TwitterAnalyticsResponseBean.Tweet> sortedtwtrAnalyticsPostsList;
    /**
     * Holds whichever of insights, engagement and weekly were non-null in the last response, in
     * that order, so positions shift when one is missing.
     */
    List<Object> twitterInsightsList;
    /**
     * Login id of the account on screen. It is sent with every analytics request and compared with
     * equals to preselect the picker row.
     */
    private Integer SELECTED_ACCOUNT_ID;

    /**
     * Passed to the platform filter dialog as its starting position. It stays 0 while this
     * fragment is shown, because choosing any other platform replaces the fragment.
     */
    private int social_media_pos = 0;
    /**
     * Both dates use the yyyy-MM-dd pattern in the stored TIMEZONE preference and are set only in
     * onItemSelected. They stay empty until the spinner reports a selection.
     */
    private String ANALYTICS_UNIQUE_ID = "", startDate = "", endDate = "", dateFormat = "yyyy-MM-dd";
    /**
     * Index last tapped in the account picker. It survives between openings of the dialog.
     */
    private int temp = 0;
    /**
     * Usernames for the account picker, rebuilt on each opening. The spinner labels go into a
     * local list of the same name in onCreateView, not into this field.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Taken from the pager adapter's position 1 and used only to reach its btnAllTweets button and
     * changeButtonBg.
     */
    private AnalyticsTwitterPostsFragment analyticsTwitterPostsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter_analytics, container, false);

        // Logs a screen-view event. The activity is already set here because onAttach runs before
        // onCreateView.
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Twitter Analytics Screen");

        // initViews must run first, since initListeners and setFonts use the fields it assigns.
        initViews(view);
        initListeners();
        setFonts();

        // The lists are recreated on every view creation, so data from a previous view is dropped.
        twitterAccountsBeanArrayList = new ArrayList<>();
        twitterInsightsList = new ArrayList<>();
        List<String> list = new ArrayList<>();
        twitterAnalyticsPostsList = new ArrayList<>();
        sortedtwtrAnalyticsPostsList = new ArrayList<>();

        // One progress dialog is shared by every request in this fragment and dismissed in each
        // response path.
        dialog = Utilities.getInstance().initDialog(activity, getString(R.string.progress_wait));

        analyticsPresenter = new TwitterAnalyticsPresenter();
        responseHandler = this;
        responseHandlerWithRequest = this;

        // The toolbar belongs to the host activity, so its title, chevron and icons are set again
        // here, in onResume and in setUserVisibleHint.
        txtToolbar.setText(activity.getString(R.string.txt_twtr_analytics));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        // Label order must match the index checks in onItemSelected: 0 is 7 days, 1 is 15, 2 is 1
        // month, 3 is 2 months and 4 is 3 months.
        list.add(activity.getString(R.string.txt_7_days));
        list.add(activity.getString(R.string.txt_15_days));
        list.add(activity.getString(R.string.txt_1_month));
        list.add(activity.getString(R.string.txt_2_months));
        list.add(activity.getString(R.string.txt_3_months));
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(activity,list);
        spnrSlctAcnt.setAdapter(adapter);

        // Tab 0 is account insights and tab 1 is tweet performance. setDays and the account picker
        // rely on these indices.
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.tab_acnt_insights)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.tab_twt_prfrmnc)));

        // Each tab gets a custom layout whose title copies the tab's own text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tablayout_item, tabLayout, false);
            TextView tabOption = relativeLayout.findViewById(R.id.tab_title);
            tabOption.setText(tab.getText().toString());
            tab.setCustomView(relativeLayout);
        }

        // The adapter uses the child fragment manager, so its pages live inside this fragment.
        AnalyticsTwitterPagerAdapter adapter1 = new AnalyticsTwitterPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter1);

        analyticsTwitterPostsFragment = (AnalyticsTwitterPostsFragment) adapter1.getItem(1);

        // Keeps the tab strip in step with page changes. onTabSelected handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // An account qualifies only if its type is "twitter", its lock flag is non-null and equals
        // "N", and its analytics flag is non-null and equals "Y".
        if (SqlShapedAccounts.all().size() > 0) {
            if (twitterAccountsBeanArrayList.size() > 0)
                twitterAccountsBeanArrayList.clear();

            for (AccountsListResponseBean.AccountsList acnts : SqlShapedAccounts.all()) {
                if (acnts.getAccountType().equals("twitter") && !Utilities.getInstance().checkNullity(acnts.getIsLocked()) && acnts.getIsLocked().equals("N") && !Utilities.getInstance().checkNullity(acnts.getAnalyticsAccess()) && acnts.getAnalyticsAccess().equals("Y")) {
                    twitterAccountsBeanArrayList.add(acnts);
                }
            }
        }

        // With at least one match, the first account becomes the default selection.
        if (twitterAccountsBeanArrayList.size() > 0) {
            linrNoAcnts.setVisibility(View.GONE);
            linrAnalytics.setVisibility(View.VISIBLE);

            txtAcntName.setText(twitterAccountsBeanArrayList.get(0).getAccountUsername());
            // The fallback avatar is the username's first character in upper case, so the username
            // must be non-empty.
            txtProfPic.setText(twitterAccountsBeanArrayList.get(0).getAccountUsername().substring(0, 1).toUpperCase());
            imgAcntTypeTxt.setImageResource(R.drawable.ic_twitter_bg);
            imgAcntTypeImg.setImageResource(R.drawable.ic_twitter_bg);
            txtAcntType.setText(activity.getString(R.string.txtTwtrProf));

            // A picture URL is loaded at 60x60 with center crop. On success the image container is
            // shown, and if the load fails or no URL exists, the letter avatar is shown instead.
            if (!Utilities.getInstance().checkNullity(twitterAccountsBeanArrayList.get(0).getProfilePicture())) {
                Picasso.with(activity)
                        .load(twitterAccountsBeanArrayList.get(0).getProfilePicture())
                        .resize(60, 60)
                        .centerCrop()
                        .into(imgProfPic, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                reltvImg.setVisibility(View.VISIBLE);
                                reltvTxt.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                reltvTxt.setVisibility(View.VISIBLE);
                                reltvImg.setVisibility(View.GONE);
                            }
                        });
            } else {
                reltvTxt.setVisibility(View.VISIBLE);
                reltvImg.setVisibility(View.GONE);
            }

            // These ids are what setDays and the reconnect flow send to the server.
            SELECTED_ACCOUNT_ID = twitterAccountsBeanArrayList.get(0).getLoginId();
            ANALYTICS_UNIQUE_ID = twitterAccountsBeanArrayList.get(0).getUniqueId();
        } else {
            linrNoAcnts.setVisibility(View.VISIBLE);

            // The enterprise id defaults to "1". A stored value that passes checkNullity and
            // differs from "1" hides the connect button.
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                linrCnctAcnts.setVisibility(View.GONE);
            } else {
                // Role "T" with PERM_CONNECT_ACNT "N" hides the connect button and explains that
                // the team member may not connect.
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                    linrCnctAcnts.setVisibility(View.GONE);
                    txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
                } else {
                    linrCnctAcnts.setVisibility(View.VISIBLE);
                }
            }

            linrAnalytics.setVisibility(View.GONE);
        }

        // This check runs after the account check and sets linrAnalytics last: "Y" makes it
        // visible even when no account matched, and any other non-empty value shows the upgrade
        // panel.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS", "", MyApplication.sharedPreferences))) {

            if (SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS", "", MyApplication.sharedPreferences).equals("Y")) {
                linrAnalytics.setVisibility(View.VISIBLE);
                linrUpgrade.setVisibility(View.GONE);
            } else {
                linrAnalytics.setVisibility(View.GONE);
                linrUpgrade.setVisibility(View.VISIBLE);

                // A TEAMPANELID of "0" (the default) offers an upgrade. A trial is offered as well
                // when TRIAL_USED is "N" and MEMBERSHIP_ID is "1".
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                    txtUpgrade.setVisibility(View.VISIBLE);

                    if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N") && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
                        txtTrial.setVisibility(View.VISIBLE);
                        txtUpgrdInfo.setText(activity.getString(R.string.txtTrialOrUpgrd));
                    } else {
                        txtTrial.setVisibility(View.GONE);
                        txtUpgrdInfo.setText(activity.getString(R.string.txtUpgrdMmbrshp));
                    }
                } else {
                    // Any other team panel id gets neither the upgrade nor the trial, only the
                    // not-allowed text.
                    txtTrial.setVisibility(View.GONE);
                    txtUpgrade.setVisibility(View.GONE);
                    txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
                }
            }
        } else {
            linrAnalytics.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The toolbar, menu and filter views are looked up in the activity's layout. Every other view
     * comes from this fragment's inflated layout.
     */
    private void initViews(View itemView) {
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        spnrSlctAcnt = itemView.findViewById(R.id.spnrSlctAcnt);
        tabLayout = itemView.findViewById(R.id.tabLayout);
        viewPager = itemView.findViewById(R.id.viewPager);
        txtOvrvw = itemView.findViewById(R.id.txtOvrvw);
        txtFollowersHd = itemView.findViewById(R.id.txtFollowersHd);
        txtFollowingHd = itemView.findViewById(R.id.txtFollowingHd);
        txtNoFollowers = itemView.findViewById(R.id.txtNoFollowers);
        txtNoFollowing = itemView.findViewById(R.id.txtNoFollowing);
        txtNoAcntsDesc = itemView.findViewById(R.id.txtNoAcntsDesc);
        txtTweetsHd = itemView.findViewById(R.id.txtTweetsHd);
        txtNoTweets = itemView.findViewById(R.id.txtNoTweets);
        txtProfPic = itemView.findViewById(R.id.txtProfPic);
        txtAcntType = itemView.findViewById(R.id.txtAcntType);
        txtAcntName = itemView.findViewById(R.id.txtAcntName);
        txtNoData = itemView.findViewById(R.id.txtNoData);
        txtReconnect = itemView.findViewById(R.id.txtReconnect);
        txtUpgrade = itemView.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = itemView.findViewById(R.id.txtUpgrdInfo);
        txtTrial = itemView.findViewById(R.id.txtTrial);
        linrNoData = itemView.findViewById(R.id.linrNoData);
        linrAcntSlct = itemView.findViewById(R.id.linrAcntSlct);
        linrAnalytics = itemView.findViewById(R.id.linrAnalytics);
        linrUpgrade = itemView.findViewById(R.id.linrUpgrade);
        linrNoAcnts = itemView.findViewById(R.id.linrNoAcnts);
        linrCnctAcnts = itemView.findViewById(R.id.linrCnctAcnts);
        reltvImg = itemView.findViewById(R.id.reltvImg);
        reltvTxt = itemView.findViewById(R.id.reltvTxt);
        reltvOvrvw = itemView.findViewById(R.id.reltvOvrvw);
        coordLayout = itemView.findViewById(R.id.coordLayout);
        imgProfPic = itemView.findViewById(R.id.imgProfPic);
        imgAcntTypeImg = itemView.findViewById(R.id.imgAcntTypeImg);
        imgAcntTypeTxt = itemView.findViewById(R.id.imgAcntTypeTxt);
        imgArrow = itemView.findViewById(R.id.imgArrow);
        webView = itemView.findViewById(R.id.webView);
    }

    /**
     * Nothing else in this class starts the first fetch, so the initial load depends on the
     * spinner reporting its selection through onItemSelected.
     */
    private void initListeners() {
        txtToolbar.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        linrAcntSlct.setOnClickListener(this);
        imgArrow.setOnClickListener(this);
        linrCnctAcnts.setOnClickListener(this);
        txtReconnect.setOnClickListener(this);
        txtUpgrade.setOnClickListener(this);
        txtTrial.setOnClickListener(this);
        spnrSlctAcnt.setOnItemSelectedListener(this);
    }

    /**
     * Applies the same font to the headings, counters and empty-state texts.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFollowersHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoFollowers, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFollowingHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoFollowing, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTweetsHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTweets, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtOvrvw, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrdInfo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTrial, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoData, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoAcntsDesc, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View v) {
        // The toolbar title opens the platform switcher, and both the account row and its arrow
        // open the account picker.
        switch (v.getId()) {
            case R.id.txtToolbar:
                switchAccounts();
                break;

            case R.id.linrAcntSlct:
                openAnalyticsAcntSelectionDialog();
                break;

            case R.id.imgArrow:
                openAnalyticsAcntSelectionDialog();
                break;

            case R.id.linrCnctAcnts:

                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(), null, "analytics_twitter", "connect_account");
                break;

            case R.id.txtReconnect:

                // Logs the reconnect tap with the stored company id before starting the flow.
                Utilities.getInstance().firebaseEventAnalytics(activity, "Connect", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Reconnect account");

                // The handler passed here is this, so the result arrives in the one-argument
                // onApiSuccess, which then fetches again.
                new ConnectAccountUtils(activity, ANALYTICS_UNIQUE_ID, responseHandler, dialog, this, webView).connectTwitterAccount();
                break;

            case R.id.txtUpgrade:

                // The upgrade and trial buttons open the same membership screen.
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "analytics_twitter", "upgrade");
                break;

            case R.id.txtTrial:

                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "analytics_twitter", "upgrade");
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab, the counterpart of the page listener set in
        // onCreateView.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the shared toolbar, which another screen may have changed while this one was
        // hidden.
        txtToolbar.setText(activity.getString(R.string.txt_twtr_analytics));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        // Resets the range to the first entry, 7 days, each time the fragment resumes.
        spnrSlctAcnt.setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The window always ends yesterday. The start goes a further (days - 1) back so the range
        // includes both ends. For example, if today is the 10th, endDate is the 9th, and position
        // 0 subtracts 6 more days to get the 3rd, which is 7 days from the 3rd to the 9th.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        endDate = Utilities.getInstance().formatDateToString(calendar.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));

        if (position == 0) {
            calendar.add(Calendar.DAY_OF_YEAR, -6);
            startDate = Utilities.getInstance().formatDateToString(calendar.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 1) {
            // 15 days: endDate minus 14.
            calendar.add(Calendar.DAY_OF_YEAR, -14);
            startDate = Utilities.getInstance().formatDateToString(calendar.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 2) {
            // The "1 month" entry is a fixed 30 days, endDate minus 29. The 2- and 3-month entries
            // below likewise mean 60 and 90 days.
            calendar.add(Calendar.DAY_OF_YEAR, -29);
            startDate = Utilities.getInstance().formatDateToString(calendar.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 3) {
            calendar.add(Calendar.DAY_OF_YEAR, -59);
            startDate = Utilities.getInstance().formatDateToString(calendar.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 4) {
            calendar.add(Calendar.DAY_OF_YEAR, -89);
            startDate = Utilities.getInstance().formatDateToString(calendar.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        }

        // Resets the tweets tab's filter button to All Tweets, if that tab's view exists, before
        // new data arrives.
        if (analyticsTwitterPostsFragment.btnAllTweets != null)
            analyticsTwitterPostsFragment.changeButtonBg(analyticsTwitterPostsFragment.btnAllTweets);

        setDays();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Rebuilds the picker items from the current accounts, in the same order as
     * twitterAccountsBeanArrayList.
     */
    private void openAnalyticsAcntSelectionDialog() {
        if (list.size() > 0)
            list.clear();

        for (int i = 0; i < twitterAccountsBeanArrayList.size(); i++) {
            list.add(twitterAccountsBeanArrayList.get(i).getAccountUsername());
        }

        // The preselected row is found by login id. If none matches, -1 is used and no row is
        // checked.
        int selectedPosition = -1;
        for (int i = 0; i < twitterAccountsBeanArrayList.size(); i++) {

            if (twitterAccountsBeanArrayList.get(i).getLoginId().equals(SELECTED_ACCOUNT_ID)) {
                selectedPosition = i;
                break;
            }
        }

        new MaterialDialog.Builder(activity)
                .title(getString(R.string.txtSelectAcnt))
                .items(list)
                .itemsCallbackSingleChoice(selectedPosition, (dialog, view, which, text) -> {
                    // Because alwaysCallSingleChoiceCallback is set, every tap updates temp and
                    // Done acts on it. Returning true accepts the selection.
                    temp = which;
                    return true;
                })
                .positiveText(activity.getString(R.string.txtDone))
                .alwaysCallSingleChoiceCallback()
                .onPositive((dialog, which) -> {
                    // The chosen row is matched back to an account by username, so if two accounts
                    // share a username the first one wins.
                    for (int i = 0; i < twitterAccountsBeanArrayList.size(); i++) {
                        if (twitterAccountsBeanArrayList.get(i).getAccountUsername().equals(list.get(temp))) {

                            // Repeats the header setup from onCreateView for the chosen account,
                            // including the picture or letter fallback.
                            txtAcntName.setText(twitterAccountsBeanArrayList.get(i).getAccountUsername());
                            txtProfPic.setText(twitterAccountsBeanArrayList.get(i).getAccountUsername().substring(0, 1).toUpperCase());
                            imgAcntTypeTxt.setImageResource(R.drawable.ic_twitter_bg);
                            imgAcntTypeImg.setImageResource(R.drawable.ic_twitter_bg);
                            txtAcntType.setText(activity.getString(R.string.txtTwtrProf));

                            if (!Utilities.getInstance().checkNullity(twitterAccountsBeanArrayList.get(i).getProfilePicture())) {
                                Picasso.with(activity)
                                        .load(twitterAccountsBeanArrayList.get(i).getProfilePicture())
                                        .resize(60, 60)
                                        .centerCrop()
                                        .into(imgProfPic, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                reltvImg.setVisibility(View.VISIBLE);
                                                reltvTxt.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                reltvTxt.setVisibility(View.VISIBLE);
                                                reltvImg.setVisibility(View.GONE);
                                            }
                                        });
                            } else {
                                reltvTxt.setVisibility(View.VISIBLE);
                                reltvImg.setVisibility(View.GONE);
                            }

                            SELECTED_ACCOUNT_ID = twitterAccountsBeanArrayList.get(i).getLoginId();
                            ANALYTICS_UNIQUE_ID = twitterAccountsBeanArrayList.get(i).getUniqueId();

                            // If the tweet performance tab is showing, its All Tweets button is
                            // clicked so that tab resets.
                            if (viewPager.getCurrentItem() == 1) {
                                if (analyticsTwitterPostsFragment.btnAllTweets != null)
                                    analyticsTwitterPostsFragment.btnAllTweets.performClick();
                            }

                            // today - 7 equals the startDate that position 0 produces (yesterday
                            // minus 6). A match means the 7-day range is already selected, so the
                            // data is fetched again directly.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            calendar.add(Calendar.DAY_OF_YEAR, -7);

                            if (startDate.equals(Utilities.getInstance().formatDateToString(calendar.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences)))) {
                                if (Utilities.getInstance().isInternetConnected(activity)) {
                                    if (activity != null)
                                        setDays();
                                } else {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                                }
                            } else {
                                // For any other range, selecting position 0 with animation
                                // triggers onItemSelected, which sets the 7-day dates and fetches.
                                // Either way the new account is loaded over 7 days.
                                spnrSlctAcnt.setSelection(0, true);
                            }

                            break;
                        }
                    }
                })
                .show();
    }

    /**
     * Does nothing when there are no accounts. Otherwise it returns to the insights tab, shows the
     * progress dialog and requests data for the selected account and date range.
     */
    private void setDays() {
        if (twitterAccountsBeanArrayList.size() > 0) {
            tabLayout.getTabAt(0).select();

            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(dialog);

                analyticsPresenter.getTwitterAnalyticsData(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        }
    }

    /**
     * Called when this fragment's visibility changes in a pager. The toolbar views may still be
     * null if onCreateView has not run yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (txtToolbar != null) {
                txtToolbar.setText(activity.getString(R.string.txt_twtr_analytics));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
                imgMenu.setVisibility(View.GONE);
                imgFilter.setVisibility(View.GONE);
            }

            // Forces portrait whenever the fragment becomes visible.
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onApiSuccess(Response response, Object request) {
        String respo;
        // Only 2xx responses with an analytics body are handled here. Any other outcome goes to
        // the error branch below.
        if (response.isSuccessful()) {
            if (response.body() instanceof TwitterAnalyticsResponseBean) {
                Utilities.getInstance().dismissDialog(dialog, activity);

                linrAnalytics.setVisibility(View.VISIBLE);

                // An isReconnect value of 1 means the account needs reconnecting: data views are
                // hidden, and the no-data panel shows either the server message with a reconnect
                // button or, for team members without connect permission, a not-allowed message.
                if (((TwitterAnalyticsResponseBean) response.body()).getResponse().getIsReconnect() != null && ((TwitterAnalyticsResponseBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                    reltvOvrvw.setVisibility(View.GONE);

                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);

                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(((TwitterAnalyticsResponseBean) response.body()).getMessage());
                    }

                    webView.setVisibility(View.GONE);
                } else {
                    // The lists are cleared before refilling so that repeated fetches do not pile
                    // up.
                    if (twitterInsightsList.size() > 0)
                        twitterInsightsList.clear();

                    if (twitterAnalyticsPostsList.size() > 0)
                        twitterAnalyticsPostsList.clear();

                    if (sortedtwtrAnalyticsPostsList.size() > 0)
                        sortedtwtrAnalyticsPostsList.clear();

                    linrNoData.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);

                    reltvOvrvw.setVisibility(View.VISIBLE);

                    coordLayout.setVisibility(View.VISIBLE);

                    // Each counter falls back to "0" when checkNullity rejects its text.
                    if (!Utilities.getInstance().checkNullity(String.valueOf(((TwitterAnalyticsResponseBean) response.body()).getResponse().getGlobalCount().getFollowersCount())))
                        txtNoFollowers.setText(String.valueOf(((TwitterAnalyticsResponseBean) response.body()).getResponse().getGlobalCount().getFollowersCount()));
                    else
                        txtNoFollowers.setText("0");

                    if (!Utilities.getInstance().checkNullity(String.valueOf(((TwitterAnalyticsResponseBean) response.body()).getResponse().getGlobalCount().getFriendsCount())))
                        txtNoFollowing.setText(String.valueOf(((TwitterAnalyticsResponseBean) response.body()).getResponse().getGlobalCount().getFriendsCount()));
                    else
                        txtNoFollowing.setText("0");

                    if (!Utilities.getInstance().checkNullity(String.valueOf(((TwitterAnalyticsResponseBean) response.body()).getResponse().getGlobalCount().getStatusesCount())))
                        txtNoTweets.setText(String.valueOf(((TwitterAnalyticsResponseBean) response.body()).getResponse().getGlobalCount().getStatusesCount()));
                    else
                        txtNoTweets.setText("0");

                    if (((TwitterAnalyticsResponseBean) response.body()).getResponse().getInsights() != null)
                        twitterInsightsList.add(((TwitterAnalyticsResponseBean) response.body()).getResponse().getInsights());

                    if (((TwitterAnalyticsResponseBean) response.body()).getResponse().getEngagement() != null)
                        twitterInsightsList.add(((TwitterAnalyticsResponseBean) response.body()).getResponse().getEngagement());

                    if (((TwitterAnalyticsResponseBean) response.body()).getResponse().getWeekly() != null)
                        twitterInsightsList.add(((TwitterAnalyticsResponseBean) response.body()).getResponse().getWeekly());

                    // Tweets are copied only when non-empty, so an empty or missing array leaves
                    // both lists empty after the clear above.
                    if (((TwitterAnalyticsResponseBean) response.body()).getResponse().getTweets() != null && ((TwitterAnalyticsResponseBean) response.body()).getResponse().getTweets().size() > 0){
                        twitterAnalyticsPostsList.addAll(((TwitterAnalyticsResponseBean) response.body()).getResponse().getTweets());
                        sortedtwtrAnalyticsPostsList.addAll(twitterAnalyticsPostsList);
                    }

                    // Tells the pager adapter that its pages should pick up the refreshed lists
                    // and counters.
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }
        } else {
            Utilities.getInstance().dismissDialog(dialog, activity);

            // With a null request, the error body is parsed here. Otherwise it goes to the shared
            // failure handler.
            if (request == null) {
                reltvOvrvw.setVisibility(View.GONE);

                coordLayout.setVisibility(View.GONE);
                linrNoData.setVisibility(View.VISIBLE);

                webView.setVisibility(View.GONE);
                try {
                    respo = response.errorBody().string();
                    JSONObject obj = new JSONObject(respo);
                    // A 403 body may carry a response object with a reconnect flag and message.
                    // That message goes into the panel, and the top-level message is also shown as
                    // a toast in every 403 case.
                    if (response.code() == 403) {

                        if (obj.has("response")) {
                            JSONObject objResp = obj.getJSONObject("response");

                            if (objResp.has("reconnect") && objResp.getBoolean("reconnect")) {
                                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                                    txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                    txtReconnect.setVisibility(View.GONE);
                                } else {
                                    txtReconnect.setVisibility(View.VISIBLE);
                                    txtNoData.setText(objResp.getString("message"));
                                }
                            } else {
                                txtReconnect.setVisibility(View.GONE);
                                txtNoData.setText(objResp.getString("message"));
                            }

                            Utilities.getInstance().showToast(activity, obj.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, obj.getString("message"));
                        }
                    } else if (response.code() == 401) {
                        Utilities.getInstance().logout(activity);
                    } else {

                        // For other codes, a reasons array with exactly one entry shows that
                        // entry's message, while zero or several entries show the top-level
                        // message.
                        txtReconnect.setVisibility(View.GONE);

                        txtNoData.setText(activity.getString(R.string.txtNoRecords));

                        if (obj.has("reasons") && obj.getJSONArray("reasons").length() > 0) {
                            if (obj.getJSONArray("reasons").length() == 1)
                                Utilities.getInstance().showToast(activity, ((JSONObject) obj.getJSONArray("reasons").get(0)).getString("message"));
                            else
                                Utilities.getInstance().showToast(activity, obj.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, obj.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                }
            } else {
                Utilities.getInstance().handleApiFailureResponse(activity, response);
            }
        }
    }

    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            List<String> listFailure = new ArrayList<>();
            List<String> listSuccess = new ArrayList<>();

            // Each entry in the connect response is sorted by its success flag into the failure
            // list or the success list. A Mongo ("M") company's answer comes in its own bean.
            if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                    (account.getSuccess() ? listSuccess : listFailure).add(account.getAccountUsername());
                }
            } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                    if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess())
                        listFailure.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                    else
                        listSuccess.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                }
            }

            // If any account failed, only the failures are reported. For example, failures [a, b]
            // become "a, b" once toString's brackets are cut off. An empty success list yields an
            // empty name.
            if (listFailure.size() > 0) {
                String list = listFailure.toString();
                list = list.substring(1, list.length() - 1);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + list + " " + activity.getString(R.string.toast_nt_cnctd));
            } else {
                String list = listSuccess.toString();
                list = list.substring(1, list.length() - 1);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + list + " " + activity.getString(R.string.toast_sucsfly));
            }

            // After a successful reconnect the current account and date range are fetched again,
            // and that result arrives in the two-argument onApiSuccess.
            analyticsPresenter.getTwitterAnalyticsData(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
        } else {
            // A failed reconnect shows the no-data panel and closes the progress dialog.
            linrNoData.setVisibility(View.VISIBLE);

            webView.setVisibility(View.GONE);
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    /**
     * Transport-level failure. The dialog is always dismissed, but the toast needs an attached
     * activity.
     */
    @Override
    public void onApiFailure(Throwable t) {
        Utilities.getInstance().dismissDialog(dialog, activity);

        if (activity != null)
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    /**
     * Opens the platform filter dialog. Its callback compares the chosen label with each
     * platform's title string.
     */
    private void switchAccounts() {
        FilterSocialMediaAnalyticsFragment socialMediaAnalyticsFragment = new FilterSocialMediaAnalyticsFragment();
        Bundle bundle = new Bundle();

        socialMediaAnalyticsFragment.setOnFilterItemClickedListener(s -> {
            if (s.equals(getString(R.string.txt_twtr_analytics))) {
                // Choosing Twitter again keeps this fragment and only records the position.
                social_media_pos = 0;
            } else if (s.equals(getString(R.string.txt_fb_analytics))) {
                social_media_pos = 1;

                // For every other platform, this fragment is removed, the back stack is popped,
                // and the target analytics fragment replaces the container.
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();

                // The back-stack tag is "manage_accounts" for role "C" without PERM_VIEW_POST, and
                // "manage_posts" otherwise. The permission defaults to true when unset.
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences))
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_accounts", "facebook_analytics");
                else
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_posts", "facebook_analytics");

            } else if (s.equals(getString(R.string.txt_pintrst_analytics))) {
                social_media_pos = 2;

                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();

                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences))
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsPinterestFragment(), null, "manage_accounts", "pinterest_analytics");
                else
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsPinterestFragment(), null, "manage_posts", "pinterest_analytics");

            } else if (s.equals(getString(R.string.txt_linkdn_analytics))) {
                social_media_pos = 3;

                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();

                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences))
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_accounts", "linkedin_analytics");
                else
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_posts", "linkedin_analytics");
            } else if (s.equals(getString(R.string.txt_gmb_analytics))) {
                social_media_pos = 4;

                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();

                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences))
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsGmbFragment(), null, "manage_accounts", "gmb_analytics");
                else
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsGmbFragment(), null, "manage_posts", "gmb_analytics");
            }
        });

        // The bundle receives social_media_pos as it stands when the dialog opens, because the
        // callback above runs later.
        bundle.putInt("social_media_pos", social_media_pos);
        socialMediaAnalyticsFragment.setArguments(bundle);

        // The dialog is shown only while attached, since it needs the child fragment manager.
        if (isAdded())
            socialMediaAnalyticsFragment.show(getChildFragmentManager(), socialMediaAnalyticsFragment.getTag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored. Most methods read this field without a null check.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here, so callbacks that arrive after detach find it null. Only onApiFailure and
        // the picker's Done handler check for that.
        this.activity = null;
    }
}
