/*
 * Shows Google Business location analytics (overview counts, insight charts, posts and reviews)
 * for the business accounts the current user may analyse, inside a three-tab pager. onAttach
 * stores the host activity, and onCreateView filters the stored accounts, selects the first one
 * and decides from shared preferences whether the analytics, upgrade or no-accounts panel is
 * visible. Picking a date range in the spinner, or an account in the dialog, sets startDate,
 * endDate and SELECTED_ACCOUNT_ID and calls setDays. setDays requests the count, whose success
 * handler requests the posts, and each response refills the shared lists behind the pager adapter.
 * Reconnecting goes through Google sign-in, onActivityResult and ConnectAccountUtils, then reloads
 * the count for the same account and range.
 */
package welnetro.co.analytics.gmb.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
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
import welnetro.co.analytics.facebook.view.fragments.AnalyticsFbFragment;
import welnetro.co.analytics.gmb.model.GmbAnalyticsCountBean;
import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;
import welnetro.co.analytics.gmb.presenter.GmbAnalyticsPresenter;
import welnetro.co.analytics.gmb.view.adapters.AnalyticsGmbPagerAdapter;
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
 * The fragment is its own listener for clicks, tab changes and spinner selection, and its own
 * handler for both API callback interfaces. One object therefore receives the count and post
 * responses as well as the reconnect result, and keeps all state in fields shared across those
 * callbacks.
 */
public class AnalyticsGmbFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener, ApiResponseHandler, ApiResponseHandlerWithRequest {

    private Spinner spnrSlctAcnt;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    /**
     * Only ever hidden in this class, whenever the no-data or reconnect panel replaces the
     * overview.
     */
    public WebView webView;
    private TextView txtTotalViewsHd, txtTotalSrchHd, txtNoTotalViews, txtNoTotalSrch, txtTotalRevwsHd,
            txtNoTotalRevws, txtUpgrade, txtUpgrdInfo, txtTrial, txtAvgRatngsHd, txtNoAvgRatngs, txtOvrvw, txtToolbar;
    /**
     * Spinner position of the last selected date range: 0 is seven days, 1 fifteen days, 2 one
     * month and 3 three months. It is public, so code outside this class can read the current
     * range.
     */
    public int pos = 0;
    /**
     * Second copy of the loaded posts, filled in the same order as gmbAnalyticsPostsList and
     * cleared with it on each count load.
     */
    List<GmbAnalyticsPostBean.Post> sortedGmbAnalyticsPostsList;
    /**
     * Same instance the pager adapter returns for tab 1. It is used to reset that tab's all-posts
     * button when the range or account changes.
     */
    private AnalyticsGmbPostsFragment analyticsGmbPostsFragment;
    /**
     * Panel that shows txtNoData and, when reconnecting is allowed, the reconnect link. It
     * replaces the overview whenever a response reports a reconnect or an error.
     */
    public LinearLayout linrNoData;
    private LinearLayout linrAcntSlct, linrAnalytics, linrUpgrade, linrNoAcnts, linrCnctAcnts;
    private CoordinatorLayout coordLayout;
    private ImageView imgProfPic, imgAcntTypeImg, imgAcntTypeTxt, imgArrow, imgActvtyStatus, imgPhotoEnggStatus,
            imgTotalSrchStatus, imgTotalViewsStatus;
    public Activity activity;
    private TextView txtProfPic, txtAcntType, txtAcntName, txtNoActvty, txtNoPhotoEngg, txtPhotoEnggHd, txtActvtyHd, txtPhotoEnggStatus,
            txtActvtyStatus, txtTotalSrchStatus, txtTotalViewsStatus, txtNoData, txtNoAcntsDesc, txtActvtyThan, txtPhotoEnggThan, txtTotalSrchThan, txtTotalViewsThan,
            txtReviewStatus, txtRatingStatus, txtReconnect;
    /**
     * Progress dialog built once in onCreateView, shown by setDays and dismissed by the response
     * and failure handlers.
     */
    MaterialDialog dialog;
    /**
     * Request code for the Google sign-in activity. onActivityResult reacts only to this code.
     */
    private int GOOGLE_SIGN_IN = 52;
    /**
     * Index of the row last tapped in the account dialog. The positive button reads it to find the
     * chosen account.
     */
    private int temp = 0;
    /**
     * Usernames listed in the account dialog, rebuilt each time the dialog opens. The spinner's
     * labels live in a separate local list in onCreateView.
     */
    private List<String> list = new ArrayList<>();
    public GoogleSignInClient googleSignInClient;
    /**
     * Login id of the account whose analytics are shown. It is sent with every count and post
     * request, and the account dialog compares against it to preselect a row.
     */
    private Integer SELECTED_ACCOUNT_ID;
    /**
     * Accounts that pass the filter in onCreateView. The first entry is selected by default, and
     * setDays does nothing while this list is empty.
     */
    private List<AccountsListResponseBean.AccountsList> gmbAccountsBeanArrayList;
    /**
     * Always this fragment, set in onCreateView. It is passed to the presenter so responses come
     * back to onApiSuccess(Response, Object).
     */
    private ApiResponseHandlerWithRequest responseHandlerWithRequest;
    private GmbAnalyticsPresenter analyticsPresenter;
    /**
     * startDate and endDate bound the requested range as strings in dateFormat.
     * ANALYTICS_UNIQUE_ID is the selected account's unique id, which is handed to the reconnect
     * flow.
     */
    private String startDate, endDate, dateFormat, ANALYTICS_UNIQUE_ID;
    private RelativeLayout reltvImg, reltvTxt, reltvOvrvw, reltvSlctAcnt;
    /**
     * Insight objects of mixed types for the pager. The count response adds up to three of them
     * and the post response appends one more.
     */
    List<Object> gmbInsightsList;
    List<GmbAnalyticsPostBean.Post> gmbAnalyticsPostsList;
    List<GmbAnalyticsCountBean.Review_> reviewList;
    private RatingBar ratingBar;
    /**
     * Network index passed to the network filter dialog. Here 4 is the value this fragment keeps
     * when the same network is picked again, and 0 to 3 are set before leaving for the other
     * network screens.
     */
    private int social_media_pos = 4;
    private ImageButton imgMenu, imgFilter;


    /**
     * Empty strings let startDate.equals and the reconnect call run before any range or account is
     * chosen. dateFormat gives a four-digit year, then a two-digit month and a two-digit day,
     * joined by hyphens.
     */
    public AnalyticsGmbFragment() {
        startDate = "";
        endDate = "";
        ANALYTICS_UNIQUE_ID = "";
        dateFormat = "yyyy-MM-dd";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields read below, such as activity, are set in onAttach, which runs before this method.
        View view = inflater.inflate(R.layout.fragment_gmb_analytics, container, false);

        // The sign-in client asks for a server auth code, forcing a refresh-token-capable code,
        // plus the business management scope and the email address. reconnectGmbLoc launches this
        // client's intent.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.gplus_client_id), true)
                .requestScopes(new Scope("https://www.googleapis.com/auth/business.manage"))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);

        // Records a screen view under a fixed screen name through the shared utility.
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Google My Business Analytics Screen");

        initViews(view);

        setFonts();

        initListeners();

        // The toolbar belongs to the host activity. Its title and chevron show that tapping it
        // opens the network switcher, and the menu and filter buttons are hidden while this screen
        // is shown.
        txtToolbar.setText(activity.getString(R.string.txtGmb));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        gmbAccountsBeanArrayList = new ArrayList<>();
        gmbInsightsList = new ArrayList<>();
        reviewList = new ArrayList<>();
        gmbAnalyticsPostsList = new ArrayList<>();
        // This local list shadows the field of the same name. The spinner keeps these four range
        // labels, while the field is reused for account names in the dialog.
        final List<String> list = new ArrayList<>();
        sortedGmbAnalyticsPostsList = new ArrayList<>();

        dialog = Utilities.getInstance().initDialog(activity, getString(R.string.progress_wait));

        analyticsPresenter = new GmbAnalyticsPresenter();

        // The order of these labels fixes the positions onItemSelected handles: 0 seven days, 1
        // fifteen days, 2 one month, 3 three months.
        list.add(activity.getString(R.string.txt_7_days));
        list.add(activity.getString(R.string.txt_15_days));
        list.add(activity.getString(R.string.txt_1_month));
        list.add(activity.getString(R.string.txt_3_months));

        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(activity, list);
        spnrSlctAcnt.setAdapter(customSpinnerAdapter);

        responseHandlerWithRequest = this;

        // Three tabs, in the order insights, posts and reviews. The pager adapter is created with
        // this tab count, and index 1 is taken to be the posts fragment.
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.txtInsghts)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.txtPosts)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.txtReviews)));

        // Each tab's text is moved into an inflated custom layout so the tab can be styled. The
        // tab keeps its original text, which is copied here.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tablayout_item, tabLayout, false);
            TextView txt = (TextView) relativeLayout.findViewById(R.id.tab_title);
            txt.setText(tab.getText().toString());
            tab.setCustomView(relativeLayout);
        }


        // Child fragment manager, because the pages are nested inside this fragment.
        final AnalyticsGmbPagerAdapter analyticsGmbPagerAdapter = new AnalyticsGmbPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(analyticsGmbPagerAdapter);
        analyticsGmbPostsFragment = (AnalyticsGmbPostsFragment) analyticsGmbPagerAdapter.getItem(1);
        // Keeps the tab strip in step with the pager. onTabSelected handles the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Only accounts whose type equals "briefcase", whose locked flag is present and "N", and
        // whose analytics flag is present and "Y" are kept. Each value is checked for null before
        // equals is called on it.
        if (SqlShapedAccounts.all().size() > 0) {
            if (gmbAccountsBeanArrayList.size() > 0) {
                gmbAccountsBeanArrayList.clear();
            }
            for (AccountsListResponseBean.AccountsList bean : SqlShapedAccounts.all()) {
                if (bean.getAccountType().equals("briefcase")) {
                    if (!Utilities.getInstance().checkNullity(bean.getIsLocked())) {
                        if (bean.getIsLocked().equals("N")) {
                            if (!Utilities.getInstance().checkNullity(bean.getAnalyticsAccess())) {
                                if (bean.getAnalyticsAccess().equals("Y")) {
                                    gmbAccountsBeanArrayList.add(bean);
                                }
                            }
                        }
                    }
                }
            }

        }
        // With at least one eligible account, the first is shown in the header. Its login id,
        // unique id and page id become the selection, and the page id goes into the shared
        // AppConstants field that onActivityResult later reads.
        if (gmbAccountsBeanArrayList.size() > 0) {
            linrNoAcnts.setVisibility(View.GONE);
            linrAnalytics.setVisibility(View.VISIBLE);
            txtAcntName.setText(gmbAccountsBeanArrayList.get(0).getAccountUsername());
            // The letter avatar is the first character of the username, upper-cased, for example
            // "shop" gives "S". It is visible until the picture loads.
            txtProfPic.setText(gmbAccountsBeanArrayList.get(0).getAccountUsername().substring(0, 1).toUpperCase());
            imgAcntTypeTxt.setImageResource(R.drawable.ic_google_my_business_bg);
            imgAcntTypeImg.setImageResource(R.drawable.ic_google_my_business_bg);
            txtAcntType.setText(activity.getString(R.string.txt_Location));
            if (!Utilities.getInstance().checkNullity(gmbAccountsBeanArrayList.get(0).getProfilePicture())) {
                // Picasso fetches the picture at 60 by 60, center-cropped. On success the image
                // container replaces the letter avatar, and on error or with no URL the letter
                // stays.
                Picasso.with(activity).load(gmbAccountsBeanArrayList.get(0).getProfilePicture()).resize(60, 60).centerCrop().into(imgProfPic, new Callback() {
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
            SELECTED_ACCOUNT_ID = gmbAccountsBeanArrayList.get(0).getLoginId();
            ANALYTICS_UNIQUE_ID = gmbAccountsBeanArrayList.get(0).getUniqueId();
            AppConstants.GPLUS_PAGE_ID = gmbAccountsBeanArrayList.get(0).getPageId();

        } else {
            // No eligible accounts. ENTERPRISE_ID defaults to "1", so a missing value is treated
            // as "1". Any other present value hides the connect button outright. Otherwise a team
            // member ("T") without connect permission sees a not-allowed message instead.
            linrNoAcnts.setVisibility(View.VISIBLE);
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences))
                    && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                linrCnctAcnts.setVisibility(View.GONE);
            } else {
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                    linrCnctAcnts.setVisibility(View.GONE);
                    txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
                } else {
                    linrCnctAcnts.setVisibility(View.VISIBLE);
                }
            }
            linrAnalytics.setVisibility(View.GONE);
        }

        // Runs after the account block and can override it. SHOW_ANALYTICS "Y" shows analytics,
        // any other value shows the upgrade panel, and an absent value hides analytics without
        // showing either.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS", "", MyApplication.sharedPreferences))) {
            if (SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS", "", MyApplication.sharedPreferences).equals("Y")) {
                linrAnalytics.setVisibility(View.VISIBLE);
                linrUpgrade.setVisibility(View.GONE);
            } else {
                linrAnalytics.setVisibility(View.GONE);
                linrUpgrade.setVisibility(View.VISIBLE);
                // With TEAMPANELID at its default "0", the upgrade button shows. The trial button
                // is added only when TRIAL_USED is "N" and MEMBERSHIP_ID is "1". Any other
                // TEAMPANELID hides both buttons and shows the team-member message.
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
     * Everything is looked up in the inflated view except the toolbar title and its two buttons,
     * which come from the host activity and outlive this fragment.
     */
    private void initViews(View view) {
        spnrSlctAcnt = (Spinner) view.findViewById(R.id.spnrSlctAcnt);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.viewPager);
        txtOvrvw = (TextView) view.findViewById(R.id.txtOvrvw);
        txtTotalViewsHd = (TextView) view.findViewById(R.id.txtTotalViewsHd);
        txtTotalSrchHd = (TextView) view.findViewById(R.id.txtTotalSrchHd);
        txtNoTotalViews = (TextView) view.findViewById(R.id.txtNoTotalViews);
        txtNoTotalSrch = (TextView) view.findViewById(R.id.txtNoTotalSrch);
        txtNoAcntsDesc = (TextView) view.findViewById(R.id.txtNoAcntsDesc);
        txtActvtyHd = (TextView) view.findViewById(R.id.txtActvtyHd);
        txtAvgRatngsHd = (TextView) view.findViewById(R.id.txtAvgRatngsHd);
        txtPhotoEnggHd = (TextView) view.findViewById(R.id.txtPhotoEnggHd);
        txtTotalRevwsHd = (TextView) view.findViewById(R.id.txtTotalRevwsHd);
        txtNoAvgRatngs = (TextView) view.findViewById(R.id.txtNoAvgRatngs);
        txtNoTotalRevws = (TextView) view.findViewById(R.id.txtNoTotalRevws);
        txtNoPhotoEngg = (TextView) view.findViewById(R.id.txtNoPhotoEngg);
        txtNoActvty = (TextView) view.findViewById(R.id.txtNoActvty);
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

        imgActvtyStatus = (ImageView) view.findViewById(R.id.imgActvtyStatus);
        imgPhotoEnggStatus = (ImageView) view.findViewById(R.id.imgPhotoEnggStatus);
        imgTotalSrchStatus = (ImageView) view.findViewById(R.id.imgTotalSrchStatus);
        imgTotalViewsStatus = (ImageView) view.findViewById(R.id.imgTotalViewsStatus);

        txtActvtyStatus = (TextView) view.findViewById(R.id.txtActvtyStatus);
        txtRatingStatus = (TextView) view.findViewById(R.id.txtRatingStatus);
        txtPhotoEnggStatus = (TextView) view.findViewById(R.id.txtPhotoEnggStatus);
        txtTotalSrchStatus = (TextView) view.findViewById(R.id.txtTotalSrchStatus);
        txtReviewStatus = (TextView) view.findViewById(R.id.txtReviewStatus);
        txtTotalViewsStatus = (TextView) view.findViewById(R.id.txtTotalViewsStatus);
        txtActvtyThan = (TextView) view.findViewById(R.id.txtActvtyThan);
        txtPhotoEnggThan = (TextView) view.findViewById(R.id.txtPhotoEnggThan);
        txtTotalSrchThan = (TextView) view.findViewById(R.id.txtTotalSrchThan);
        txtTotalViewsThan = (TextView) view.findViewById(R.id.txtTotalViewsThan);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);

        imgMenu = (ImageButton) activity.findViewById(R.id.imgMenu);

        imgFilter = (ImageButton) activity.findViewById(R.id.imgFilter);
    }

    /**
     * Every clickable view is routed to onClick. Spinner selection is routed to onItemSelected,
     * which is what starts data loading.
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
     * Applies the same Roboto Regular asset to each label through the shared utility.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalViewsHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalViews, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalSrchHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalSrch, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtActvtyHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtAvgRatngsHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPhotoEnggHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalRevwsHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoAvgRatngs, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalRevws, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoPhotoEngg, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoActvty, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtOvrvw, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrdInfo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTrial, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoData, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoAcntsDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtActvtyStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtRatingStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReviewStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPhotoEnggStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalSrchStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalViewsStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtActvtyThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPhotoEnggThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalSrchThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalViewsThan, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Dispatches on the view id. The account row and its arrow both open the account dialog. The
     * connect, upgrade and trial buttons replace the container with another screen. The reconnect
     * link is blocked for team members without connect permission.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(), null, "analytics_pinterest", "connect_account");
                break;
            case R.id.txtReconnect:
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                } else {
                    reconnectGmbLoc();
                }
                break;
            case R.id.txtUpgrade:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "analytics_pinterest", "upgrade");
                break;
            case R.id.txtTrial:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "analytics_pinterest", "upgrade");
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the pager on the tapped tab, the reverse of the page-change listener added in
     * onCreateView.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The shared toolbar may have been changed by another screen while this one was in the
     * background, so its title, chevron and hidden buttons are restored here. The null check
     * covers a resume before the views have been looked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (txtToolbar != null) {
            txtToolbar.setText(activity.getString(R.string.txtGmb));
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.ic_chevron_down), null);
            imgMenu.setVisibility(View.GONE);
            imgFilter.setVisibility(View.GONE);
        }
    }


    /**
     * Computes the range ending today in the stored TIMEZONE, which falls back to "Asia/Calcutta".
     * It sets the "than" labels to match and calls setDays. Android also calls this once after the
     * spinner is first laid out, so it starts the first load as well.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // endDate is formatted before c is moved back, so it stays today while c becomes the
        // start.
        Calendar c = Calendar.getInstance(); // Get Current Date
        c.setTime(new Date());
        endDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));
        this.pos = pos;
        if (pos == 0) {
            // The range includes today. If today is day 10 of the year, c becomes day 4, and days
            // 4 through 10 make seven days.
            c.add(Calendar.DAY_OF_YEAR, -6);  // Subtract 6 days
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));  // Set that date to start date
            txtActvtyThan.setText(activity.getString(R.string.txt_last_7_days));
            txtTotalViewsThan.setText(activity.getString(R.string.txt_last_7_days));
            txtTotalSrchThan.setText(activity.getString(R.string.txt_last_7_days));
            txtPhotoEnggThan.setText(activity.getString(R.string.txt_last_7_days));
        } else if (pos == 1) {
            // Same inclusive counting: day 20 minus 14 gives day 6, and days 6 through 20 make
            // fifteen days.
            c.add(Calendar.DAY_OF_YEAR, -14);  // Subtract 14 days
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));  // Set that date to start date
            txtActvtyThan.setText(activity.getString(R.string.txt_last_15_days));
            txtTotalViewsThan.setText(activity.getString(R.string.txt_last_15_days));
            txtTotalSrchThan.setText(activity.getString(R.string.txt_last_15_days));
            txtPhotoEnggThan.setText(activity.getString(R.string.txt_last_15_days));
        } else if (pos == 2) {
            c.add(Calendar.DAY_OF_YEAR, -29);  // Subtract 29 (29+current day= 30 days, 1 month)
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));  // Set that date to start date
            txtActvtyThan.setText(activity.getString(R.string.txt_last_month));
            txtTotalViewsThan.setText(activity.getString(R.string.txt_last_month));
            txtTotalSrchThan.setText(activity.getString(R.string.txt_last_month));
            txtPhotoEnggThan.setText(activity.getString(R.string.txt_last_month));
        } else if (pos == 3) {
            c.add(Calendar.DAY_OF_YEAR, -89);  // Subtract 89(89+current day= 90 days, 3 months)
            startDate = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));  // Set that date to start date
            txtActvtyThan.setText(activity.getString(R.string.txt_last_3_months));
            txtTotalViewsThan.setText(activity.getString(R.string.txt_last_3_months));
            txtTotalSrchThan.setText(activity.getString(R.string.txt_last_3_months));
            txtPhotoEnggThan.setText(activity.getString(R.string.txt_last_3_months));
        }
        // The posts page may not have built its view yet. When its all-posts button exists, it is
        // restyled as the active filter so the new range starts from all posts.
        if (analyticsGmbPostsFragment.btnAllPosts != null) {
            analyticsGmbPostsFragment.changeButtonBg(analyticsGmbPostsFragment.btnAllPosts);
        }
        setDays();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Lets the user pick another eligible account by username. On Done it updates the header and
     * ids, then reloads either directly or through the spinner.
     */
    private void openAnalyticsAcntSelectionDialog() {

        // Names are rebuilt from the current eligible list so the dialog rows line up with
        // gmbAccountsBeanArrayList by index.
        if (list.size() > 0) {
            list.clear();
        }
        for (int i = 0; i < gmbAccountsBeanArrayList.size(); i++) {
            list.add(gmbAccountsBeanArrayList.get(i).getAccountUsername());
        }
        // Stays -1 when no account matches SELECTED_ACCOUNT_ID, for example with no accounts. The
        // dialog then opens with no row checked.
        int preSelectedPos = -1;

        for (int i = 0; i < gmbAccountsBeanArrayList.size(); i++) {
            if (gmbAccountsBeanArrayList.get(i).getLoginId().equals(SELECTED_ACCOUNT_ID)) {
                preSelectedPos = i;
                break;
            }
        }


        // alwaysCallSingleChoiceCallback makes the item callback run on every tap, so temp always
        // holds the last tapped row before Done is pressed.
        new MaterialDialog.Builder(activity)
                .title(getString(R.string.txtSelectAcnt))
                .items(list)
                .itemsCallbackSingleChoice(preSelectedPos, (dialog, view, which, text) -> {
                    temp = which;
                    return true;
                })
                .positiveText(activity.getString(R.string.txtDone))
                .alwaysCallSingleChoiceCallback()
                .onPositive((dialog, which) -> {
                    // The chosen row is matched back to an account by username. With duplicate
                    // usernames the first match wins, and the break stops after updating one
                    // account.
                    for (int i = 0; i < gmbAccountsBeanArrayList.size(); i++) {
                        if (gmbAccountsBeanArrayList.get(i).getAccountUsername().equals(list.get(temp))) {
                            txtAcntName.setText(gmbAccountsBeanArrayList.get(i).getAccountUsername());
                            txtProfPic.setText(gmbAccountsBeanArrayList.get(i).getAccountUsername().substring(0, 1).toUpperCase());
                            imgAcntTypeTxt.setImageResource(R.drawable.ic_google_my_business_bg);
                            imgAcntTypeImg.setImageResource(R.drawable.ic_google_my_business_bg);
                            txtAcntType.setText(activity.getString(R.string.txt_Location));
                            if (!Utilities.getInstance().checkNullity(gmbAccountsBeanArrayList.get(i).getProfilePicture())) {

                                Picasso.with(activity).load(gmbAccountsBeanArrayList.get(i).getProfilePicture()).resize(60, 60).centerCrop().into(imgProfPic, new Callback() {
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
                            SELECTED_ACCOUNT_ID = gmbAccountsBeanArrayList.get(i).getLoginId();
                            ANALYTICS_UNIQUE_ID = gmbAccountsBeanArrayList.get(i).getUniqueId();
                            AppConstants.GPLUS_PAGE_ID = gmbAccountsBeanArrayList.get(i).getPageId();

                            // When the posts tab is showing, clicking its all-posts button resets
                            // that page's filter for the new account.
                            if (viewPager.getCurrentItem() == 1) {
                                if (analyticsGmbPostsFragment.btnAllPosts != null) {
                                    analyticsGmbPostsFragment.btnAllPosts.performClick();
                                }
                            }

                            // check_start_date is the start that spinner position 0 would compute
                            // today, six days back. Comparing it with startDate tells whether the
                            // seven-day range is already in effect.
                            Calendar c = Calendar.getInstance(); // Get Current Date
                            c.setTime(new Date());
                            c.add(Calendar.DAY_OF_YEAR, -6);  // Subtract 6 days
                            String check_start_date = Utilities.getInstance().formatDateToString(c.getTime(), dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences));

                            // When the 7-day range is already selected the spinner won't fire again, so reload directly
                            if (startDate.equals(check_start_date)) {
                                if (Utilities.getInstance().isInternetConnected(activity)) {
                                    // The fragment may have been detached while the dialog was
                                    // open.
                                    if (activity != null) {
                                        setDays();
                                    }
                                } else {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                                }
                            } else {
                                // Any other range is switched to seven days. The animated
                                // selection change fires onItemSelected, which recomputes the
                                // dates and calls setDays.
                                spnrSlctAcnt.setSelection(0, true);
                            }
                            break;
                        }
                    }

                }).show();
    }

    /**
     * Jumps to the insights tab, shows the progress dialog and requests the counts for the
     * selected account and range. With no eligible accounts nothing happens, and offline only a
     * toast is shown.
     */
    private void setDays() {
        if (gmbAccountsBeanArrayList.size() > 0) {
            tabLayout.getTabAt(0).select();
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(dialog);
                analyticsPresenter.getGmbAnalyticsCount(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        }
    }

    /**
     * When the page becomes visible inside a parent pager, the shared toolbar is restored and the
     * host is locked to portrait. Both checks allow for a call before the views exist or after
     * detach.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (txtToolbar != null) {
                txtToolbar.setText(activity.getString(R.string.txtGmb));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.ic_chevron_down), null);
            }

            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Launched from the host activity with GOOGLE_SIGN_IN, so the result is expected under that
     * request code in onActivityResult.
     */
    private void reconnectGmbLoc() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * After sign-in, the returned intent, the selected account's unique id and the page id are
     * passed to ConnectAccountUtils, with this fragment supplied for both handler parameters. The
     * reconnect result comes back to onApiSuccess(Response).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            new ConnectAccountUtils(activity, data, this, dialog, this, ANALYTICS_UNIQUE_ID, AppConstants.GPLUS_PAGE_ID).getGooglePlusProfile();
        }
    }

    /**
     * Handles both analytics calls, told apart by the body's type. A count body fills the overview
     * and requests the posts, a post body adds to the lists, and an unsuccessful response is
     * turned into the no-data panel.
     */
    @Override
    public void onApiSuccess(Response response, Object obj) {

        // Responses that arrive after onDetach find activity null and are dropped without touching
        // the views.
        if (activity != null) {

            if (response.isSuccessful()) {
                if (response.body() instanceof GmbAnalyticsCountBean) {
                    linrAnalytics.setVisibility(View.VISIBLE);
                    reltvSlctAcnt.setVisibility(View.VISIBLE);
                    // A count body with isReconnect equal to 1 replaces the overview with the
                    // no-data panel. It shows the server message and the reconnect link, or the
                    // not-allowed text for a team member without connect permission.
                    if (((GmbAnalyticsCountBean) response.body()).getResponse().getIsReconnect() != null && ((GmbAnalyticsCountBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                        Utilities.getInstance().dismissDialog(dialog, activity);
                        reltvOvrvw.setVisibility(View.GONE);
                        coordLayout.setVisibility(View.GONE);
                        linrNoData.setVisibility(View.VISIBLE);
                        if ((SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N"))) {
                            txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                            txtReconnect.setVisibility(View.GONE);
                        } else {
                            txtReconnect.setVisibility(View.VISIBLE);
                            txtNoData.setText(((GmbAnalyticsCountBean) response.body()).getMessage());
                        }
                        webView.setVisibility(View.GONE);
                    } else {
                        // On this path the progress dialog is left showing. It is dismissed when
                        // the post response or a failure arrives.
                        analyticsPresenter.getGmbAnalyticsPost(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
                        // All four lists are emptied so the previous account or range leaves
                        // nothing behind. Both responses then append into them.
                        if (gmbInsightsList.size() > 0) {
                            gmbInsightsList.clear();
                        }
                        if (gmbAnalyticsPostsList.size() > 0) {
                            gmbAnalyticsPostsList.clear();
                        }
                        if (reviewList.size() > 0) {
                            reviewList.clear();
                        }
                        if (sortedGmbAnalyticsPostsList.size() > 0) {
                            sortedGmbAnalyticsPostsList.clear();
                        }
                        linrNoData.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        reltvOvrvw.setVisibility(View.VISIBLE);
                        coordLayout.setVisibility(View.VISIBLE);


                        //Overview
                        if (!Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getView().getCount())) {
                            // Each overview figure shows the server string as it is, or "0" when
                            // checkNullity reports it missing.
                            txtNoTotalViews.setText(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getView().getCount());
                        } else {
                            txtNoTotalViews.setText("0");
                        }
                        if (!Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getSearch().getCount())) {
                            txtNoTotalSrch.setText(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getSearch().getCount());
                        } else {
                            txtNoTotalSrch.setText("0");
                        }
                        if (!Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getRating().getCount())) {
                            txtNoAvgRatngs.setText(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getRating().getCount());
                        } else {
                            txtNoAvgRatngs.setText("0");
                        }
                        // The rating count string, when there is one, is parsed to a float for the
                        // stars. For example, "4.5" fills four and a half stars.
                        if (!Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getRating().getCount()))
                            ratingBar.setRating(Float.parseFloat(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getRating().getCount()));
                        if (!Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getAction().getCount())) {
                            txtNoActvty.setText(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getAction().getCount());
                        } else {
                            txtNoActvty.setText("0");
                        }
                        if (!Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getReview().getCount())) {
                            txtNoTotalRevws.setText(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getReview().getCount());
                        } else {
                            txtNoTotalRevws.setText("0");
                        }
                        // With a non-empty review list, the server's review status text is shown
                        // in green. Otherwise the no-reviews text is shown in a fixed grey.
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getReviews() != null && ((GmbAnalyticsCountBean) response.body()).getResponse().getReviews().size() > 0) {
                            txtReviewStatus.setText(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getReview().getStatus());
                            txtReviewStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                        } else {
                            txtReviewStatus.setText(activity.getString(R.string.txtNoRevws));
                            txtReviewStatus.setTextColor(Color.parseColor("#7E848C"));
                        }
                        // No rating count, or exactly "0", shows the no-rating text in place of the
                        // rating bar. Any other string shows the bar.
                        if (Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getRating().getCount()) || ((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getRating().getCount().equals("0")) {
                            txtRatingStatus.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                        } else {
                            txtRatingStatus.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.VISIBLE);
                        }
                        if (!Utilities.getInstance().checkNullity(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getPhotoEngegement().getCount())) {
                            txtNoPhotoEngg.setText(((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getPhotoEngegement().getCount());
                        } else {
                            txtNoPhotoEngg.setText("0");
                        }
                        // "up" gives green text with an up arrow and "down" gives red text with a
                        // down arrow. Any other status leaves the previous colour and icon. The
                        // change value then has "% " appended, so 12 is shown as "12% ".
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getSearch().getStatus().equals("up")) {
                            txtTotalSrchStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgTotalSrchStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getSearch().getStatus().equals("down")) {
                            txtTotalSrchStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgTotalSrchStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtTotalSrchStatus.setText((((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getSearch().getChange()) + "% ");

                        // Same up, down and percent handling as searches, for actions.
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getAction().getStatus().equals("up")) {
                            txtActvtyStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgActvtyStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getAction().getStatus().equals("down")) {
                            txtActvtyStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgActvtyStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtActvtyStatus.setText((((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getAction().getChange()) + "% ");

                        // Same handling for total views.
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getView().getStatus().equals("up")) {
                            txtTotalViewsStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgTotalViewsStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getView().getStatus().equals("down")) {
                            txtTotalViewsStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgTotalViewsStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtTotalViewsStatus.setText((((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getView().getChange()) + "% ");

                        // Same handling for photo engagement.
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getPhotoEngegement().getStatus().equals("up")) {
                            txtPhotoEnggStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                            imgPhotoEnggStatus.setImageResource(R.drawable.ic_uparrow);
                        } else if (((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getPhotoEngegement().getStatus().equals("down")) {
                            txtPhotoEnggStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                            imgPhotoEnggStatus.setImageResource(R.drawable.ic_downarrow);
                        }
                        txtPhotoEnggStatus.setText((((GmbAnalyticsCountBean) response.body()).getResponse().getOverview().getPhotoEngegement().getChange()) + "% ");

                        // Insights are appended in the order customer search, views, actions,
                        // skipping nulls. With all three present the post insights later land at
                        // index 3, and with views missing they land at index 2.
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getCustomerSearchInsights() != null) {
                            gmbInsightsList.add(((GmbAnalyticsCountBean) response.body()).getResponse().getCustomerSearchInsights());
                        }
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getViewInsights() != null) {
                            gmbInsightsList.add(((GmbAnalyticsCountBean) response.body()).getResponse().getViewInsights());
                        }
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getActionInsights() != null) {
                            gmbInsightsList.add(((GmbAnalyticsCountBean) response.body()).getResponse().getActionInsights());
                        }
                        // Only a non-empty review list is copied, so reviewList stays empty when
                        // the server sends none.
                        if (((GmbAnalyticsCountBean) response.body()).getResponse().getReviews() != null && ((GmbAnalyticsCountBean) response.body()).getResponse().getReviews().size() > 0) {
                            reviewList.addAll(((GmbAnalyticsCountBean) response.body()).getResponse().getReviews());
                        }

                        // The adapter is told that the shared lists changed, so the pages can
                        // rebind to the new content.
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                } else if (response.body() instanceof GmbAnalyticsPostBean) {
                    // The post response ends the loading sequence, so the dialog is dismissed
                    // whichever branch follows.
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    // Same reconnect handling as for the count body, using this body's message.
                    if (((GmbAnalyticsPostBean) response.body()).getResponse().getIsReconnect() != null && ((GmbAnalyticsPostBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                        reltvOvrvw.setVisibility(View.GONE);
                        coordLayout.setVisibility(View.GONE);
                        linrNoData.setVisibility(View.VISIBLE);
                        if ((SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N"))) {
                            txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                            txtReconnect.setVisibility(View.GONE);
                        } else {
                            txtReconnect.setVisibility(View.VISIBLE);
                            txtNoData.setText(((GmbAnalyticsPostBean) response.body()).getMessage());
                        }

                        webView.setVisibility(View.GONE);
                    } else {
                        // Post insights go after the count's insights, and the posts are copied
                        // into both post lists.
                        if (((GmbAnalyticsPostBean) response.body()).getResponse().getPostInsights() != null) {
                            gmbInsightsList.add(((GmbAnalyticsPostBean) response.body()).getResponse().getPostInsights());
                        }
                        if (((GmbAnalyticsPostBean) response.body()).getResponse().getPost() != null && ((GmbAnalyticsPostBean) response.body()).getResponse().getPost().size() > 0) {
                            gmbAnalyticsPostsList.addAll(((GmbAnalyticsPostBean) response.body()).getResponse().getPost());
                            sortedGmbAnalyticsPostsList.addAll(((GmbAnalyticsPostBean) response.body()).getResponse().getPost());

                        }

                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }

            } else {
                // Failures with obj null get the error body parsed here. With obj set, handling is
                // left to the shared failure helper.
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (obj == null) {
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                    try {
                        // The error body is read as a string and parsed as JSON. A read or parse
                        // error, or a missing key such as "message", falls through to the generic
                        // failure toast.
                        JSONObject obj_ = new JSONObject(response.errorBody().string());
                        // A 403 whose "response" object has "reconnect" true offers the reconnect
                        // link unless the user is a team member without connect permission.
                        // Without that flag the link is hidden and the inner message shown. In
                        // both cases the top-level message is shown as a toast.
                        if (response.code() == 403) {
                            if (obj_.has("response")) {
                                JSONObject object = obj_.getJSONObject("response");
                                if (object.has("reconnect") && object.getBoolean("reconnect")) {
                                    if ((SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N"))) {
                                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                        txtReconnect.setVisibility(View.GONE);
                                    } else {
                                        txtReconnect.setVisibility(View.VISIBLE);
                                        txtNoData.setText(object.getString("message"));
                                    }
                                } else {
                                    txtReconnect.setVisibility(View.GONE);
                                    txtNoData.setText(object.getString("message"));
                                }
                                Utilities.getInstance().showToast(activity, obj_.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, obj_.getString("message"));
                            }

                        } else if (response.code() == 401) {
                            // A 401 signs the user out through the shared utility.
                            Utilities.getInstance().logout(activity);
                        } else {
                            // Other codes show the no-records text. When "reasons" holds exactly
                            // one entry, its message is the toast. With none, or more than one,
                            // the top-level message is used.
                            txtReconnect.setVisibility(View.GONE);
                            txtNoData.setText(activity.getString(R.string.txtNoRecords));
                            if (obj_.has("reasons") && obj_.getJSONArray("reasons").length() > 0) {
                                if (obj_.getJSONArray("reasons").length() == 1) {
                                    Utilities.getInstance().showToast(activity, ((JSONObject) obj_.getJSONArray("reasons").get(0)).getString("message"));
                                } else {
                                    Utilities.getInstance().showToast(activity, obj_.getString("message"));
                                }
                            } else {
                                Utilities.getInstance().showToast(activity, obj_.getString("message"));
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
    }

    /**
     * Receives the reconnect result. The usernames are split into succeeded and failed, one toast
     * is shown, and the counts are reloaded for the current account and range.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (activity != null) {
            if (response.isSuccessful()) {
                List<String> successReconnectedAcnts = new ArrayList<>();
                List<String> failedReconnectedAcnts = new ArrayList<>();

                // a Mongo ("M") company's answer comes in its own bean
                if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                    // Each account lands in exactly one of the two lists, chosen by its success
                    // flag.
                    for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                        (account.getSuccess() ? successReconnectedAcnts : failedReconnectedAcnts).add(account.getAccountUsername());
                    }
                } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                    // Non-Mongo bodies are split the same way. A null or empty response list
                    // leaves both lists empty.
                    for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                            failedReconnectedAcnts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        } else {
                            successReconnectedAcnts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        }
                    }
                }
                // Any failure takes priority over successes in the message. List toString gives
                // "[a, b]", and cutting the first and last characters leaves "a, b" for the
                // sentence. An empty list gives "[]", which becomes an empty name.
                if (failedReconnectedAcnts.size() > 0) {
                    String failedAcnts = failedReconnectedAcnts.toString();
                    String sub_acnts = failedAcnts.substring(1, failedAcnts.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + sub_acnts + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String successAcnts = successReconnectedAcnts.toString();
                    String sub_acnts = successAcnts.substring(1, successAcnts.length() - 1);
                    Utilities.getInstance().showToast(activity, "You have reconnected " + sub_acnts + " successfully. ");
                }
                // The reload goes through the count response again, which refills the overview and
                // requests the posts as in a normal load.
                analyticsPresenter.getGmbAnalyticsCount(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);

            } else {
                // An unsuccessful reconnect shows the no-data panel and stops the progress dialog.
                linrNoData.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                Utilities.getInstance().dismissDialog(dialog, activity);
            }
        }
    }

    /**
     * Transport failures only dismiss the dialog and show the generic failure toast. The visible
     * panels keep their previous content.
     */
    @Override
    public void onApiFailure(Throwable t) {
        if (activity != null) {
            Utilities.getInstance().dismissDialog(dialog, activity);

            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
        }
    }

    /**
     * Opens the network chooser with the current index. Picking another network removes this
     * fragment, pops the back stack and replaces the container with that network's analytics
     * screen. Picking this network only sets the index back to 4.
     */
    private void switchAccounts() {
        FilterSocialMediaAnalyticsFragment filterFragment = new FilterSocialMediaAnalyticsFragment();
        Bundle args = new Bundle();
        args.putInt("social_media_pos", social_media_pos);
        filterFragment.setArguments(args);
        filterFragment.show(getChildFragmentManager(), filterFragment.getTag());

        filterFragment.setOnFilterItemClickedListener(item -> {
            if (item.equals(getString(R.string.txt_twtr_analytics))) {
                social_media_pos = 0;
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                fm.popBackStack();

                // The back-stack tag depends on the user: role "C" without PERM_VIEW_POST, which
                // defaults to true, uses "manage_accounts", and everyone else uses "manage_posts".
                // The same rule holds for each network below.
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsTwitterFragment(), null, "manage_accounts", "twitter_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsTwitterFragment(), null, "manage_posts", "twitter_analytics");
                }

            } else if (item.equals(getString(R.string.txt_fb_analytics))) {
                social_media_pos = 1;
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                fm.popBackStack();

                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_accounts", "facebook_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_posts", "facebook_analytics");
                }
            } else if (item.equals(getString(R.string.txt_pintrst_analytics))) {
                social_media_pos = 2;
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                fm.popBackStack();

                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsPinterestFragment(), null, "manage_accounts", "pinterest_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsPinterestFragment(), null, "manage_posts", "pinterest_analytics");
                }

            } else if (item.equals(getString(R.string.txt_linkdn_analytics))) {
                social_media_pos = 3;
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                fm.popBackStack();

                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_accounts", "linkedin_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsLinkedInFragment(), null, "manage_posts", "linkedin_analytics");
                }
            } else if (item.equals(getString(R.string.txt_gmb_analytics))) {
                social_media_pos = 4;
            }
        });
    }

    /**
     * The host is kept as a plain Activity. Callbacks check it for null to skip work after detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference makes late API callbacks and dialog actions skip their view
        // updates.
        super.onDetach();
        activity = null;
    }
}
