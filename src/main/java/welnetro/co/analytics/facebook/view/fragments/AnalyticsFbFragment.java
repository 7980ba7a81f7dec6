/*
 * Shows Facebook page analytics for the user's connected pages, with an account-insights tab and a
 * post-performance tab. On view creation it filters the stored accounts down to unlocked
 * "facebook-official" accounts with analytics access and selects the first one. It then picks the
 * analytics, no-accounts or upgrade panel from saved preferences. Picking a date range, or an
 * account in the selection dialog, sets startDate and endDate and asks the presenter for the
 * overview counts; a usable count response fills the overview cards and insights list, then asks
 * for posts, whose response fills the post lists and closes the progress dialog. The toolbar title
 * opens a sheet that swaps this screen for another network's analytics fragment.
 */
package welnetro.co.analytics.facebook.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Callback;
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
import welnetro.co.analytics.facebook.model.FbAnalyticsCountBean;
import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;
import welnetro.co.analytics.facebook.presenter.FacebookAnalyticsPresenter;
import welnetro.co.analytics.facebook.view.adapters.AnalyticsFacebookPagerAdapter;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbFragment;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInFragment;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPinterestFragment;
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
 * The fragment is its own listener for clicks, tabs, the range spinner and the app bar offset. It
 * also takes both API callback shapes: the one-argument onApiSuccess receives account reconnect
 * results, and the two-argument one receives overview and posts responses.
 */
public class AnalyticsFbFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener,
        AdapterView.OnItemSelectedListener, AppBarLayout.OnOffsetChangedListener, ApiResponseHandler, ApiResponseHandlerWithRequest {
    /**
     * Host activity, stored by onAttach only when the context is an Activity. Most string,
     * resource and toolbar lookups go through it, so it must be set before onCreateView runs.
     */
    public Activity activity;
    private TextView txtToolbar, txtOvrvw, txtTotalLikesHd, txtPostPblshHd, txtPostClicksHd, txtPostEngmntHd, txtTotalFansHd, txtTotalRchHd, txtTotalRchStatus, txtTotalRchThan, txtNoPostClicks, txtNoTotalFans, txtNoTotalRch, txtNoPostEngmnt, txtNoPostPblsh, txtNoTotalLikes, txtPostEngmntStatus, txtTotalFansStatus, txtLikesStatus, txtPostClickStatus, txtPostPblshStatus, txtPostClickThan, txtPostEngmntThan, txtTotalFansThan, txtNoAcntsDesc;
    private Spinner spnrSlctAcnt;
    private LinearLayout linrNoData, linrAcntSlct, linrAnalytics, linrNoAcnts, linrCnctAcnts, linrUpgrade;
    private RelativeLayout reltvImg, reltvTxt, reltvOvrvw;
    private TabLayout tabLayout;
    private ImageButton imgFilter, imgMenu;
    private TextView txtProfPic, txtReconnect, txtNoData, txtUpgrade, txtTrial, txtUpgrdInfo, txtAcntName, txtAcntType;
    private ImageView imgProfPic, imgAcntTypeImg, imgAcntTypeTxt, imgPostClickStatus, imgPostEngmntStatus, imgTotalRchStatus,
            imgTotalFansStatus, imgArrow;
    private WebView webView;
    private FacebookAnalyticsPresenter analyticsPresenter;

    private CoordinatorLayout coordLayout;
    private AppBarLayout appBarLayout;
    private NonSwipeableViewPager viewPager;

    /**
     * Progress dialog built in onCreateView. setDays shows it; the posts response, a reconnect
     * flag, an unsuccessful response or a network failure dismisses it. It is also handed to
     * ConnectAccountUtils for the reconnect flow.
     */
    MaterialDialog dialog;

    /**
     * Index of the row last tapped in the account selection dialog. It is kept between dialog
     * openings, and the Done button reads it to find the chosen username in list.
     */
    private int temp;
    /**
     * Account usernames shown in the selection dialog, rebuilt each time the dialog opens. It is
     * not the spinner's label list, which onCreateView builds in a local variable of the same
     * name.
     */
    private List<String> list;
    /**
     * Insight objects from the overview response, added in the order audience insights, engagement
     * insights, fans online, audience, reach. Null parts are skipped, so a later part moves up an
     * index when an earlier one is missing.
     */
    List<Object> fbInsightsList;
    /**
     * startDate and endDate are "yyyy-MM-dd" strings formatted in the America/Los_Angeles zone,
     * and stay empty until the spinner first reports a selection. ANALYTICS_SELECTED_UNIQUE_ID is
     * the unique id of the chosen account and is passed to the reconnect helper.
     */
    private String startDate, endDate, dateFormat, ANALYTICS_SELECTED_UNIQUE_ID;
    /**
     * Both lists receive the same posts in the same order from the posts response. They are
     * separate ArrayLists, so reordering the sorted one leaves fbAnalyticsPostsList in response
     * order.
     */
    List<FbAnalyticsPostBean.Post> fbAnalyticsPostsList, sortedfbAnalyticsPostsList;
    /**
     * Facebook SDK callback manager. onCreateView creates it, onActivityResult forwards results to
     * it, and the reconnect helper receives it.
     */
    private CallbackManager callbackManager = null;
    /**
     * Slot of the current network in the switch sheet, as set in switchAccounts: 0 Twitter, 1
     * Facebook, 2 Pinterest, 3 LinkedIn, 4 GMB. It starts at 1 and is sent to the sheet as an
     * argument.
     */
    private int social_media_pos;
    /**
     * Login id of the chosen account, sent with every analytics request. It stays null when no
     * qualifying account exists, and the dialog compares it with equals to find the preselected
     * row.
     */
    private Integer SELECTED_ACCOUNT_ID;

    /**
     * Posts tab fragment, taken from the pager adapter at position 1. Changing the range or the
     * account resets its All Posts button through this reference.
     */
    private AnalyticsFbPostsFragment analyticsFbPostsFragment;
    /**
     * Accounts that passed the Facebook, unlocked and analytics-access checks, in the stored
     * order. Index 0 is the default selection.
     */
    private List<AccountsListResponseBean.AccountsList> fbAccountsBeanArrayList;
    /**
     * Both handler fields hold this fragment. The presenter and reconnect helper receive the
     * callback through them, including from the anonymous dialog callbacks.
     */
    private ApiResponseHandler responseHandler;
    private ApiResponseHandlerWithRequest handlerWithRequest;

    /**
     * Gives every field a usable default before the view exists: empty dates and unique id, the
     * date pattern, an empty dialog list, and Facebook (1) as the current network for the switch
     * sheet.
     */
    public AnalyticsFbFragment() {
        // Required empty public constructor
        callbackManager = null;
        temp = 0;
        list = new ArrayList<>();
        startDate = "";
        endDate = "";
        dateFormat = "yyyy-MM-dd";
        ANALYTICS_SELECTED_UNIQUE_ID = "";
        social_media_pos = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_facebook_analytics, container, false);
        // A new callback manager is made for each view. The reconnect helper and onActivityResult
        // must then use this same instance.
        callbackManager = CallbackManager.Factory.create();

        Utilities.getInstance().firebaseScreenAnalytics(activity, "Fb Analytics Screen");

        // initViews must run first, because initListeners and setFonts dereference the fields it
        // fills. Its toolbar lookups also need activity, which onAttach has already set by this
        // point.
        initViews(view);
        initListeners();
        setFonts();
        txtToolbar.setText(R.string.txt_fb_analytics);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null,
                activity.getResources().getDrawable(R.drawable.ic_chevron_down), null);
        // These four labels map to spinner positions 0 to 3, which onItemSelected turns into 7,
        // 15, 30 and 90 day ranges. The local name hides the list field.
        List<String> list = new ArrayList<>();
        // The data lists are recreated for every new view, so a rebuilt view starts with no
        // accounts, insights or posts.
        fbAccountsBeanArrayList = new ArrayList<>();
        fbInsightsList = new ArrayList<>();
        fbAnalyticsPostsList = new ArrayList<>();
        sortedfbAnalyticsPostsList = new ArrayList<>();
        // The progress dialog is only built here. setDays and the reconnect flow show it later.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));

        // Both handler fields point at this fragment, so presenter replies come back to the two
        // onApiSuccess methods or to onApiFailure.
        analyticsPresenter = new FacebookAnalyticsPresenter();
        responseHandler = this;
        handlerWithRequest = this;

        list.add(activity.getString(R.string.txt_7_days));
        list.add(activity.getString(R.string.txt_15_days));
        list.add(activity.getString(R.string.txt_1_month));
        list.add(activity.getString(R.string.txt_3_months));

        // The menu and filter buttons belong to the host toolbar and are hidden on this screen.
        // onResume hides them again.
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
        // The spinner listener was registered in initListeners before this adapter was set.
        // Android normally reports the initial position 0 to onItemSelected once the spinner is
        // laid out, and that starts the first 7-day fetch.
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(activity, list);
        spnrSlctAcnt.setAdapter(customSpinnerAdapter);

        // Exactly two tabs are added, so the pager adapter below is built with a count of 2. Index
        // 0 is insights and index 1 is posts.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_acnt_insights));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_post_prformnc));
        // Each tab gets a custom view from custom_tablayout_item, and the tab's own text is copied
        // into its tab_title field.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tablayout_item, tabLayout, false);
            TextView tabTextView = relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText().toString());
            tab.setCustomView(relativeLayout);
        }

        final AnalyticsFacebookPagerAdapter adapter = new AnalyticsFacebookPagerAdapter(getChildFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The cast assumes the adapter returns an AnalyticsFbPostsFragment at position 1. The
        // spinner and account dialog code reach the posts tab's button through this reference.
        analyticsFbPostsFragment = (AnalyticsFbPostsFragment) adapter.getItem(1);
        // Page changes move the tab indicator. The opposite direction, tab to page, is handled by
        // onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The old contents are cleared before filtering, so running this again never duplicates
        // accounts.
        if (SqlShapedAccounts.all().size() > 0) {
            if (fbAccountsBeanArrayList.size() > 0) {
                fbAccountsBeanArrayList.clear();
            }

            for (AccountsListResponseBean.AccountsList bean : SqlShapedAccounts.all()) {
                // An account is kept only when its type is "facebook-official", its lock flag is
                // "N" and its analytics flag is "Y". For example, a facebook-official account with
                // lock flag "Y", or with no analytics flag at all, is left out.
                if (bean.getAccountType().equals("facebook-official")) {
                    // checkNullity is checked before equals so that a missing flag excludes the
                    // account rather than being dereferenced.
                    if (!Utilities.getInstance().checkNullity(bean.getIsLocked()) && bean.getIsLocked().equals("N")) {
                        if (!Utilities.getInstance().checkNullity(bean.getAnalyticsAccess()) && bean.getAnalyticsAccess().equals("Y")) {
                            fbAccountsBeanArrayList.add(bean);
                        }
                    }
                }
            }
        }
        // With at least one account, the first is shown and selected. With none, the no-accounts
        // panel is shown and SELECTED_ACCOUNT_ID stays null.
        if (fbAccountsBeanArrayList.size() > 0) {
            linrNoAcnts.setVisibility(View.GONE);
            linrAnalytics.setVisibility(View.VISIBLE);
            txtAcntName.setText(fbAccountsBeanArrayList.get(0).getAccountUsername());
            // The first letter of the username, upper-cased, is the text avatar. For example,
            // "acme store" shows "A".
            txtProfPic.setText(fbAccountsBeanArrayList.get(0).getAccountUsername().substring(0, 1).toUpperCase());
            imgAcntTypeTxt.setImageResource(R.drawable.ic_facebook_bg);
            imgAcntTypeImg.setImageResource(R.drawable.ic_facebook_bg);
            txtAcntType.setText(activity.getString(R.string.txtFbPage));
            // With a picture URL, Picasso loads a 60x60 center-cropped image. A successful load
            // shows the image panel and a failed one falls back to the letter panel. Without a
            // URL, the letter panel is shown at once.
            if (!Utilities.getInstance().checkNullity(fbAccountsBeanArrayList.get(0).getProfilePicture())) {
                Picasso.with(activity).load(fbAccountsBeanArrayList.get(0).getProfilePicture()).resize(60, 60).
                        centerCrop().into(imgProfPic, new Callback() {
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
            // These two ids drive all later requests and the reconnect flow until the user picks
            // another account in the dialog.
            SELECTED_ACCOUNT_ID = fbAccountsBeanArrayList.get(0).getLoginId();
            ANALYTICS_SELECTED_UNIQUE_ID = fbAccountsBeanArrayList.get(0).getUniqueId();
        } else {
            linrNoAcnts.setVisibility(View.VISIBLE);
            // ENTERPRISE_ID defaults to "1". Any stored non-empty value other than "1" hides the
            // connect button, for example "42". A missing value reads as "1" and goes on to the
            // role check.
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID",
                    "1", MyApplication.sharedPreferences)) &&
                    !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID",
                            "1", MyApplication.sharedPreferences).equals("1")) {
                linrCnctAcnts.setVisibility(View.GONE);
            } else {
                //Hide if ConnectAcnt is not allowed for role
                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("T") &&
                        SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT",
                                "", MyApplication.sharedPreferences).equals("N")) {
                    // Role "T" with PERM_CONNECT_ACNT "N" gets no connect button and a not-allowed
                    // message instead. Every other role or permission combination shows the
                    // button.
                    linrCnctAcnts.setVisibility(View.GONE);
                    txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
                } else {
                    linrCnctAcnts.setVisibility(View.VISIBLE);
                }
            }
            linrAnalytics.setVisibility(View.GONE);
        }

        //Hide/Show analytics and upgrade
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                "SHOW_ANALYTICS", "", MyApplication.sharedPreferences))) {
            // This block runs after the account check, so whatever it sets for linrAnalytics
            // replaces the visibility chosen above. "Y" shows analytics and hides the upgrade
            // panel. Any other non-empty value does the opposite.
            if (SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS",
                    "", MyApplication.sharedPreferences).equals("Y")) {
                linrAnalytics.setVisibility(View.VISIBLE);
                linrUpgrade.setVisibility(View.GONE);
            } else {
                linrAnalytics.setVisibility(View.GONE);
                linrUpgrade.setVisibility(View.VISIBLE);
                //Check whether upgrade shd be shown or not
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID",
                        "0", MyApplication.sharedPreferences).equals("0")) {
                    // TEAMPANELID equal to "0", which is also its default, shows the upgrade
                    // button. Any other value hides both the upgrade and trial buttons and shows a
                    // not-allowed text.
                    txtUpgrade.setVisibility(View.VISIBLE);
                    // The trial button appears only when TRIAL_USED is "N" and MEMBERSHIP_ID is
                    // "1". For example, TRIAL_USED "Y" shows only the upgrade text.
                    if (SharedPreferencesHelper.getPreferences("TRIAL_USED",
                            "", MyApplication.sharedPreferences).equals("N") &&
                            SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID",
                                    "", MyApplication.sharedPreferences).equals("1")) {
                        txtTrial.setVisibility(View.VISIBLE);
                        txtUpgrdInfo.setText(activity.getString(R.string.txtTrialOrUpgrd));
                    } else {
                        txtTrial.setVisibility(View.GONE);
                        txtUpgrdInfo.setText(activity.getString(R.string.txtUpgrdMmbrshp));
                    }
                } else {
                    //Hide both if not owner
                    txtTrial.setVisibility(View.GONE);
                    txtUpgrade.setVisibility(View.GONE);
                    txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
                }
            }
        } else {
            // A missing or empty SHOW_ANALYTICS hides analytics and leaves the upgrade panel's
            // visibility as the layout set it.
            linrAnalytics.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (txtToolbar != null) {
                txtToolbar.setText(activity.getString(R.string.txt_fb_analytics));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        activity.getResources().getDrawable(R.drawable.ic_chevron_down), null);
            }
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * txtToolbar, imgMenu and imgFilter are looked up in the host activity's layout, and every
     * other view comes from this fragment's inflated layout. The host must therefore contain those
     * three ids.
     */
    private void initViews(View view) {
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        spnrSlctAcnt = view.findViewById(R.id.spnrSlctAcnt);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        txtOvrvw = view.findViewById(R.id.txtOvrvw);
        txtTotalLikesHd = view.findViewById(R.id.txtTotalLikesHd);
        txtLikesStatus = view.findViewById(R.id.txtLikesStatus);
        txtNoPostClicks = view.findViewById(R.id.txtNoPostClicks);
        txtNoPostEngmnt = view.findViewById(R.id.txtNoPostEngmnt);
        txtNoPostPblsh = view.findViewById(R.id.txtNoPostPblsh);
        txtNoTotalFans = view.findViewById(R.id.txtNoTotalFans);
        txtNoTotalLikes = view.findViewById(R.id.txtNoTotalLikes);
        txtNoAcntsDesc = view.findViewById(R.id.txtNoAcntsDesc);
        txtNoTotalRch = view.findViewById(R.id.txtNoTotalRch);
        txtPostClicksHd = view.findViewById(R.id.txtPostClicksHd);
        txtPostClickStatus = view.findViewById(R.id.txtPostClickStatus);
        txtPostClickThan = view.findViewById(R.id.txtPostClickThan);
        txtPostEngmntHd = view.findViewById(R.id.txtPostEngmntHd);
        txtPostEngmntStatus = view.findViewById(R.id.txtPostEngmntStatus);
        txtPostEngmntThan = view.findViewById(R.id.txtPostEngmntThan);
        txtPostPblshHd = view.findViewById(R.id.txtPostPblshHd);
        txtPostPblshStatus = view.findViewById(R.id.txtPostPblshStatus);
        txtTotalFansHd = view.findViewById(R.id.txtTotalFansHd);
        txtTotalFansStatus = view.findViewById(R.id.txtTotalFansStatus);
        txtTotalFansThan = view.findViewById(R.id.txtTotalFansThan);
        txtTotalRchHd = view.findViewById(R.id.txtTotalRchHd);
        txtTotalRchStatus = view.findViewById(R.id.txtTotalRchStatus);
        txtTotalRchThan = view.findViewById(R.id.txtTotalRchThan);
        txtProfPic = view.findViewById(R.id.txtProfPic);
        txtAcntType = view.findViewById(R.id.txtAcntType);
        txtAcntName = view.findViewById(R.id.txtAcntName);
        txtNoData = view.findViewById(R.id.txtNoData);
        txtReconnect = view.findViewById(R.id.txtReconnect);
        txtUpgrade = view.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = view.findViewById(R.id.txtUpgrdInfo);
        txtTrial = view.findViewById(R.id.txtTrial);

        linrNoData = view.findViewById(R.id.linrNoData);
        linrAcntSlct = view.findViewById(R.id.linrAcntSlct);
        linrAnalytics = view.findViewById(R.id.linrAnalytics);
        linrUpgrade = view.findViewById(R.id.linrUpgrade);
        linrNoAcnts = view.findViewById(R.id.linrNoAcnts);
        linrCnctAcnts = view.findViewById(R.id.linrCnctAcnts);

        reltvImg = view.findViewById(R.id.reltvImg);
        reltvTxt = view.findViewById(R.id.reltvTxt);
        reltvOvrvw = view.findViewById(R.id.reltvOvrvw);

        coordLayout = view.findViewById(R.id.coordLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);

        imgProfPic = view.findViewById(R.id.imgProfPic);
        imgAcntTypeImg = view.findViewById(R.id.imgAcntTypeImg);
        imgAcntTypeTxt = view.findViewById(R.id.imgAcntTypeTxt);
        imgPostClickStatus = view.findViewById(R.id.imgPostClickStatus);
        imgPostEngmntStatus = view.findViewById(R.id.imgPostEngmntStatus);
        imgTotalFansStatus = view.findViewById(R.id.imgTotalFansStatus);
        imgTotalRchStatus = view.findViewById(R.id.imgTotalRchStatus);
        imgArrow = view.findViewById(R.id.imgArrow);

        webView = view.findViewById(R.id.webView);
    }

    /**
     * Every listener is this fragment. Registering the spinner listener here, before the adapter
     * is set in onCreateView, is what lets the first selection report reach onItemSelected.
     */
    private void initListeners() {
        tabLayout.addOnTabSelectedListener(this);
        linrAcntSlct.setOnClickListener(this);
        linrCnctAcnts.setOnClickListener(this);
        imgArrow.setOnClickListener(this);
        txtToolbar.setOnClickListener(this);
        txtReconnect.setOnClickListener(this);
        txtUpgrade.setOnClickListener(this);
        txtTrial.setOnClickListener(this);
        spnrSlctAcnt.setOnItemSelectedListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Every text view listed gets the same Roboto-Regular asset through the shared helper. Views
     * left out keep the layout's font.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtLikesStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoPostClicks, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoPostEngmnt, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoPostPblsh, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalFans, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalLikes, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalRch, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtOvrvw, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostClicksHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostClickStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostClickThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostEngmntHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostEngmntStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostEngmntThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostPblshHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostPblshStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalFansHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalFansStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalFansThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalLikesHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalRchHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalRchStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalRchThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrdInfo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTrial, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Registered in initListeners but does nothing with the offset.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions equal pager positions: 0 insights, 1 posts.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Click routing by view id. The account panel and the arrow both open the same account dialog,
     * and the upgrade and trial buttons both open the membership screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtToolbar:
                // The toolbar title opens the network switch sheet, not the account dialog.
                switchAccounts();
                break;

            case R.id.linrAcntSlct:
                openAnalyticsAcntSelectionDialog();
                break;

            case R.id.linrCnctAcnts:
                // Replaces the content container with the connect screen, passing
                // "analytics_facebook" and "connect_account" as the helper's tag strings.
                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(), null,
                        "analytics_facebook", "connect_account");
                break;

            case R.id.imgArrow:
                openAnalyticsAcntSelectionDialog();
                break;

            case R.id.txtReconnect:
                // The reconnect tap is logged with the company id before the permission check, so
                // denied attempts are logged too.
                Utilities.getInstance().firebaseEventAnalytics(
                        activity, "Connect", SharedPreferencesHelper.getPreferences(
                                "COMPANY_ID", "", MyApplication.sharedPreferences), "Reconnect account");
                //Check if role & allowed
                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("T") &&
                        SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT",
                                "", MyApplication.sharedPreferences).equals("N")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                } else {
                    // The helper gets the Facebook page type, the selected unique id, the shared
                    // callback manager and the progress dialog. Its result comes back through
                    // responseHandler to the one-argument onApiSuccess.
                    ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity,
                            AppConstants.ID_FACEBOOK_PAGE, ANALYTICS_SELECTED_UNIQUE_ID,
                            callbackManager, responseHandler, dialog, this);
                    connectAccountUtils.updateWithToken();
                }
                break;

            case R.id.txtUpgrade:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(),
                        null, "analytics_facebook", "upgrade");
                break;

            case R.id.txtTrial:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(),
                        null, "analytics_facebook", "upgrade");
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // endDate is always yesterday. startDate then moves further back by 6, 14, 29 or 89 days,
        // giving inclusive ranges of 7, 15, 30 and 90 days. For example, on the 10th endDate is
        // the 9th and position 0 gives the 3rd; the 3rd to the 9th is seven days. Dates are
        // computed in the device calendar but formatted in the America/Los_Angeles zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        endDate = Utilities.getInstance().formatDateToString(cal.getTime(), dateFormat,
                "America/Los_Angeles");

        if (i == 0) {
            cal.add(Calendar.DAY_OF_YEAR, -6);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(), dateFormat,
                    "America/Los_Angeles");
            // Each range also sets the comparison caption under the clicks, engagement, fans and
            // reach cards. The posts-published card has no such caption.
            txtPostClickThan.setText(activity.getString(R.string.txt_last_7_days));
            txtPostEngmntThan.setText(activity.getString(R.string.txt_last_7_days));
            txtTotalFansThan.setText(activity.getString(R.string.txt_last_7_days));
            txtTotalRchThan.setText(activity.getString(R.string.txt_last_7_days));

        } else if (i == 1) {
            cal.add(Calendar.DAY_OF_YEAR, -14);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(), dateFormat,
                    "America/Los_Angeles");
            txtPostClickThan.setText(activity.getString(R.string.txt_last_15_days));
            txtPostEngmntThan.setText(activity.getString(R.string.txt_last_15_days));
            txtTotalFansThan.setText(activity.getString(R.string.txt_last_15_days));
            txtTotalRchThan.setText(activity.getString(R.string.txt_last_15_days));

        } else if (i == 2) {
            cal.add(Calendar.DAY_OF_YEAR, -29);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(), dateFormat,
                    "America/Los_Angeles");
            txtPostClickThan.setText(activity.getString(R.string.txt_last_month));
            txtPostEngmntThan.setText(activity.getString(R.string.txt_last_month));
            txtTotalFansThan.setText(activity.getString(R.string.txt_last_month));
            txtTotalRchThan.setText(activity.getString(R.string.txt_last_month));

        } else if (i == 3) {
            cal.add(Calendar.DAY_OF_YEAR, -89);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(), dateFormat,
                    "America/Los_Angeles");
            txtPostClickThan.setText(activity.getString(R.string.txt_last_3_months));
            txtPostEngmntThan.setText(activity.getString(R.string.txt_last_3_months));
            txtTotalFansThan.setText(activity.getString(R.string.txt_last_3_months));
            txtTotalRchThan.setText(activity.getString(R.string.txt_last_3_months));
        }
        // The fetch uses the dates just computed, so the dates must be set before this call.
        setDays();
        //setting the [All Posts] button background color to selected
        if (analyticsFbPostsFragment.btnAllPosts != null) {
            // Changing the range puts the posts tab back on its All Posts button. The null check
            // covers a posts tab whose views are not created yet.
            analyticsFbPostsFragment.changeButtonBg(analyticsFbPostsFragment.btnAllPosts);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Does nothing when no qualifying account exists. Otherwise it moves to the insights tab and,
     * when online, shows the progress dialog and requests the overview counts. The posts request
     * follows only from the overview response handler.
     */
    private void setDays() {
        if (fbAccountsBeanArrayList.size() > 0) {
            tabLayout.getTabAt(0).select();
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(dialog);
                analyticsPresenter.getFbAnalyticsCount(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        }
    }

    @Override
    public void onResume() {
        // Resets the shared toolbar title, chevron and hidden buttons each time this screen
        // resumes, since the host's other screens can change them.
        super.onResume();
        txtToolbar.setText(activity.getString(R.string.txt_fb_analytics));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the username list from the filtered accounts each time the dialog opens, so it
     * always matches fbAccountsBeanArrayList row for row.
     */
    private void openAnalyticsAcntSelectionDialog() {
        if (list.size() > 0) {
            list.clear();
        }
        for (int i = 0; i < fbAccountsBeanArrayList.size(); i++) {
            list.add(fbAccountsBeanArrayList.get(i).getAccountUsername());
        }

        // The preselected row is found by login id. If none matches, -1 opens the dialog with no
        // row checked.
        int selectedIndex = -1;
        for (int i = 0; i < fbAccountsBeanArrayList.size(); i++) {
            if (fbAccountsBeanArrayList.get(i).getLoginId().equals(SELECTED_ACCOUNT_ID)) {
                selectedIndex = i;
                break;
            }
        }

        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.txtSelectAcnt))
                .items(list)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Returning true accepts the tap. Only the index is stored here; applying
                        // the choice waits for Done.
                        temp = which;
                        return true; // allow selection
                    }
                })
                .positiveText(activity.getString(R.string.txtDone))
                .alwaysCallSingleChoiceCallback()
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The tapped row is matched back to an account by username, not by index.
                        // If two accounts share a username, the first one in the list is used.
                        for (int i = 0; i < fbAccountsBeanArrayList.size(); i++) {
                            if (fbAccountsBeanArrayList.get(i).getAccountUsername().equals(list.get(temp))) {
                                txtAcntName.setText(fbAccountsBeanArrayList.get(i).getAccountUsername());
                                txtProfPic.setText(fbAccountsBeanArrayList.get(i).getAccountUsername().substring(0, 1).toUpperCase());
                                imgAcntTypeTxt.setImageResource(R.drawable.ic_facebook_bg);
                                imgAcntTypeImg.setImageResource(R.drawable.ic_facebook_bg);
                                txtAcntType.setText(activity.getString(R.string.txtFbPage));
                                // Same picture-or-letter fallback as in onCreateView, applied to
                                // the newly chosen account.
                                if (!Utilities.getInstance().checkNullity(fbAccountsBeanArrayList.get(i).getProfilePicture())) {
                                    Picasso.with(activity).load(fbAccountsBeanArrayList.get(i).getProfilePicture()).resize(60, 60).
                                            centerCrop().into(imgProfPic, new Callback() {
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

                                // Both ids are replaced before any fetch below, so the new request
                                // is made for the newly chosen account.
                                SELECTED_ACCOUNT_ID = fbAccountsBeanArrayList.get(i).getLoginId();
                                ANALYTICS_SELECTED_UNIQUE_ID = fbAccountsBeanArrayList.get(i).getUniqueId();

                                //Set default option for posts when acntSlct
                                if (viewPager.getCurrentItem() == 1) {
                                    if (analyticsFbPostsFragment.btnAllPosts != null) {
                                        analyticsFbPostsFragment.btnAllPosts.performClick();
                                    }
                                }

                                // Today minus 7 equals the startDate that the 7-day option
                                // produces (yesterday minus 6). For example, on the 10th both are
                                // the 3rd, so a match means the 7-day range is already active.
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(new Date());
                                cal.add(Calendar.DAY_OF_YEAR, -7);
                                String date = Utilities.getInstance().formatDateToString(cal.getTime(), dateFormat,
                                        "America/Los_Angeles");

                                // If the 7-day range is active, the data is refetched directly.
                                // Otherwise setSelection(0, true) moves the spinner back to 7
                                // days, and onItemSelected recomputes the dates and fetches.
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
                                // Stops after the first account with a matching username.
                                break;
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            List<String> failedList = new ArrayList<>(), successList = new ArrayList<>();
            // a Mongo ("M") company's answer comes in its own bean
            if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                // The ternary picks the target list per account. For example, success false adds
                // the username to failedList.
                for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                    (account.getSuccess() ? successList : failedList).add(account.getAccountUsername());
                }
            } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null &&
                    ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                // A null or empty response list leaves both lists empty, which leads to the
                // success toast with no names.
                for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                    if (!(((ConnectAcntResponseBean) response.body()).getResponse().get(i)).getSuccess()) {
                        failedList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                    } else {
                        successList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                    }
                }
            }

            // Any failure takes precedence: even if some accounts succeeded, only the failed names
            // are shown.
            if (failedList.size() > 0) {
                String accntCnnctFailed = failedList.toString();
                // List.toString gives "[a, b]", and dropping the first and last characters leaves
                // "a, b" for the toast.
                accntCnnctFailed = accntCnnctFailed.substring(1, accntCnnctFailed.length() - 1);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) +
                        " " + accntCnnctFailed + " " +
                        activity.getString(R.string.toast_nt_cnctd));

            } else {
                String accntsSucc = successList.toString();
                accntsSucc = accntsSucc.substring(1, accntsSucc.length() - 1);

                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) +
                        " " + accntsSucc + " " +
                        activity.getString(R.string.toast_sucsfly));
            }

            //refresh facebook analytics
            analyticsPresenter.getFbAnalyticsCount(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
        } else {
            // An unsuccessful reconnect reply shows the no-data panel and closes the dialog
            // without refreshing.
            linrNoData.setVisibility(View.VISIBLE);
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    @Override
    public void onApiSuccess(Response response, Object request) {
        if (response.isSuccessful() && response.body() != null) {
            // Any successful body shows the analytics panel first. The reconnect branches below
            // then hide parts of it.
            linrAnalytics.setVisibility(View.VISIBLE);
            //checking response for [overview api]
            if (response.body() instanceof FbAnalyticsCountBean) {
                //checking if the account has to be reconnected and dismiss the dialog
                if (((FbAnalyticsCountBean) response.body()).getResponse() != null &&
                        ((FbAnalyticsCountBean) response.body()).getResponse().getIsReconnect() != null &&
                        ((FbAnalyticsCountBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                    // An isReconnect value of 1 means the account needs reconnecting. The dialog
                    // is closed here because no posts request follows. Whether the reconnect link
                    // or a not-allowed text is shown depends on the same role and permission check
                    // used elsewhere.
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);
                    //Hide if RECONNECT is not allowed for role
                    if (SharedPreferencesHelper.getPreferences("ROLE", "",
                            MyApplication.sharedPreferences).equals("T") &&
                            SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT",
                                    "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(((FbAnalyticsCountBean) response.body()).getMessage());
                    }
                    //Hide the webview
                    webView.setVisibility(View.GONE);
                } else {
                    //calling [posts api] to show on [pg performance tab]
                    analyticsPresenter.getFbAnalyticsPost(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
                    // The overview, tabs and no-data panel are switched here, before the card
                    // values are filled.
                    reltvOvrvw.setVisibility(View.VISIBLE);
                    coordLayout.setVisibility(View.VISIBLE);
                    linrNoData.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    // Previous insights and posts are cleared here on each overview response, so
                    // data from an earlier range or account is not mixed with the new one.
                    if (fbInsightsList.size() > 0) {
                        fbInsightsList.clear();
                    }
                    if (fbAnalyticsPostsList.size() > 0) {
                        fbAnalyticsPostsList.clear();
                    }
                    if (sortedfbAnalyticsPostsList.size() > 0) {
                        sortedfbAnalyticsPostsList.clear();
                    }

                    // For each metric the count is shown as sent. A status of "up" gives green
                    // text and an up arrow, "down" gives red text and a down arrow, and any other
                    // status keeps the previous colour and icon. The change gets a "% " suffix, so
                    // "12.5" shows as "12.5% ".
                    if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview() != null) {
                        txtNoPostClicks.setText(((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getClicks().getCount());
                        if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getClicks().getStatus().equals("up")) {
                            txtPostClickStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgPostClickStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getClicks().getStatus().equals("down")) {
                            txtPostClickStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgPostClickStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtPostClickStatus.setText(((FbAnalyticsCountBean) response.body()).getResponse()
                                .getOverview().getClicks().getChange() + "% ");


                        txtNoPostEngmnt.setText((((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getEngagement().getCount()));
                        if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getEngagement().getStatus().equals("up")) {
                            txtPostEngmntStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgPostEngmntStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getEngagement().getStatus().equals("down")) {
                            txtPostEngmntStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgPostEngmntStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtPostEngmntStatus.setText((((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getEngagement().getChange()) + "% ");


                        // Total likes shows only a count, with no trend colour or change text.
                        txtNoTotalLikes.setText((((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getLikes().getCount()));


                        txtNoTotalRch.setText((((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getReach().getCount()));
                        if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getReach().getStatus().equals("up")) {
                            txtTotalRchStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgTotalRchStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getReach().getStatus().equals("down")) {
                            txtTotalRchStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgTotalRchStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtTotalRchStatus.setText((((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getReach().getChange()) + "% ");


                        txtNoTotalFans.setText(((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getFans().getCount());
                        if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getFans().getStatus().equals("up")) {
                            txtTotalFansStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgTotalFansStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getFans().getStatus().equals("down")) {
                            txtTotalFansStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgTotalFansStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtTotalFansStatus.setText(((FbAnalyticsCountBean) response.body()).getResponse().getOverview()
                                .getFans().getChange() + "% ");

                    } else {
                        // Without an overview block the five counts read "0", and the status texts
                        // and arrows keep their previous values.
                        txtNoPostClicks.setText("0");
                        txtNoPostEngmnt.setText("0");
                        txtNoTotalLikes.setText("0");
                        txtNoTotalRch.setText("0");
                        txtNoTotalFans.setText("0");
                    }

                    //collecting the insights data shown by the pager
                    if (((FbAnalyticsCountBean) response.body()).getResponse().getAudienceInsights() != null) {
                        // Only non-null sections are added, so this list's size and positions
                        // depend on which sections the server returned.
                        fbInsightsList.add(((FbAnalyticsCountBean) response.body()).getResponse().getAudienceInsights());
                    }
                    if (((FbAnalyticsCountBean) response.body()).getResponse().getEngagementInsights() != null) {
                        fbInsightsList.add(((FbAnalyticsCountBean) response.body()).getResponse().getEngagementInsights());
                    }
                    if (((FbAnalyticsCountBean) response.body()).getResponse().getFansOnline() != null) {
                        fbInsightsList.add(((FbAnalyticsCountBean) response.body()).getResponse().getFansOnline());
                    }
                    if (((FbAnalyticsCountBean) response.body()).getResponse().getAudience() != null) {
                        fbInsightsList.add(((FbAnalyticsCountBean) response.body()).getResponse().getAudience());
                    }
                    if (((FbAnalyticsCountBean) response.body()).getResponse().getReach() != null) {
                        fbInsightsList.add(((FbAnalyticsCountBean) response.body()).getResponse().getReach());
                    }
                    //notifying the [adapter] to reflect changes on app
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            } else if (response.body() instanceof FbAnalyticsPostBean) {
                // The posts reply is the last step of the chain started in setDays, so the
                // progress dialog is closed here whatever the content.
                Utilities.getInstance().dismissDialog(dialog, activity);
                // Same reconnect handling as the overview reply, using this body's message.
                if (((FbAnalyticsPostBean) response.body()).getResponse() != null && ((FbAnalyticsPostBean) response.body())
                        .getResponse().getIsReconnect() != null && ((FbAnalyticsPostBean) response.body()).getResponse()
                        .getIsReconnect().equals(1)) {
                    //Handling reconnect error with [posts api], If any
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);

                    //Hide if RECONNECT is not allowed for role
                    if (SharedPreferencesHelper.getPreferences("ROLE", "",
                            MyApplication.sharedPreferences).equals("T") &&
                            SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT",
                                    "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(((FbAnalyticsPostBean) response.body()).getMessage());
                    }
                    //Hide the webview
                    webView.setVisibility(View.GONE);
                } else {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    //Handling response for [posts api] successfully
                    if (((FbAnalyticsPostBean) response.body()).getResponse().getOverview() != null) {
                        // The post count is formatted with the thousands helper. A missing
                        // overview block shows "0".
                        txtNoPostPblsh.setText(Utilities.getInstance().formatThousand(
                                ((FbAnalyticsPostBean) response.body()).getResponse().getOverview()
                                        .getPosts().getCount().intValue()));
                    } else {
                        txtNoPostPblsh.setText("0");
                    }
                    // The published-posts status always shows the same text in green, whatever the
                    // count.
                    txtPostPblshStatus.setText(R.string.txtGrtGoing);
                    txtPostPblshStatus.setTextColor(activity.getResources().getColor(R.color.green_up));

                    //adding the [posts] data from api to display on pg performance tab
                    if (((FbAnalyticsPostBean) response.body()).getResponse().getPosts() != null) {
                        // Posts are appended to both lists, which were already cleared by the
                        // overview handler. An empty or null posts list leaves them empty.
                        if (((FbAnalyticsPostBean) response.body()).getResponse().getPosts().size() > 0) {
                            fbAnalyticsPostsList.addAll(((FbAnalyticsPostBean) response.body()).getResponse().getPosts());
                            sortedfbAnalyticsPostsList.addAll(((FbAnalyticsPostBean) response.body()).getResponse().getPosts());
                        }
                    }

                    //notifying the [adapter] to reflect changes on app
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }
        } else {
            // An unsuccessful or empty reply always closes the dialog. When request is null, the
            // error body is read here; otherwise the shared helper handles the failure.
            Utilities.getInstance().dismissDialog(dialog, activity);
            if (request == null) {

                // The no-data panel is shown before the error body is parsed, so it stays visible
                // even if parsing fails.
                reltvOvrvw.setVisibility(View.GONE);
                coordLayout.setVisibility(View.GONE);
                linrNoData.setVisibility(View.VISIBLE);

                //Hide the webview
                webView.setVisibility(View.GONE);
                try {
                    // The error body must be JSON. Unreadable or non-JSON content, or a missing
                    // key, ends in the catch below.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());

                    // A 403 with a "response" object uses its "reconnect" flag. When true and the
                    // role allows reconnecting, the link is shown with the nested message. Without
                    // the flag, only the nested message is shown. A toast with the top-level
                    // message follows in every 403 path.
                    if (response.code() == 403) {
                        if (jsonObject.has("response")) {
                            JSONObject responseObj = jsonObject.getJSONObject("response");
                            if (responseObj.has("reconnect") && responseObj.getBoolean("reconnect")) {
                                //Hide if RECONNECT is not allowed for role
                                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                                        MyApplication.sharedPreferences).equals("T") &&
                                        SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT",
                                                "", MyApplication.sharedPreferences).equals("N")) {
                                    txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                    txtReconnect.setVisibility(View.GONE);
                                } else {
                                    txtReconnect.setVisibility(View.VISIBLE);
                                    txtNoData.setText(responseObj.getString("message"));
                                }
                            } else {
                                txtReconnect.setVisibility(View.GONE);
                                txtNoData.setText(responseObj.getString("message"));
                            }
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        }

                    } else if (response.code() == 401) {
                        // A 401 logs the user out through the shared helper.
                        Utilities.getInstance().logout(activity);
                    } else {
                        // Other codes show the no-records text. A "reasons" array with exactly one
                        // entry toasts that entry's message; an array with two or more entries, or
                        // no array, toasts the top-level message.
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtNoRecords));
                        if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                            if (jsonObject.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(
                                        activity, ((JSONObject) jsonObject.getJSONArray("reasons")
                                                .get(0)).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or key failure falls back to the generic web-service failure
                    // toast.
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                }
            } else {
                Utilities.getInstance().handleApiFailureResponse(activity, response);
            }
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    private void switchAccounts() {
        // Opens the network switch sheet as a child of this fragment. The chosen item comes back
        // to the listener as its display text.
        FilterSocialMediaAnalyticsFragment filterSocialMediaAnalyticsFragment = new FilterSocialMediaAnalyticsFragment();
        Bundle bundle = new Bundle();
        // Items are matched by comparing the display text with the string resources. Choosing
        // Facebook only records position 1 and stays on this screen.
        filterSocialMediaAnalyticsFragment.setOnFilterItemClickedListener((selectedFilterItem) -> {
            if (selectedFilterItem.equals(getString(R.string.txt_twtr_analytics))) {
                // Every other network follows the same order: record its position, remove this
                // fragment and commit, pop the back stack, then place the target fragment in the
                // container.
                social_media_pos = 0;
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //remove the current fragment
                transaction.remove(AnalyticsFbFragment.this);
                transaction.commit();
                fragmentManager.popBackStack();
                // Role "C" with PERM_VIEW_POST false, which defaults to true, passes
                // "manage_accounts" as the first tag string. All other cases pass "manage_posts".
                if ((SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("C")) &&
                        (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences))) {
                    Utilities.getInstance().replaceFragment(
                            activity, R.id.container, new AnalyticsTwitterFragment(), null,
                            "manage_accounts", "twitter_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(
                            activity, R.id.container, new AnalyticsTwitterFragment(), null,
                            "manage_posts", "twitter_analytics");
                }
            } else if (selectedFilterItem.equals(getString(R.string.txt_fb_analytics))) {
                social_media_pos = 1;
            } else if (selectedFilterItem.equals(getString(R.string.txt_pintrst_analytics))) {
                social_media_pos = 2;
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //remove the current fragment
                transaction.remove(AnalyticsFbFragment.this);
                transaction.commit();
                fragmentManager.popBackStack();
                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("C") &&
                        !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(
                            activity, R.id.container, new AnalyticsPinterestFragment(), null,
                            "manage_accounts", "pinterest_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(
                            activity, R.id.container, new AnalyticsPinterestFragment(), null,
                            "manage_posts", "pinterest_analytics");
                }
            } else if (selectedFilterItem.equals(getString(R.string.txt_linkdn_analytics))) {
                social_media_pos = 3;
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //remove the current fragment
                transaction.remove(AnalyticsFbFragment.this);
                transaction.commit();
                fragmentManager.popBackStack();
                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("C") &&
                        !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_accounts", "linkedin_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_posts", "linkedin_analytics");
                }
            } else if (selectedFilterItem.equals(getString(R.string.txt_gmb_analytics))) {
                social_media_pos = 4;
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //remove the current fragment
                transaction.remove(AnalyticsFbFragment.this);
                transaction.commit();
                fragmentManager.popBackStack();
                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("C") &&
                        !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(
                            activity, R.id.container, new AnalyticsGmbFragment(), null,
                            "manage_accounts", "gmb_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container,
                            new AnalyticsGmbFragment(), null, "manage_posts",
                            "gmb_analytics");
                }
            }
        });
        // The position is captured when the sheet opens. Values set in the callback are only sent
        // the next time this method runs.
        bundle.putInt("social_media_pos", social_media_pos);
        filterSocialMediaAnalyticsFragment.setArguments(bundle);
        filterSocialMediaAnalyticsFragment.show(getChildFragmentManager(), filterSocialMediaAnalyticsFragment.getTag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
