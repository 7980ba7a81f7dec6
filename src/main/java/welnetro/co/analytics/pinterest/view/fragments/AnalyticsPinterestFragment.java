/*
 * Shows Pinterest analytics for the user's connected profiles: a header with follower, following,
 * board and pin counts, and three tabs (insights, boards, posts) fed from lists this class fills.
 * onCreateView filters the locally stored accounts. When any qualify, it fetches the profile list,
 * and that success handler picks the first profile and requests its analytics for a default
 * seven-day range. The period spinner and the account dialog both update startDate, endDate or
 * PROFILE_UNIQUE_ID and then refetch through setDays. Reconnecting runs a Pinterest SDK login,
 * captures the OAuth token in onActivityResult, posts the matching board accounts and then reloads
 * profiles. The toolbar title opens a picker that swaps this screen for another network's
 * analytics screen.
 */
package welnetro.co.analytics.pinterest.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import com.pinterest.android.pdk.PDKCallback;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.PDKException;
import com.pinterest.android.pdk.PDKResponse;
import com.pinterest.android.pdk.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.accounts.model.SqlShapedAccounts;
import welnetro.co.analytics.common.fragments.FilterSocialMediaAnalyticsFragment;
import welnetro.co.analytics.facebook.view.fragments.AnalyticsFbFragment;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbFragment;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInFragment;
import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;
import welnetro.co.analytics.pinterest.model.PinterestProfilesListBean;
import welnetro.co.analytics.pinterest.presenter.PinterestAnalyticsPresenter;
import welnetro.co.analytics.pinterest.view.adapters.AnalyticsPintrstPagerAdapter;
import welnetro.co.analytics.twitter.view.fragments.AnalyticsTwitterFragment;
import welnetro.co.customviews.NonSwipeableViewPager;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.view.adapters.CustomSpinnerAdapter;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;

/**
 * Acts as its own listener for clicks, tab changes, spinner selection and both API callback
 * interfaces. The one-argument onApiSuccess receives account-connect results. The two-argument one
 * receives profile-list and analytics results and tells them apart by the body's type.
 */
public class AnalyticsPinterestFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener, ApiResponseHandler, ApiResponseHandlerWithRequest {

    /**
     * Host activity, set in onAttach and cleared in onDetach. String lookups, toasts, fonts and
     * the progress dialog use it, so handlers that can run after detach need it to be non-null.
     */
    public Activity activity;
    private LinearLayout linrAnalytics, linrAcntSlct, linrCnctAcnts, linrNoAcnts, linrUpgrade;
    /**
     * Panel for no-data and reconnect messages; it is public, so code outside this class can also
     * toggle it.
     */
    public LinearLayout linrNoData;
    private TextView txtOvrvw, txtFollowersHd, txtNoFollowers, txtFollowingHd, txtNoFollowing, txtNoAcntsDesc,
            txtUpgrade, txtUpgrdInfo, txtTotlBoardsHd, txtTotlPinsHd, txtNoTotlBoards, txtNoTotlPins,
            txtProfPic, txtReconnect, txtTrial, txtNoData, txtAcntType, txtAcntName;
    private Spinner spnrSlctAcnt;
    /**
     * Progress dialog shown before each request and dismissed by the response handlers. After a
     * non-empty profile list arrives it stays up until the analytics request that follows has
     * answered.
     */
    private MaterialDialog dialog;
    private AccountsPresenter accountsPresenter;
    private PinterestAnalyticsPresenter analyticsPresenter;
    /**
     * Both hold this fragment and are handed to presenters, so each result comes back to the
     * matching onApiSuccess overload.
     */
    private ApiResponseHandler responseHandler;
    private ApiResponseHandlerWithRequest responseHandlerWithRequest;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    /**
     * The posts tab's fragment, taken from the pager adapter at index 2 so that spinner and
     * account changes can reset its all-pins button.
     */
    private AnalyticsPintrstPostsFragment analyticsPintrstPostsFragment;
    /**
     * Pinterest SDK client; it stays null if getInstance throws in onCreateView, which is why
     * onActivityResult checks it.
     */
    private PDKClient pdkClient;
    /**
     * This class only ever hides this view, in each success and error path.
     */
    public WebView webView;
    private ImageView imgAcntTypeTxt, imgAcntTypeImg, imgProfPic, imgArrow;
    private CoordinatorLayout coordLayout;
    private RelativeLayout reltvImg, reltvTxt, reltvOvrvw, reltvSlctAcnt;
    private ImageButton imgMenu, imgFilter;
    private TextView txtToolbar;

    /**
     * Written in onItemSelected. openAnalyticsAcntSelectionDialog declares its own local pos,
     * which does not touch this field.
     */
    public int pos = 0; // Positon of the spinner selected day.
    /**
     * Local accounts that pass the filter in onCreateView. Their count chooses between fetching
     * profiles and showing the no-accounts panel, and they are the source of the rows sent when
     * reconnecting.
     */
    private List<AccountsListResponseBean.AccountsList> pintrstAccountsBeanArrayList;
    /**
     * Profiles returned by the server. Index 0 is shown first after each load, and the account
     * dialog lists their usernames.
     */
    private List<PinterestProfilesListBean.ProfileList> pintrstProfileList;
    /**
     * Usernames shown in the account dialog, rebuilt on every open. onCreateView fills a separate
     * local list of period labels, not this one.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Pins from the last analytics response; the sorted copy starts in the same order. These
     * lists, with the insights and board lists below, are cleared and refilled in place, so
     * anything holding these references sees new contents after the pager is notified.
     */
    List<PinterestAnalyticsResponseBean.Pin> pinterestAnalyticsPostsList, sortedPntrstAnalyticsPostsList;
    List<Object> pinterestInsightsList;
    List<PinterestAnalyticsResponseBean.Board> boardList;
    /**
     * PROFILE_UNIQUE_ID names the profile whose analytics are on screen. startDate and endDate
     * bound the requested period as strings in dateFormat, formatted in the zone taken from the
     * TIMEZONE preference.
     */
    private String PROFILE_UNIQUE_ID = "", startDate = "", endDate = "", dateFormat = "yyyy-MM-dd";
    private int social_media_pos = 2; // 0 = Twitter, 1 = Facebook, 2 = Pinterest, 3 = LinkedIn, 4 = Google My Business.
    /**
     * OAuth token read from the login result in onActivityResult. It is emptied when that result
     * carries an error or cannot be URL-decoded.
     */
    private String access_token = "";
    /**
     * Row index last chosen in the account dialog. It keeps its value between openings and starts
     * at 0.
     */
    private int temp = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pintrest_analytics, container, false);

        // Any exception from getInstance is swallowed here, which leaves pdkClient null.
        try {
            pdkClient = PDKClient.getInstance();
        } catch (Exception e) {
        }

        Utilities.getInstance().firebaseScreenAnalytics(activity, "Pinterest Analytics Screen");
        // initViews must run first, because initListeners and setFonts use the views it finds. The
        // toolbar views it finds belong to the activity, not to this layout.
        initViews(view);
        initListeners();
        setFonts();

        pintrstAccountsBeanArrayList = new ArrayList<>();
        pintrstProfileList = new ArrayList<>();
        pinterestInsightsList = new ArrayList<>();
        boardList = new ArrayList<>();
        // A new local list, separate from the field list, holds the five period labels. Their
        // order must match the position cases in onItemSelected: 0 is seven days and 4 is three
        // months.
        List<String> list = new ArrayList<>();
        pinterestAnalyticsPostsList = new ArrayList<>();
        sortedPntrstAnalyticsPostsList = new ArrayList<>();
        // Created once and reused for every request this screen makes.
        dialog = Utilities.getInstance().initDialog(activity, getString(R.string.progress_wait));
        analyticsPresenter = new PinterestAnalyticsPresenter();
        accountsPresenter = new AccountsPresenter();
        // Kept in fields so that code inside the anonymous SDK callbacks can pass this fragment,
        // where this would mean the callback object.
        responseHandler = this;
        responseHandlerWithRequest = this;

        // The toolbar is shared with the activity, so the title, the chevron and the hidden menu
        // and filter buttons are set here and set again in onResume and setUserVisibleHint.
        txtToolbar.setText(activity.getString(R.string.txt_pintrst_analytics));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        list.add(activity.getString(R.string.txt_7_days));
        list.add(activity.getString(R.string.txt_15_days));
        list.add(activity.getString(R.string.txt_1_month));
        list.add(activity.getString(R.string.txt_2_months));
        list.add(activity.getString(R.string.txt_3_months));
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(activity, list);
        spnrSlctAcnt.setAdapter(customSpinnerAdapter);

        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.txtInsghts)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.tab_boards)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.txtPosts)));

        // Replaces each tab's default label with an inflated custom layout that carries the same
        // text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tablayout_item, tabLayout, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText().toString());
            tab.setCustomView(relativeLayout);
        }

        // The adapter gets the tab count, which is three here. Index 2 is cast to the posts
        // fragment, so tab order and adapter order must agree or the cast fails.
        AnalyticsPintrstPagerAdapter adapter = new AnalyticsPintrstPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        analyticsPintrstPostsFragment = (AnalyticsPintrstPostsFragment) adapter.getItem(2);
        // Keeps the tab strip in step when the page changes; onTabSelected handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Keep unlocked Pinterest accounts that have analytics access
        if (SqlShapedAccounts.all().size() > 0) {
            if (pintrstAccountsBeanArrayList.size() > 0) {
                pintrstAccountsBeanArrayList.clear();
            }
            for (AccountsListResponseBean.AccountsList accountsList : SqlShapedAccounts.all()) {
                // An account qualifies only with type pinterest-p, isLocked exactly N and
                // analyticsAccess exactly Y. checkNullity guards each flag before equals is called
                // on it.
                if (accountsList.getAccountType().equals("pinterest-p") && !Utilities.getInstance().checkNullity(accountsList.getIsLocked())
                        && accountsList.getIsLocked().equals("N")) {
                    if (!Utilities.getInstance().checkNullity(accountsList.getAnalyticsAccess()) && accountsList.getAnalyticsAccess().equals("Y")) {
                        pintrstAccountsBeanArrayList.add(accountsList);
                    }
                }
            }
        }

        // The default period is seven days ending yesterday. With today as day 100, endDate is day
        // 99 and startDate day 93, the same bounds onItemSelected sets for position 0.
        if (pintrstAccountsBeanArrayList.size() > 0) {
            // Get list of Pinterest profiles from API
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DAY_OF_YEAR, -1);
            endDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
            c.add(Calendar.DAY_OF_YEAR, -6);
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
            // The dialog opened here is dismissed by the analytics response, or by the profile
            // response when it lists no profiles.
            Utilities.getInstance().showDialog(dialog);
            // Only the profiles are requested here. Their success handler starts the analytics
            // request using the dates just set.
            analyticsPresenter.getPinterestProfiles(this);
        } else {
            linrNoAcnts.setVisibility(View.VISIBLE);

            // An ENTERPRISE_ID other than the default 1 hides the connect option. Otherwise, a
            // team member (ROLE T) without connect permission gets an explanation instead, and
            // everyone else may connect.
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences))
                    && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                linrCnctAcnts.setVisibility(View.GONE);
            } else if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                    && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                linrCnctAcnts.setVisibility(View.GONE);
                txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
            } else {
                linrCnctAcnts.setVisibility(View.VISIBLE);
            }

            linrAnalytics.setVisibility(View.GONE);
        }

        // Runs after the branch above and can override it. An empty SHOW_ANALYTICS hides
        // analytics, a value other than Y shows the upgrade panel, and Y shows analytics.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS", "", MyApplication.sharedPreferences))) {
            if (!SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS", "", MyApplication.sharedPreferences).equals("Y")) {
                linrAnalytics.setVisibility(View.GONE);
                linrUpgrade.setVisibility(View.VISIBLE);
                // With TEAMPANELID 0 the upgrade button shows. The trial option also shows, but
                // only when TRIAL_USED is N and MEMBERSHIP_ID is 1. Any other team panel gets
                // neither button and the team-member message.
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                    txtUpgrade.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")) {
                        if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
                            txtTrial.setVisibility(View.VISIBLE);
                            txtUpgrdInfo.setText(activity.getString(R.string.txtTrialOrUpgrd));
                        } else {
                            txtTrial.setVisibility(View.GONE);
                            txtUpgrdInfo.setText(activity.getString(R.string.txtUpgrdMmbrshp));
                        }
                    } else {
                        txtTrial.setVisibility(View.GONE);
                        txtUpgrdInfo.setText(activity.getString(R.string.txtUpgrdMmbrshp));
                    }
                } else {
                    txtTrial.setVisibility(View.GONE);
                    txtUpgrade.setVisibility(View.GONE);
                    txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
                }
            } else {
                linrAnalytics.setVisibility(View.VISIBLE);
                linrUpgrade.setVisibility(View.GONE);
            }
        } else {
            linrAnalytics.setVisibility(View.GONE);
        }

        return view;
    }

    private void initViews(View view) {
        // These three views live in the activity's layout, so they are found through the activity;
        // every other view comes from this fragment's view.
        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);
        imgMenu = (ImageButton) activity.findViewById(R.id.imgMenu);
        imgFilter = (ImageButton) activity.findViewById(R.id.imgFilter);
        spnrSlctAcnt = (Spinner) view.findViewById(R.id.spnrSlctAcnt);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.viewPager);
        txtOvrvw = (TextView) view.findViewById(R.id.txtOvrvw);
        txtFollowersHd = (TextView) view.findViewById(R.id.txtFollowersHd);
        txtFollowingHd = (TextView) view.findViewById(R.id.txtFollowingHd);
        txtNoFollowers = (TextView) view.findViewById(R.id.txtNoFollowers);
        txtNoFollowing = (TextView) view.findViewById(R.id.txtNoFollowing);
        txtNoAcntsDesc = (TextView) view.findViewById(R.id.txtNoAcntsDesc);
        txtTotlBoardsHd = (TextView) view.findViewById(R.id.txtTotlBoardsHd);
        txtTotlPinsHd = (TextView) view.findViewById(R.id.txtTotlPinsHd);
        txtNoTotlBoards = (TextView) view.findViewById(R.id.txtNoTotlBoards);
        txtNoTotlPins = (TextView) view.findViewById(R.id.txtNoTotlPins);
        txtProfPic = (TextView) view.findViewById(R.id.txtProfPic);
        txtAcntType = (TextView) view.findViewById(R.id.txtAcntType);
        txtAcntName = (TextView) view.findViewById(R.id.txtAcntName);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtReconnect = (TextView) view.findViewById(R.id.txtReconnect);
        txtUpgrade = (TextView) view.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = (TextView) view.findViewById(R.id.txtUpgrdInfo);
        txtTrial = (TextView) view.findViewById(R.id.txtTrial);
        linrNoData = (LinearLayout) view.findViewById(R.id.linrNoData);
        linrAcntSlct = (LinearLayout) view.findViewById(R.id.linrAcntSlct);
        linrAnalytics = (LinearLayout) view.findViewById(R.id.linrAnalytics);
        linrUpgrade = (LinearLayout) view.findViewById(R.id.linrUpgrade);
        linrNoAcnts = (LinearLayout) view.findViewById(R.id.linrNoAcnts);
        linrCnctAcnts = (LinearLayout) view.findViewById(R.id.linrCnctAcnts);
        reltvImg = (RelativeLayout) view.findViewById(R.id.reltvImg);
        reltvTxt = (RelativeLayout) view.findViewById(R.id.reltvTxt);
        reltvOvrvw = (RelativeLayout) view.findViewById(R.id.reltvOvrvw);
        reltvSlctAcnt = (RelativeLayout) view.findViewById(R.id.reltvSlctAcnt);
        coordLayout = (CoordinatorLayout) view.findViewById(R.id.coordLayout);
        imgProfPic = (ImageView) view.findViewById(R.id.imgProfPic);
        imgAcntTypeImg = (ImageView) view.findViewById(R.id.imgAcntTypeImg);
        imgAcntTypeTxt = (ImageView) view.findViewById(R.id.imgAcntTypeTxt);
        imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
        webView = (WebView) view.findViewById(R.id.webView);
    }

    /**
     * linrAcntSlct and imgArrow both open the account dialog. The spinner listener drives every
     * change of period.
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

    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFollowersHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoFollowers, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFollowingHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoFollowing, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotlBoardsHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotlPinsHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotlBoards, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotlPins, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtOvrvw, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrdInfo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTrial, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoData, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoAcntsDesc, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View v) {
        // linrAcntSlct and imgArrow lead to the same account dialog. txtTrial and txtUpgrade lead
        // to the same upgrade screen.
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
                // Opens the connect screen in the main container, under the analytics_pinterest
                // and connect_account tags.
                Utilities.getInstance().replaceFragment(activity, R.id.container,
                        new ConnectAccountFragment(), null, "analytics_pinterest",
                        "connect_account");
                break;
            case R.id.txtReconnect:
                // The event is logged before the permission check, so denied attempts are logged
                // as well. Team members without connect permission get a toast instead of the
                // login flow.
                Utilities.getInstance().firebaseEventAnalytics(activity, "Connect", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                        "Reconnect account");
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                        && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                } else {
                    reconnectPinterestAccount();
                }
                break;
            case R.id.txtTrial:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null,
                        "analytics_pinterest", "upgrade");
                break;
            case R.id.txtUpgrade:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null,
                        "analytics_pinterest", "upgrade");
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs drive the pager here; the page listener added in onCreateView updates the tabs when
        // the page changes.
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
        // Restores toolbar state that another fragment using the same activity toolbar may have
        // changed while this one was hidden.
        super.onResume();

        txtToolbar.setText(activity.getString(R.string.txt_pintrst_analytics));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // endDate is set to yesterday in every case. startDate moves back a further 6, 14, 29, 59
        // or 89 days, so the range spans 7, 15, 30, 60 or 90 days counting both ends. With today
        // as day 100 and position 2, endDate is day 99 and startDate day 70.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_YEAR, -1);
        endDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        // Stored before the fetch so the field always names the period whose dates are in use.
        pos = position;

        if (position == 0) { // Last 7 days
            c.add(Calendar.DAY_OF_YEAR, -6);
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 1) { // Last 15 days
            c.add(Calendar.DAY_OF_YEAR, -14);
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 2) { // Last 1 month
            c.add(Calendar.DAY_OF_YEAR, -29);
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 3) { // Last 2 months
            c.add(Calendar.DAY_OF_YEAR, -59);
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        } else if (position == 4) { // Last 3 months
            c.add(Calendar.DAY_OF_YEAR, -89);
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        }

        // Resets the posts tab to its all-pins filter, once that child has created the button,
        // before new data arrives.
        if (analyticsPintrstPostsFragment.btnAllPins != null) {
            analyticsPintrstPostsFragment.changeButtonBg(analyticsPintrstPostsFragment.btnAllPins);
        }
        // Refetches with the new dates for the current profile; nothing happens while the profile
        // list is empty.
        setDays();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Rebuilds the username list, preselects the current profile, and on Done applies the chosen
     * profile and refetches its data.
     */
    private void openAnalyticsAcntSelectionDialog() {
        if (list.size() > 0) {
            list.clear();
        }

        for (int i = 0; i < pintrstProfileList.size(); i++) {
            list.add(pintrstProfileList.get(i).getUsername());
        }

        // Stays -1 when PROFILE_UNIQUE_ID matches no profile, and the dialog then opens with no
        // row checked.
        int pos = -1;
        for (int i = 0; i < pintrstProfileList.size(); i++) {
            if (pintrstProfileList.get(i).getProfileUniqueId().equals(PROFILE_UNIQUE_ID)) {
                pos = i;
                break;
            }
        }

        new MaterialDialog.Builder(activity).title(getString(R.string.txtSelectAcnt)).items(list).itemsCallbackSingleChoice(pos, (dialog, view, which, text) -> {
            // alwaysCallSingleChoiceCallback makes this run on each tap, so temp follows the
            // highlighted row. Returning true accepts the tap as the selection.
            temp = which;
            return true;
        }).positiveText(activity.getString(R.string.txtDone)).alwaysCallSingleChoiceCallback().onPositive((dialog1, which1) -> {
            // Looks up the profile by the chosen username, not by index, so with duplicate
            // usernames the first match wins.
            for (int j = 0; j < pintrstProfileList.size(); j++) {
                if (pintrstProfileList.get(j).getUsername().equals(list.get(temp))) {
                    txtAcntName.setText(pintrstProfileList.get(j).getUsername());
                    // The upper-cased first letter of the username is the avatar shown whenever no
                    // picture is loaded.
                    txtProfPic.setText(pintrstProfileList.get(j).getUsername().substring(0, 1).toUpperCase());
                    imgAcntTypeTxt.setImageResource(R.drawable.ic_pinterest_bg);
                    imgAcntTypeImg.setImageResource(R.drawable.ic_pinterest_bg);
                    txtAcntType.setText(activity.getString(R.string.txtPinPrfl));
                    // The picture layout shows only after Picasso has loaded the 60 by 60 image.
                    // On a load error, or when there is no URL, the letter layout shows.
                    if (!Utilities.getInstance().checkNullity(pintrstProfileList.get(j).getProfilePicUrl())) {
                        Picasso.with(activity)
                                .load(pintrstProfileList.get(j).getProfilePicUrl())
                                .resize(60, 60).centerCrop().into(imgProfPic, new Callback() {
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
                    // Set before the reload below, so both setDays and the spinner path request
                    // this profile.
                    PROFILE_UNIQUE_ID = pintrstProfileList.get(j).getProfileUniqueId();
                    // On the posts tab, clicking all-pins resets that tab's filter for the new
                    // profile.
                    if (viewPager.getCurrentItem() == 2 && analyticsPintrstPostsFragment.btnAllPins != null) {
                        analyticsPintrstPostsFragment.btnAllPins.performClick();
                    }
                    // Today minus 7 equals the default startDate, which is yesterday minus 6. A
                    // match means the seven-day period is already active and a direct refetch is
                    // enough. Otherwise, selecting position 0 goes through onItemSelected, which
                    // resets both dates and refetches.
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.add(Calendar.DAY_OF_YEAR, -7);
                    String date = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat,
                            SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
                    if (startDate.equals(date)) {
                        if (Utilities.getInstance().isInternetConnected(activity)) {
                            if (activity != null) {
                                setDays();
                            }
                        } else {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                        }
                    } else {
                        spnrSlctAcnt.setSelection(0, true);
                    }
                    break;
                }
            }
        }).show();
    }

    /**
     * Does nothing until profiles exist. Returns to the insights tab first, then requests
     * analytics for PROFILE_UNIQUE_ID over startDate to endDate, or shows a toast when offline.
     */
    private void setDays() {
        if (pintrstProfileList.size() > 0) {
            tabLayout.getTabAt(0).select();
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(dialog);
                analyticsPresenter.getPinterestAnalyticsData(responseHandlerWithRequest, PROFILE_UNIQUE_ID, startDate, endDate);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (txtToolbar != null) {
                txtToolbar.setText(activity.getString(R.string.txt_pintrst_analytics));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
            }
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Runs the SDK login. The returned user must be the profile now on screen; otherwise a
     * reconnect-failed toast shows and nothing is sent.
     */
    private void reconnectPinterestAccount() {
        try {
            pdkClient.login(activity, AppConstants.getPinterestScopes(), new PDKCallback() {
                @Override
                public void onSuccess(PDKResponse response) {
                    final String current_profile_uniqueid = response.getUser().getUid();
                    if (current_profile_uniqueid.equals(PROFILE_UNIQUE_ID)) {
                        // The board fetch must only return data. The request rows come from
                        // pintrstAccountsBeanArrayList, not from the fetched boards.
                        pdkClient.getMyBoards("id,name,url,image,counts", new PDKCallback() {
                            @Override
                            public void onSuccess(PDKResponse response) {
                                if (response.getData() != null) {
                                    ConnectAccountRequestBean bean = new ConnectAccountRequestBean();
                                    bean.setAccessSecret("");
                                    // access_token was captured in onActivityResult from this
                                    // login's OAuth result.
                                    bean.setAccessToken(access_token);
                                    bean.setAccountId(AppConstants.ID_PINTEREST_BOARD);
                                    bean.setExpiryHeader("0");
                                    bean.setProfileUniqueId(current_profile_uniqueid);
                                    bean.setOnboardComplete("Y");

                                    // Adds one row for each local account that shares this
                                    // profile's unique id. With no such row, a toast shows and no
                                    // request is made.
                                    List<ConnectAccountRequestBean.ConnectPageRequestBean> list = new ArrayList<>();
                                    for (int i = 0; i < pintrstAccountsBeanArrayList.size(); i++) {
                                        if (pintrstAccountsBeanArrayList.get(i).getProfileUniqueId().equals(current_profile_uniqueid)) {
                                            ConnectAccountRequestBean.ConnectPageRequestBean requestBean = new ConnectAccountRequestBean.ConnectPageRequestBean(pintrstAccountsBeanArrayList.get(i).getAccountUsername(), pintrstAccountsBeanArrayList.get(i).getAccountUrl(),
                                                    pintrstAccountsBeanArrayList.get(i).getUniqueId(), pintrstAccountsBeanArrayList.get(i).getProfilePicture());
                                            list.add(requestBean);
                                        }
                                    }
                                    if (list.size() > 0) {
                                        bean.setAccountData(list);
                                        Utilities.getInstance().showDialog(dialog);
                                        // The result arrives at the one-argument onApiSuccess,
                                        // which then reloads the profile list.
                                        accountsPresenter.connectNewAccount(responseHandler,bean);
                                    } else {
                                        Utilities.getInstance().showToast(activity, "You do not have any pinterest board.");
                                    }
                                } else {
                                    Utilities.getInstance().showToast(activity, "You do not have any pinterest board.");
                                }
                            }

                            @Override
                            public void onFailure(PDKException exception) {
                            }
                        });
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_reconnect_failed));
                    }
                }

                @Override
                public void onFailure(PDKException exception) {
                    Utilities.getInstance().showToast(activity, exception.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying the SDK's result extra are handled here; every other result goes
        // only to the superclass.
        if (pdkClient != null && data != null && data.hasExtra("PDKCLIENT_EXTRA_RESULT")) {
            // The extra is a URI whose query holds access_token or error. The token is URL-decoded
            // as UTF-8, and an error parameter clears it even if a token was also present.
            Uri statusUri = Uri.parse(data.getStringExtra("PDKCLIENT_EXTRA_RESULT"));
            if (statusUri != null) {
                String token = "access_token";
                String error = "error";
                if (statusUri.getQueryParameter(token) != null) {
                    access_token = statusUri.getQueryParameter(token);
                    try {
                        access_token = URLDecoder.decode(access_token, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Utils.loge(e.getLocalizedMessage());
                        access_token = "";
                    }
                }

                if (statusUri.getQueryParameter(error) != null) {
                    access_token = "";
                }
            }

            // The result goes back to the SDK only after the token is stored, so any callback run
            // from here can read access_token.
            pdkClient.onOauthResponse(requestCode, resultCode, data);
        }
    }

    @Override
    public void onApiSuccess(Response response, Object request) {
        if (response.isSuccessful()) {
            if (response.body() instanceof PinterestAnalyticsResponseBean) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                // Makes the analytics area and the account header visible, overriding the initial
                // visibility set in onCreateView.
                linrAnalytics.setVisibility(View.VISIBLE);
                reltvSlctAcnt.setVisibility(View.VISIBLE);
                PinterestAnalyticsResponseBean responseBean = (PinterestAnalyticsResponseBean) response.body();

                // isReconnect 0, or none, means the data can be shown. Any other value replaces the
                // overview with a reconnect prompt.
                if (responseBean.getResponse().getIsReconnect() == null || responseBean.getResponse().getIsReconnect().equals(0)) {
                    // Clearing the lists before refilling them keeps a profile with fewer pins or
                    // boards from showing the previous profile's leftovers.
                    if (pinterestInsightsList.size() > 0) {
                        pinterestInsightsList.clear();
                    }
                    if (pinterestAnalyticsPostsList.size() > 0) {
                        pinterestAnalyticsPostsList.clear();
                    }
                    if (boardList.size() > 0) {
                        boardList.clear();
                    }
                    if (sortedPntrstAnalyticsPostsList.size() > 0) {
                        sortedPntrstAnalyticsPostsList.clear();
                    }
                    linrNoData.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    reltvOvrvw.setVisibility(View.VISIBLE);
                    coordLayout.setVisibility(View.VISIBLE);
                    // Each count is converted to text and falls back to 0 when checkNullity
                    // rejects that text.
                    if (!Utilities.getInstance().checkNullity(String.valueOf(responseBean.getResponse().getOverview().getFollowers()))) {
                        txtNoFollowers.setText(String.valueOf(responseBean.getResponse().getOverview().getFollowers()));
                    } else {
                        txtNoFollowers.setText("0");
                    }
                    if (!Utilities.getInstance().checkNullity(String.valueOf(responseBean.getResponse().getOverview().getFollowing()))) {
                        txtNoFollowing.setText(String.valueOf(responseBean.getResponse().getOverview().getFollowing()));
                    } else {
                        txtNoFollowing.setText("0");
                    }
                    if (!Utilities.getInstance().checkNullity(String.valueOf(responseBean.getResponse().getOverview().getTotalBoards()))) {
                        txtNoTotlBoards.setText(String.valueOf(responseBean.getResponse().getOverview().getTotalBoards()));
                    } else {
                        txtNoTotlBoards.setText("0");
                    }
                    if (!Utilities.getInstance().checkNullity(String.valueOf(responseBean.getResponse().getOverview().getTotalPins()))) {
                        txtNoTotlPins.setText(String.valueOf(responseBean.getResponse().getOverview().getTotalPins()));
                    } else {
                        txtNoTotlPins.setText("0");
                    }
                    // Insights items go in a fixed order, engagement overview first and pin share
                    // second, and each only when present.
                    if (responseBean.getResponse().getEngagementOverview() != null) {
                        pinterestInsightsList.add(responseBean.getResponse().getEngagementOverview());
                    }
                    if (responseBean.getResponse().getPinsShare() != null) {
                        pinterestInsightsList.add(responseBean.getResponse().getPinsShare());
                    }
                    if (responseBean.getResponse().getBoard() != null && responseBean.getResponse().getBoard().size() > 0) {
                        boardList.addAll(responseBean.getResponse().getBoard());
                    }
                    if (responseBean.getResponse().getPins() != null && responseBean.getResponse().getPins().size() > 0) {
                        // Both pin lists get the same items; the sorted copy starts in response
                        // order until something reorders it.
                        pinterestAnalyticsPostsList.addAll(responseBean.getResponse().getPins());
                        sortedPntrstAnalyticsPostsList.addAll(pinterestAnalyticsPostsList);
                    }
                    // Tells the pager to refresh its pages from the refilled lists.
                    viewPager.getAdapter().notifyDataSetChanged();
                } else {
                    // A reconnect flag replaces the overview and tabs with the message panel. The
                    // reconnect link shows only when this user may connect accounts.
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);

                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                            && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(responseBean.getMessage());
                    }
                    webView.setVisibility(View.GONE);
                }
            } else if (response.body() instanceof PinterestProfilesListBean) {
                if (pintrstProfileList.size() > 0) {
                    pintrstProfileList.clear();
                }

                // With profiles present, the first one becomes current and its analytics are
                // requested at once. The progress dialog stays up for that second call.
                if (((PinterestProfilesListBean) response.body()).getResponse().getProfileList().size() > 0) {
                    pintrstProfileList.addAll(((PinterestProfilesListBean) response.body()).getResponse().getProfileList());
                    linrNoAcnts.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.GONE);
                    linrAnalytics.setVisibility(View.VISIBLE);
                    reltvSlctAcnt.setVisibility(View.VISIBLE);
                    txtAcntName.setText(pintrstProfileList.get(0).getUsername());
                    txtProfPic.setText(pintrstProfileList.get(0).getUsername().substring(0, 1).toUpperCase());
                    imgAcntTypeTxt.setImageResource(R.drawable.ic_pinterest_bg);
                    imgAcntTypeImg.setImageResource(R.drawable.ic_pinterest_bg);
                    txtAcntType.setText(activity.getString(R.string.txtPinPrfl));
                    if (!Utilities.getInstance().checkNullity(pintrstProfileList.get(0).getProfilePicUrl())) {
                        Picasso.with(activity)
                                .load(pintrstProfileList.get(0).getProfilePicUrl())
                                .resize(60, 60).centerCrop().into(imgProfPic, new Callback() {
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
                    // Uses the startDate and endDate already set, so the same period is kept after
                    // a profile reload.
                    PROFILE_UNIQUE_ID = pintrstProfileList.get(0).getProfileUniqueId();
                    analyticsPresenter.getPinterestAnalyticsData(this, PROFILE_UNIQUE_ID, startDate, endDate);
                } else {
                    // With no server profiles: if local accounts qualified, the user is told to
                    // reconnect from the accounts screen; otherwise the no-accounts panel shows.
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    if (pintrstAccountsBeanArrayList.size() > 0) {
                        linrNoAcnts.setVisibility(View.GONE);
                        linrNoData.setVisibility(View.VISIBLE);
                        reltvSlctAcnt.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtRecntFromAcnts));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        linrNoAcnts.setVisibility(View.VISIBLE);
                        linrNoData.setVisibility(View.GONE);
                    }
                    // Outside team panel 0, a non-admin (ROLE other than A) sees the connect
                    // option only with PERM_CONNECT_ACNT Y. Admins, and users on team panel 0, get
                    // it in this branch.
                    if (!SharedPreferencesHelper.getPreferences("TEAMPANELID", "", MyApplication.sharedPreferences).equals("0")) {
                        if (!SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A")) {
                            if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                                linrCnctAcnts.setVisibility(View.VISIBLE);
                            } else {
                                linrCnctAcnts.setVisibility(View.GONE);
                                txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
                            }
                        } else {
                            linrCnctAcnts.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linrCnctAcnts.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            Utilities.getInstance().dismissDialog(dialog, activity);
            // With a null request the error body is parsed here; otherwise the shared failure
            // handler deals with the response.
            if (request == null) {
                reltvOvrvw.setVisibility(View.GONE);
                coordLayout.setVisibility(View.GONE);
                linrNoData.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    // A 403 whose response object has reconnect set to true offers reconnection,
                    // unless the team member lacks connect permission. Any other 403 shows the
                    // server message without the link.
                    if (response.code() == 403) {
                        if (jsonObject.has("response")) {
                            JSONObject responseObject = jsonObject.getJSONObject("response");
                            if (responseObject.has("reconnect") && responseObject.getBoolean("reconnect")) {
                                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                                        && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                                    txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                    txtReconnect.setVisibility(View.GONE);
                                } else {
                                    txtReconnect.setVisibility(View.VISIBLE);
                                    txtNoData.setText(responseObject.getString("message"));
                                }

                            } else {
                                txtReconnect.setVisibility(View.GONE);
                                txtNoData.setText(responseObject.getString("message"));
                            }

                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        }
                    } else if (response.code() == 401) { // Unauthenticated user, log out.
                        // A 401 logs the user out instead of showing a message.
                        Utilities.getInstance().logout(activity);
                    } else {
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtNoRecords));
                        // For other codes, exactly one reason shows that reason's message; zero or
                        // several reasons show the top-level message.
                        if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                            if (jsonObject.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure ends in the generic web-service toast, including a body
                    // that is not JSON or lacks a key read with getString.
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
            List<String> successList = new ArrayList<>();
            List<String> failedList = new ArrayList<>();

            if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                // Each account's username goes to the success or the failed list according to its
                // success flag.
                for (ConnectAcntResponseBeanMongo.Response result : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                    (result.getSuccess() ? successList : failedList).add(result.getAccountUsername());
                }
            } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null &&
                    ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                    if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                        failedList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                    } else {
                        successList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                    }
                }
            }

            if (failedList.size() > 0) { // Some accounts could not be connected.
                // toString gives "[a, b]", and trimming the first and last characters leaves "a,
                // b" for the toast. Any failure shows only the failed names, even when others
                // succeeded.
                String modifiedString = failedList.toString();
                modifiedString = modifiedString.substring(1, modifiedString.length() - 1);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " +
                        modifiedString + " " + activity.getString(R.string.toast_nt_cnctd));
            } else {
                String modifiedString = successList.toString();
                modifiedString = modifiedString.substring(1, modifiedString.length() - 1);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " +
                        modifiedString + " " + activity.getString(R.string.toast_sucsfly));
            }

            // Reloads the profiles so the header and counts reflect the reconnection. The progress
            // dialog from the reconnect stays up until that chain of calls ends.
            analyticsPresenter.getPinterestProfiles(responseHandlerWithRequest);
        } else {
            // An unsuccessful connect shows the message panel and closes the dialog, without a
            // reload.
            linrNoData.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // The dialog is dismissed first, so it closes even when the activity is already gone and
        // no toast can be shown.
        Utilities.getInstance().dismissDialog(dialog, activity);
        if (activity != null)
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    // Switch to the analytics screen of another social network
    private void switchAccounts() {
        // The picker receives the current network index as social_media_pos. For a different
        // network, this fragment is removed and the back stack is popped before that network's
        // fragment replaces the container.
        FilterSocialMediaAnalyticsFragment filterDialogFragment = new FilterSocialMediaAnalyticsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("social_media_pos", social_media_pos);
        filterDialogFragment.setArguments(bundle);
        filterDialogFragment.show(getChildFragmentManager(), filterDialogFragment.getTag());
        filterDialogFragment.setOnFilterItemClickedListener(publishPost -> {

            if (publishPost.equals(getString(R.string.txt_twtr_analytics))) { // Twitter is clicked
                social_media_pos = 0; // Setting the social media position to twitter
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();
                // Client users (ROLE C) whose PERM_VIEW_POST is false get the manage_accounts tag,
                // and everyone else gets manage_posts. The same rule holds for every network
                // below.
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsTwitterFragment(), null, "manage_accounts", "twitter_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsTwitterFragment(), null, "manage_posts", "twitter_analytics");

                }
            } else if (publishPost.equals(getString(R.string.txt_fb_analytics))) { // Facebook is clicked
                social_media_pos = 1; // Setting the social media position to facebook
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_accounts", "facebook_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_posts", "facebook_analytics");
                }
            } else if (publishPost.equals(getString(R.string.txt_pintrst_analytics))) { // Pinterest is clicked
                // Picking Pinterest keeps this screen and only records the index.
                social_media_pos = 2; // Setting the social media position to pinterest
            } else if (publishPost.equals(getString(R.string.txt_linkdn_analytics))) {
                social_media_pos = 3; // Setting the social media position to linkedin
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_accounts", "linkedin_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_posts", "linkedin_analytics");
                }
            } else if (publishPost.equals(getString(R.string.txt_gmb_analytics))) {
                social_media_pos = 4; // Setting the social media position to Google My Business
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
                fm.popBackStack();
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsGmbFragment(), null, "manage_accounts", "gmb_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsGmbFragment(), null, "manage_posts", "gmb_analytics");
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // Only an Activity context is kept; any other context leaves activity unchanged.
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        // Clearing activity lets callbacks that arrive late see null; onApiFailure checks for this
        // before showing its toast.
        super.onDetach();
        activity = null;
    }
}
