/*
 * Shows analytics for a LinkedIn page account. It picks eligible accounts from the locally stored
 * account list, lets the user choose an account and a date range, and fills overview tiles plus a
 * two-page pager. A spinner selection computes startDate and endDate, then setDays shows the
 * progress dialog and starts a chain of four presenter calls (followers, demographics,
 * impressions, posts). Each call's answer arrives in onApiSuccess(Response, Object), which
 * requests the next stage; the dialog closes after the posts stage, on a reconnect answer or on an
 * error. Reconnecting goes through ConnectAccountUtils, whose answer in onApiSuccess(Response)
 * reports the outcome and restarts the chain. The host activity is captured in onAttach and must
 * be set before onCreateView, because views and strings are looked up through it.
 */
package welnetro.co.analytics.linkedin.view.fragments;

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
import welnetro.co.analytics.facebook.view.fragments.AnalyticsFbFragment;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbFragment;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsDemographBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsFollowerBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsImpressionBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;
import welnetro.co.analytics.linkedin.presenter.LinkedInAnalyticsPresenter;
import welnetro.co.analytics.linkedin.view.adapters.AnalyticsLinkedInPagerAdapter;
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
 * Acts as its own listener for clicks, tabs, the spinner, app bar offsets and both API callback
 * interfaces. initListeners registers the UI listeners, and the two handler fields point back to
 * this instance for presenter and reconnect calls.
 */
public class AnalyticsLinkedInFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener,
        AdapterView.OnItemSelectedListener,AppBarLayout.OnOffsetChangedListener,ApiResponseHandler,ApiResponseHandlerWithRequest {

    /**
     * Holds the five date-range labels set in onCreateView. Its selected index drives
     * onItemSelected, which turns it into startDate and endDate.
     */
    private Spinner spnrSlctAcnt;
    private TabLayout tabLayout;
    /**
     * Set in onAttach and cleared in onDetach. Most methods read strings, resources and host views
     * through it, so it is null between detach and the next attach.
     */
    public Activity activity;
    private NonSwipeableViewPager viewPager;
    private LinkedInAnalyticsPresenter analyticsPresenter;
    /**
     * Passed to ConnectAccountUtils for the reconnect flow, and hidden each time a result or
     * no-data state is drawn.
     */
    public WebView webView;

    /**
     * linrAnalytics wraps the whole analytics screen. linrNoData replaces the overview and pager
     * when an account must be reconnected or a call fails.
     */
    public LinearLayout linrAnalytics,linrNoData;
    private LinearLayout linrUpgrade,linrNoAcnts,linrCnctAcnts,linrAcntSlct;
    private ImageView imgLikesStatus,imgTotalUpdtStatus,imgImpresnStatus,imgClicksStatus,imgFlwrsGrwthStatus,imgProfPic,imgAcntTypeImg,
            imgAcntTypeTxt,imgFollowersStatus,imgArrow;
    private CoordinatorLayout coordLayout;
    private RelativeLayout reltvOvrvw,reltvImg,reltvTxt;
    private AppBarLayout appBarLayout;
    private TextView txtLikesHd, txtTotalUpdtsHd, txtImpresnHd,txtFlwrsGrwthHd,txtClicksHd,txtTotalFollowersHd,txtTotalUpdtThan,txtImpresnThan,
            txtFollowersThan,txtLikesThan,txtClicksThan,txtFlwrsGrwthThan,txtTotalUpdtStatus,txtImpresnStatus,txtFollowersStatus,txtLikeStatus,
            txtClicksStatus,txtFlwrsGrwthStatus,txtNoTotalFolwrs,txtNoTotalUpdts,txtNoImpresn,txtNoClicks,txtNoLikes,txtNoFlwrsGrwth,txtUpgrdInfo,txtTrial,
            txtOvrvw,txtToolbar,txtUpgrade,txtNoData,txtReconnect,txtNoAcntsDesc,txtAcntName,txtAcntType,txtProfPic;

    /**
     * Reused as the item list of the account chooser; it is cleared and refilled with usernames
     * each time the dialog opens. onCreateView declares its own local list for the date ranges, so
     * this field starts empty.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Posts from the latest successful post stage. It is cleared and refilled together with
     * sortedLinkedInAnalyticsPost, which receives the same posts in the same order.
     */
    List<LinkedInAnalyticsPostBean.Post> linkedinAnalyticsPostBean;
    private List<AccountsListResponseBean.AccountsList> linkedinAccountsBeanArrayList;
    List<LinkedInAnalyticsPostBean.Post> sortedLinkedInAnalyticsPost;
    /**
     * Page 1 of the pager as returned by the adapter. Its btnAllUpdates is clicked when the
     * account changes while that page is showing.
     */
    private AnalyticsLinkedInPostsFragment analyticsLinkedInPostsFragment;
    /**
     * Mixed-type insight items gathered across one fetch chain: follower demographics, then the
     * impression overview, then the engagement overview, each added only when present. Only the
     * demographics stage clears it.
     */
    List<Object> linkedInsightsList;

    /**
     * Login id of the chosen account, sent with every presenter call. It stays null when no
     * eligible account exists. The chooser compares it with equals, which matches Integer values
     * of any size.
     */
    private Integer SELECTED_ACCOUNT_ID;
    /**
     * Row index last tapped in the account chooser; the single-choice callback writes it and the
     * Done handler reads it.
     */
    private int temp = 0;
    /**
     * Unique id of the chosen account, used only to reconnect that account through
     * ConnectAccountUtils.
     */
    private String ANALYTICS_SELECTED_UNIQUE_ID="";
    /**
     * Both handler fields hold this fragment. responseHandler receives the reconnect answer in
     * onApiSuccess(Response); handlerWithRequest receives presenter results in
     * onApiSuccess(Response, Object).
     */
    private ApiResponseHandler responseHandler;
    private ApiResponseHandlerWithRequest handlerWithRequest;
    /**
     * One progress dialog created in onCreateView and shared by every fetch stage and by the
     * reconnect flow.
     */
    private MaterialDialog dialog;

    /**
     * Empty until the first spinner selection fills them. Both dates use dateFormat and the
     * TIMEZONE preference, so they can be compared as plain strings, as the chooser does.
     */
    private String startDate="", endDate="", dateFormat="yyyy-MM-dd";
    private ImageButton imgMenu,imgFilter;
    private int social_media_pos=3; // 0-Twitter , 1-Facebook, 2-Pinterest, 3-LinkedIn(Page), 4-Google My Business.

    /**
     * Builds the screen once the activity is attached. It looks up views, wires listeners, sets
     * fonts, fills the range spinner and tabs, picks the first eligible account, and then applies
     * the membership gate. No data is requested here; fetching starts from onItemSelected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_linkedin_analytics, container, false);

        // initViews must run first, because the listener, font and toolbar steps below all use the
        // fields it fills.
        initViews(rootView);
        initListeners();
        setFonts();

        // The toolbar belongs to the host activity and is shared with other screens, so its title
        // and chevron are set here and again in onResume and setUserVisibleHint.
        txtToolbar.setText(R.string.txt_linkdn_analytics);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_chevron_down),null);

        // This local list shadows the field and holds only the range labels. Their order matches
        // the indexes onItemSelected maps to 7, 15, 30, 60 and 90 days.
        List<String> list = new ArrayList<>();
        linkedinAccountsBeanArrayList = new ArrayList<>();
        linkedInsightsList = new ArrayList<>();
        linkedinAnalyticsPostBean = new ArrayList<>();
        sortedLinkedInAnalyticsPost = new ArrayList<>();

        // Needs activity, which onAttach has already set by the time onCreateView runs.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        analyticsPresenter = new LinkedInAnalyticsPresenter();
        responseHandler = this;
        handlerWithRequest = this;

        list.add(activity.getString(R.string.txt_7_days));
        list.add(activity.getString(R.string.txt_15_days));
        list.add(activity.getString(R.string.txt_1_month));
        list.add(activity.getString(R.string.txt_2_months));
        list.add(activity.getString(R.string.txt_3_months));

        // The host's menu and filter buttons are hidden while this screen shows; onResume hides
        // them again after returning from another screen.
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(activity, list);
        spnrSlctAcnt.setAdapter(adapter);

        // Tab 0 is account insights and tab 1 is post performance. setDays selects tab 0, and the
        // chooser checks for page 1.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_acnt_insights));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_post_prformnc));

        // Swaps each tab's default look for the custom layout and copies the tab's text into its
        // tab_title view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tablayout_item,
                    tabLayout, false);

            TextView tabTextView = relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText().toString());
            tab.setCustomView(relativeLayout);
        }

        // The adapter is built with the child fragment manager and the tab count, which is 2, so
        // pages and tabs line up by index.
        AnalyticsLinkedInPagerAdapter adapter1 = new AnalyticsLinkedInPagerAdapter(getChildFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter1);
        // Keeps the adapter's page-1 fragment so the chooser can reach its btnAllUpdates later.
        analyticsLinkedInPostsFragment = (AnalyticsLinkedInPostsFragment) adapter1.getItem(1);
        // Moves the tab indicator when the page changes; onTabSelected handles the opposite
        // direction, from tab to page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        /**Manage Linked In Account List*/
        if(SqlShapedAccounts.all().size()>0){
            // The list was created just above, so this clear only matters if the block is reused
            // elsewhere.
            if(linkedinAccountsBeanArrayList.size()>0){
                linkedinAccountsBeanArrayList.clear();
            }
            // Keeps only accounts whose type is "suitcase" with isLocked "N" and analyticsAccess
            // "Y". checkNullity guards each flag before equals is called on it.
            // SqlShapedAccounts.all() is read twice, once for the size test and once for the loop.
            for(AccountsListResponseBean.AccountsList accountsList:SqlShapedAccounts.all()){
                if (accountsList.getAccountType().equals("suitcase")) {
                    if (!Utilities.getInstance().checkNullity(accountsList.getIsLocked()) && accountsList.getIsLocked().equals("N")) {
                        if (!Utilities.getInstance().checkNullity(accountsList.getAnalyticsAccess()) && accountsList.getAnalyticsAccess().equals("Y")) {
                            linkedinAccountsBeanArrayList.add(accountsList);
                        }
                    }
                }
            }
        }

        // The first eligible account becomes the selection. Its username fills the name field, and
        // its first letter, upper-cased, fills the letter avatar.
        if (linkedinAccountsBeanArrayList.size() > 0) {
            linrNoAcnts.setVisibility(View.GONE);
            linrAnalytics.setVisibility(View.VISIBLE);

            txtAcntName.setText(linkedinAccountsBeanArrayList.get(0).getAccountUsername());
            txtProfPic.setText(linkedinAccountsBeanArrayList.get(0).getAccountUsername().substring(0,1).toUpperCase());
            imgAcntTypeTxt.setImageResource(R.drawable.ic_linkedin_bg);
            imgAcntTypeImg.setImageResource(R.drawable.ic_linkedin_bg);
            txtAcntType.setText(activity.getString(R.string.txtLnkdInPage));
            // A picture URL is loaded at 60x60, center-cropped. The callbacks show the image
            // layout on success and the letter layout on error; with no URL, the letter layout is
            // shown at once.
            if (!Utilities.getInstance().checkNullity(linkedinAccountsBeanArrayList.get(0).getProfilePicture())) {
                Picasso.with(activity).load(linkedinAccountsBeanArrayList.get(0).getProfilePicture()).resize(60, 60).centerCrop().into(imgProfPic, new Callback() {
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
            // These two ids drive every later fetch and reconnect until the chooser replaces them.
            SELECTED_ACCOUNT_ID = linkedinAccountsBeanArrayList.get(0).getLoginId();
            ANALYTICS_SELECTED_UNIQUE_ID = linkedinAccountsBeanArrayList.get(0).getUniqueId();
        } else {
            // No eligible account: show the empty panel and decide whether the connect button is
            // offered.
            linrNoAcnts.setVisibility(View.VISIBLE);
            // The connect button appears only when ENTERPRISE_ID is empty per checkNullity or
            // equals "1" (also its default). Even then, a team member (ROLE "T") with
            // PERM_CONNECT_ACNT "N" gets the not-allowed text instead. Any other ENTERPRISE_ID
            // hides the button.
            if(Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID","1",
                    MyApplication.sharedPreferences))  || SharedPreferencesHelper.getPreferences("ENTERPRISE_ID","1",MyApplication.sharedPreferences).equals("1")) {
                if(SharedPreferencesHelper.getPreferences("ROLE","",MyApplication.sharedPreferences).equals("T")
                        && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT","",MyApplication.sharedPreferences).equals("N")){
                    linrCnctAcnts.setVisibility(View.GONE);
                    txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
                }else{
                    linrCnctAcnts.setVisibility(View.VISIBLE);
                }
            }else{
                linrCnctAcnts.setVisibility(View.GONE);
            }
            linrAnalytics.setVisibility(View.GONE);
        }

        // The membership gate runs after the account branch, so it sets linrAnalytics' visibility
        // last. With "Y", analytics is shown and the upgrade panel hidden. With any other
        // non-empty value, the upgrade panel replaces analytics. An empty value only hides
        // analytics.
        if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS","",MyApplication.sharedPreferences))) {
            if (SharedPreferencesHelper.getPreferences("SHOW_ANALYTICS", "", MyApplication.sharedPreferences).equals("Y")) {
                linrAnalytics.setVisibility(View.VISIBLE);
                linrUpgrade.setVisibility(View.GONE);
            } else {
                linrAnalytics.setVisibility(View.GONE);
                linrUpgrade.setVisibility(View.VISIBLE);

                // TEAMPANELID "0", which is also the default, gets the upgrade button. The trial
                // button is added only when TRIAL_USED is "N" and MEMBERSHIP_ID is "1", and the
                // info text changes to match.
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                    txtUpgrade.setVisibility(View.VISIBLE);
                    if(SharedPreferencesHelper.getPreferences("TRIAL_USED","",MyApplication.sharedPreferences).equals("N")
                            && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID","",MyApplication.sharedPreferences).equals("1")){
                        txtTrial.setVisibility(View.VISIBLE);
                        txtUpgrdInfo.setText(activity.getString(R.string.txtTrialOrUpgrd));
                    }else{
                        txtTrial.setVisibility(View.GONE);
                        txtUpgrdInfo.setText(activity.getString(R.string.txtUpgrdMmbrshp));
                    }
                }else{
                    // Any other team panel id sees neither button, only the team-member text.
                    txtTrial.setVisibility(View.GONE);
                    txtUpgrade.setVisibility(View.GONE);
                    txtUpgrdInfo.setText(R.string.txtTeamMmbrTwtrNtAllowed);
                }
            }
        } else {
            linrAnalytics.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * The toolbar title and the menu and filter buttons are looked up in the activity's layout
     * rather than this fragment's view, so activity must already be set. All other views come from
     * the inflated root.
     */
    private void initViews(View view){
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        spnrSlctAcnt = view.findViewById(R.id.spnrSlctAcnt);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        txtOvrvw = view.findViewById(R.id.txtOvrvw);
        txtClicksHd = view.findViewById(R.id.txtClicksHd);
        txtFlwrsGrwthHd = view.findViewById(R.id.txtFlwrsGrwthHd);
        txtImpresnHd = view.findViewById(R.id.txtImpresnHd);
        txtTotalFollowersHd = view.findViewById(R.id.txtTotalFollowersHd);
        txtLikesHd = view.findViewById(R.id.txtLikesHd);
        txtTotalUpdtsHd = view.findViewById(R.id.txtTotalUpdtsHd);

        txtClicksStatus = view.findViewById(R.id.txtClicksStatus);
        txtFlwrsGrwthStatus = view.findViewById(R.id.txtFlwrsGrwthStatus);
        txtFollowersStatus = view.findViewById(R.id.txtFollowersStatus);
        txtLikeStatus = view.findViewById(R.id.txtLikeStatus);
        txtImpresnStatus = view.findViewById(R.id.txtImpresnStatus);
        txtTotalUpdtStatus = view.findViewById(R.id.txtTotalUpdtStatus);

        txtClicksThan = view.findViewById(R.id.txtClicksThan);
        txtFlwrsGrwthThan = view.findViewById(R.id.txtFlwrsGrwthThan);
        txtFollowersThan = view.findViewById(R.id.txtFollowersThan);
        txtImpresnThan = view.findViewById(R.id.txtImpresnThan);
        txtTotalUpdtThan = view.findViewById(R.id.txtTotalUpdtThan);
        txtLikesThan = view.findViewById(R.id.txtLikesThan);

        txtNoClicks = view.findViewById(R.id.txtNoClicks);
        txtNoFlwrsGrwth = view.findViewById(R.id.txtNoFlwrsGrwth);
        txtNoTotalFolwrs = view.findViewById(R.id.txtNoTotalFolwrs);
        txtNoTotalUpdts = view.findViewById(R.id.txtNoTotalUpdts);
        txtNoImpresn = view.findViewById(R.id.txtNoImpresn);
        txtNoLikes = view.findViewById(R.id.txtNoLikes);

        txtNoAcntsDesc = view.findViewById(R.id.txtNoAcntsDesc);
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
        imgFollowersStatus = view.findViewById(R.id.imgFollowersStatus);
        imgFlwrsGrwthStatus = view.findViewById(R.id.imgFlwrsGrwthStatus);
        imgClicksStatus = view.findViewById(R.id.imgClicksStatus);
        imgImpresnStatus = view.findViewById(R.id.imgImpresnStatus);
        imgLikesStatus = view.findViewById(R.id.imgLikesStatus);
        imgTotalUpdtStatus = view.findViewById(R.id.imgTotalUpdtStatus);
        imgArrow = view.findViewById(R.id.imgArrow);

        webView = view.findViewById(R.id.webView);
    }

    /**
     * Registers this fragment on every interactive view. txtToolbar opens the platform switcher,
     * linrAcntSlct and imgArrow open the account chooser, and the spinner triggers fetching.
     */
    private void initListeners(){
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
     * Applies the same Roboto Regular asset font to the toolbar and to every tile heading, count,
     * change and period label, plus the upgrade texts.
     */
    private void setFonts(){
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtClicksStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFlwrsGrwthStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFollowersStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtLikeStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalUpdtStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtImpresnStatus, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoClicks, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtOvrvw, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoFlwrsGrwth, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoImpresn, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoLikes, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalFolwrs, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoTotalUpdts, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtClicksHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFlwrsGrwthHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtImpresnHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtLikesHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalFollowersHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalUpdtsHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtClicksThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFollowersThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtImpresnThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtLikesThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFlwrsGrwthThan, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTotalUpdtThan, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrdInfo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTrial, "fonts/Roboto-Regular.ttf");
    }

    /**
     * A pager host can call this before onAttach or onCreateView, which is why txtToolbar and
     * activity are checked for null. When the fragment becomes visible, it restores the shared
     * toolbar title and chevron and locks the activity to portrait.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(txtToolbar!=null) {
                txtToolbar.setText(activity.getString(R.string.txt_linkdn_analytics));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_chevron_down),null);
            }
            if(activity!=null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. imgArrow and linrAcntSlct share the chooser, and txtTrial and
        // txtUpgrade share the upgrade screen.
        switch (v.getId()) {
            case R.id.imgArrow:
            case R.id.linrAcntSlct:
                openAnalyticsAcntSelectionDialog();
                break;
            case R.id.linrCnctAcnts:
                // Opens the connect-account screen in the host container, passing
                // "analytics_linkedin" as the first tag as the upgrade case also does.
                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(), null, "analytics_linkedin", "connect_account");
                break;
            case R.id.txtReconnect:
                // The reconnect tap is logged with the company id before the permission check, so
                // it is recorded even when the user may not reconnect.
                Utilities.getInstance().firebaseEventAnalytics(getActivity(), "Connect", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Reconnect account");
                // A team member (ROLE "T") with PERM_CONNECT_ACNT "N" only gets a toast; everyone
                // else starts the reconnect.
                if(SharedPreferencesHelper.getPreferences("ROLE","",MyApplication.sharedPreferences).equals("T")
                        && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT","",MyApplication.sharedPreferences).equals("N")){
                    Utilities.getInstance().showToast(activity,activity.getString(R.string.txtRecnctNtAllowed));
                }else{
                    // ConnectAccountUtils receives the LinkedIn page type id, the selected unique
                    // id, the web view, the shared dialog and this fragment as handler. Its answer
                    // arrives in onApiSuccess(Response).
                    new ConnectAccountUtils(getActivity(), AppConstants.ID_LINKEDIN_PAGE, ANALYTICS_SELECTED_UNIQUE_ID, webView, responseHandler, dialog,this).connectLinkedInAccount();
                }
                break;
            case R.id.txtToolbar:
                switchAccounts();
                break;
            case R.id.txtTrial:
            case R.id.txtUpgrade:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "analytics_linkedin", "upgrade");
                break;
        }
    }

    /**
     * Starts the fetch chain for the selected account and the current dates. It does nothing when
     * there are no eligible accounts. Otherwise it jumps to the insights tab and, if online, shows
     * the dialog and requests followers, whose answer triggers the next stage. When offline it
     * only shows a toast, so earlier numbers stay on screen.
     */
    private void setDays(){
        if(linkedinAccountsBeanArrayList.size()>0) {
            tabLayout.getTabAt(0).select();
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(dialog);
                analyticsPresenter.getLinkedInAnalyticsFollowers(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        }
    }

    /**
     * The host toolbar is shared, so its title, chevron and hidden buttons are restored each time
     * this fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        txtToolbar.setText( activity.getString(R.string.txt_linkdn_analytics));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_chevron_down),null);
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
    }

    /**
     * Lists the eligible accounts by username, pre-checks the current one, and on Done switches
     * the selection and refetches.
     */
    private void openAnalyticsAcntSelectionDialog() {
        // After the refill, index i in list matches index i in linkedinAccountsBeanArrayList.
        if(list.size()>0){
            list.clear();
        }
        for (int i = 0; i < linkedinAccountsBeanArrayList.size(); i++) {
            list.add(linkedinAccountsBeanArrayList.get(i).getAccountUsername());
        }
        // Stays -1, so no row is checked, when SELECTED_ACCOUNT_ID matches no account, for example
        // when it is null.
        int preselectedIndex = -1;

        for (int i = 0; i < linkedinAccountsBeanArrayList.size(); i++) {
            if (linkedinAccountsBeanArrayList.get(i).getLoginId().equals(SELECTED_ACCOUNT_ID)) {
                preselectedIndex = i;
                break;
            }
        }

        // alwaysCallSingleChoiceCallback runs the choice callback on every tap, so temp follows
        // the latest row; returning true lets the tap select it. If no row is tapped in this
        // dialog, temp keeps its earlier value, which starts at 0.
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.txtSelectAcnt))
                .items(list)
                .itemsCallbackSingleChoice(preselectedIndex, (dialog, itemView, which, text) -> {
                    temp = which;
                    return true;
                })
                .positiveText(activity.getString(R.string.txtDone))
                .alwaysCallSingleChoiceCallback()
                .onPositive((dialog, which) -> {
                    // Finds the account whose username equals list.get(temp); when two accounts
                    // share a username, the first one wins. It then redraws the header the same
                    // way onCreateView does and stores the new ids.
                    for (int i = 0; i < linkedinAccountsBeanArrayList.size(); i++) {
                        if (linkedinAccountsBeanArrayList.get(i).getAccountUsername().equals(list.get(temp))) {
                            txtAcntName.setText(linkedinAccountsBeanArrayList.get(i).getAccountUsername());
                            txtProfPic.setText(linkedinAccountsBeanArrayList.get(i).getAccountUsername().substring(0,1).toUpperCase());
                            imgAcntTypeTxt.setImageResource(R.drawable.ic_linkedin_bg);
                            imgAcntTypeImg.setImageResource(R.drawable.ic_linkedin_bg);
                            txtAcntType.setText(activity.getString(R.string.txtLnkdInPage));
                            if (!Utilities.getInstance().checkNullity(linkedinAccountsBeanArrayList.get(i).getProfilePicture())) {
                                Picasso.with(activity).load(linkedinAccountsBeanArrayList.get(i).getProfilePicture()).resize(60, 60).centerCrop().into(imgProfPic, new Callback() {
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

                            SELECTED_ACCOUNT_ID = linkedinAccountsBeanArrayList.get(i).getLoginId();
                            ANALYTICS_SELECTED_UNIQUE_ID = linkedinAccountsBeanArrayList.get(i).getUniqueId();
                            // When the post page is showing and its button exists, a tap on
                            // btnAllUpdates is simulated for the newly chosen account.
                            if(viewPager.getCurrentItem() == 1 && analyticsLinkedInPostsFragment.btnAllUpdates != null )
                                analyticsLinkedInPostsFragment.btnAllUpdates.performClick();
                            // Rebuilds the index-0 startDate the way onItemSelected does it
                            // (yesterday minus 6 days, so today minus 7) to test whether the 7-day
                            // range is already active. Example: on day 20 this gives day 13.
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date());
                            cal.add(Calendar.DAY_OF_YEAR, -7);
                            // On a match, setSelection(0) would report no change, so setDays is
                            // called directly with the existing dates. Otherwise setSelection(0,
                            // true) moves the spinner back to 7 days, and the resulting
                            // onItemSelected recomputes both dates and calls setDays.
                            if (startDate.equals(Utilities.getInstance().formatDateToString(cal.getTime(), dateFormat,
                                    SharedPreferencesHelper.getPreferences("TIMEZONE", "Asia/Calcutta", MyApplication.sharedPreferences)))) {
                                if (Utilities.getInstance().isInternetConnected(activity)) {
                                    if(activity!=null) {
                                        setDays();
                                    }
                                } else {
                                    Utilities.getInstance().showToast(activity,activity.getString(R.string.toast_no_internet));
                                }
                            } else {
                                spnrSlctAcnt.setSelection(0,true);
                            }
                            break;
                        }
                    }
                })
                .show();
    }

    /**
     * Moves the pager to the tapped tab. Together with the page listener added in onCreateView,
     * this keeps tab and page in step.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Reselecting or leaving a tab needs no action.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Runs for every range choice, including the one the chooser forces back to index 0, and
     * always ends by fetching.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        // endDate is always yesterday. The same cal is then moved further back, so each branch
        // counts from yesterday, not from today.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        // Both dates are formatted as yyyy-MM-dd in the TIMEZONE preference, which defaults to
        // Asia/Calcutta.
        endDate = Utilities.getInstance().formatDateToString(cal.getTime(),dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE","Asia/Calcutta",
                MyApplication.sharedPreferences));

        // startDate goes back the range length minus one, so both ends are included: index 0 goes
        // 6 more days back, giving 7 days. Example: on day 100, endDate is day 99 and startDate is
        // day 93.
        if(i == 0){
            cal.add(Calendar.DAY_OF_YEAR, -6);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(),dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE","Asia/Calcutta",
                    MyApplication.sharedPreferences));
            // All six comparison captions get the label of the chosen period.
            txtTotalUpdtThan.setText(activity.getString(R.string.txt_last_7_days));
            txtImpresnThan.setText(activity.getString(R.string.txt_last_7_days));
            txtLikesThan.setText(activity.getString(R.string.txt_last_7_days));
            txtFollowersThan.setText(activity.getString(R.string.txt_last_7_days));
            txtFlwrsGrwthThan.setText(activity.getString(R.string.txt_last_7_days));
            txtClicksThan.setText(activity.getString(R.string.txt_last_7_days));
        }else if(i == 1){
            // Index 1: 14 more days back, giving 15 days inclusive.
            cal.add(Calendar.DAY_OF_YEAR, -14);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(),dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE","Asia/Calcutta",
                    MyApplication.sharedPreferences));
            txtTotalUpdtThan.setText(activity.getString(R.string.txt_last_15_days));
            txtImpresnThan.setText(activity.getString(R.string.txt_last_15_days));
            txtLikesThan.setText(activity.getString(R.string.txt_last_15_days));
            txtFollowersThan.setText(activity.getString(R.string.txt_last_15_days));
            txtFlwrsGrwthThan.setText(activity.getString(R.string.txt_last_15_days));
            txtClicksThan.setText(activity.getString(R.string.txt_last_15_days));
        }else if(i == 2){
            // Index 2: 29 more days back, giving 30 days. Example: on day 100 the range is days 70
            // to 99.
            cal.add(Calendar.DAY_OF_YEAR, -29);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(),dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE","Asia/Calcutta",
                    MyApplication.sharedPreferences));
            txtTotalUpdtThan.setText(activity.getString(R.string.txt_last_month));
            txtImpresnThan.setText(activity.getString(R.string.txt_last_month));
            txtLikesThan.setText(activity.getString(R.string.txt_last_month));
            txtFollowersThan.setText(activity.getString(R.string.txt_last_month));
            txtFlwrsGrwthThan.setText(activity.getString(R.string.txt_last_month));
            txtClicksThan.setText(activity.getString(R.string.txt_last_month));
        }else if(i == 3){
            // Index 3: 59 more days back, giving 60 days.
            cal.add(Calendar.DAY_OF_YEAR, -59);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(),dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE","Asia/Calcutta",
                    MyApplication.sharedPreferences));
            txtTotalUpdtThan.setText(activity.getString(R.string.txt_last_2_months));
            txtImpresnThan.setText(activity.getString(R.string.txt_last_2_months));
            txtLikesThan.setText(activity.getString(R.string.txt_last_2_months));
            txtFollowersThan.setText(activity.getString(R.string.txt_last_2_months));
            txtFlwrsGrwthThan.setText(activity.getString(R.string.txt_last_2_months));
            txtClicksThan.setText(activity.getString(R.string.txt_last_2_months));
        }else if(i == 4){
            // Index 4: 89 more days back, giving 90 days.
            cal.add(Calendar.DAY_OF_YEAR, -89);
            startDate = Utilities.getInstance().formatDateToString(cal.getTime(),dateFormat, SharedPreferencesHelper.getPreferences("TIMEZONE","Asia/Calcutta",
                    MyApplication.sharedPreferences));
            txtTotalUpdtThan.setText(activity.getString(R.string.txt_last_3_months));
            txtImpresnThan.setText(activity.getString(R.string.txt_last_3_months));
            txtLikesThan.setText(activity.getString(R.string.txt_last_3_months));
            txtFollowersThan.setText(activity.getString(R.string.txt_last_3_months));
            txtFlwrsGrwthThan.setText(activity.getString(R.string.txt_last_3_months));
            txtClicksThan.setText(activity.getString(R.string.txt_last_3_months));
        }
        // setDays reads the fields just set, so it must come after the branch.
        setDays();
    }

    /**
     * Spinner callback required by the interface; nothing to undo when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles the reconnect answer from ConnectAccountUtils. Per-account results are split into
     * failed and succeeded usernames. If any failed, only the failure toast is shown; otherwise
     * the success toast lists the reconnected names. It then restarts the followers stage with the
     * current account and dates. A non-successful HTTP answer shows the no-data panel and closes
     * the dialog.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            List<String> failedAccounts = new ArrayList<>();
            List<String> successAccounts = new ArrayList<>();
            // a Mongo ("M") company's answer comes in its own bean; its lists are filled as below
            if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                // Each entry goes to successAccounts or failedAccounts by its success flag.
                for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                    (account.getSuccess() ? successAccounts : failedAccounts).add(account.getAccountUsername());
                }
            } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                // A null or empty response list skips this loop, leaving both lists empty, so the
                // success toast is shown with no names.
                for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                    if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                        failedAccounts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                    } else {
                        successAccounts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                    }
                }
            }
            if (failedAccounts.size() > 0) {
                // List.toString gives "[a, b]"; cutting the first and last characters leaves "a,
                // b". An empty list gives "[]", which becomes an empty string.
                String tempAcnt = failedAccounts.toString();
                tempAcnt = tempAcnt.substring(1, tempAcnt.length() - 1);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + tempAcnt + " " + activity.getString(R.string.toast_nt_cnctd));
            } else {
                String tempAcnt = successAccounts.toString();
                tempAcnt = tempAcnt.substring(1, tempAcnt.length() - 1);
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + tempAcnt + " " + activity.getString(R.string.toast_sucsfly));
            }
            // The dialog is not closed here; the restarted chain closes it after the posts stage,
            // a reconnect answer or an error.
            analyticsPresenter.getLinkedInAnalyticsFollowers(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
        } else {
            linrNoData.setVisibility(View.VISIBLE);
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    /**
     * Network-level failure for any call. It closes the dialog and shows a generic toast only
     * while attached. No next stage is requested, so the chain stops here.
     */
    @Override
    public void onApiFailure(Throwable t) {
        Utilities.getInstance().dismissDialog(dialog, activity);
        if (activity != null)
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    /**
     * Dispatches on the body's class, one stage per bean: followers, then demographics, then
     * impressions, then posts. Each successful stage requests the next with the same account and
     * dates. A stage whose isReconnect equals 1 stops the chain, closes the dialog and shows the
     * no-data panel in place of the overview and pager.
     */
    @Override
    public void onApiSuccess(Response response, Object request) {
        if (response.isSuccessful()) {
            // Shown for any successful HTTP answer, including one that then shows the reconnect
            // panel.
            linrAnalytics.setVisibility(View.VISIBLE);
            if (response.body() instanceof LinkedInAnalyticsFollowerBean) {

                // The same reconnect block repeats for every bean. Team members (ROLE "T") with
                // PERM_CONNECT_ACNT "N" get the fixed not-allowed text and no button. Everyone
                // else gets the server message and a reconnect button.
                if (((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getIsReconnect() != null &&
                        ((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                            && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(((LinkedInAnalyticsFollowerBean) response.body()).getMessage());
                    }
                    webView.setVisibility(View.GONE);
                } else {
                    // Restores the overview and pager that an earlier reconnect answer or error
                    // may have hidden.
                    reltvOvrvw.setVisibility(View.VISIBLE);
                    coordLayout.setVisibility(View.VISIBLE);
                    linrNoData.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);

                    // Each tile shows a count, then a colour and arrow chosen by status "up" or
                    // "down". Any other status keeps whatever colour and arrow the tile had
                    // before.
                    txtNoTotalFolwrs.setText(String.valueOf(((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getFollowers().getCount()));

                    if (((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getFollowers().getStatus().equals("up")) {
                        txtFollowersStatus.setTextColor(getResources().getColor(R.color.green_up));
                        imgFollowersStatus.setImageResource(R.drawable.ic_uparrow);
                    } else if (((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getFollowers().getStatus().equals("down")) {
                        txtFollowersStatus.setTextColor(getResources().getColor(R.color.red_down));
                        imgFollowersStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    // Followers use getValue as the change text with no percent sign; growth below
                    // uses getPercent followed by "% ".
                    txtFollowersStatus.setText(String.valueOf(((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getFollowers().getValue()));
                    txtNoFlwrsGrwth.setText(String.valueOf(((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getGrowth().getCount()));

                    if (((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getGrowth().getStatus().equals("up")) {
                        txtFlwrsGrwthStatus.setTextColor(getResources().getColor(R.color.green_up));
                        imgFlwrsGrwthStatus.setImageResource(R.drawable.ic_uparrow);
                    } else if (((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getGrowth().getStatus().equals("down")) {
                        txtFlwrsGrwthStatus.setTextColor(getResources().getColor(R.color.red_down));
                        imgFlwrsGrwthStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    txtFlwrsGrwthStatus.setText(((LinkedInAnalyticsFollowerBean) response.body()).getResponse().getOverview().getGrowth().getPercent() + "% ");
                    // The second stage reuses the same account id and dates, so all four stages
                    // cover one range.
                    analyticsPresenter.getLinkedInAnalyticsDemograph(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
                }
            } else if (response.body() instanceof LinkedInAnalyticsDemographBean) {
                if (((LinkedInAnalyticsDemographBean) response.body()).getResponse().getIsReconnect() != null &&
                        ((LinkedInAnalyticsDemographBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                            && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(((LinkedInAnalyticsDemographBean) response.body()).getMessage());
                    }
                    webView.setVisibility(View.GONE);
                } else {
                    // The insights list is cleared only here, so the impression and post stages
                    // append to this stage's items. Its order ends up as demographics, impression
                    // overview, engagement overview.
                    if(linkedInsightsList.size()>0){
                        linkedInsightsList.clear();
                    }
                    if (((LinkedInAnalyticsDemographBean) response.body()).getResponse().getFollowerDemograph() != null) {
                        linkedInsightsList.add(((LinkedInAnalyticsDemographBean) response.body()).getResponse().getFollowerDemograph());
                    }
                    // The impression stage is requested even when no demographics came back.
                    analyticsPresenter.getLinkedInAnalyticsImpression(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
                }
            } else if (response.body() instanceof LinkedInAnalyticsImpressionBean) {
                if (((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getIsReconnect() != null &&
                        ((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                            && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(((LinkedInAnalyticsImpressionBean) response.body()).getMessage());
                    }
                    webView.setVisibility(View.GONE);
                } else {
                    // The clicks and impressions tiles follow the same count, status and percent
                    // pattern as the follower tiles.
                    txtNoClicks.setText(String.valueOf(((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getClicks().getCount()));

                    if (((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getClicks().getStatus().equals("up")) {
                        // These two colours come through activity.getResources, while the other
                        // tiles use the fragment's getResources.
                        txtClicksStatus.setTextColor(activity.getResources().getColor(R.color.green_up));
                        imgClicksStatus.setImageResource(R.drawable.ic_uparrow);
                    } else if (((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getClicks().getStatus().equals("down")) {
                        txtClicksStatus.setTextColor(activity.getResources().getColor(R.color.red_down));
                        imgClicksStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    txtClicksStatus.setText(((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getClicks().getPercent() + "% ");

                    txtNoImpresn.setText(String.valueOf(((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getImpression().getCount()));
                    if (((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getImpression().getStatus().equals("up")) {
                        txtImpresnStatus.setTextColor(getResources().getColor(R.color.green_up));
                        imgImpresnStatus.setImageResource(R.drawable.ic_uparrow);
                    } else if (((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getImpression().getStatus().equals("down")) {
                        txtImpresnStatus.setTextColor(getResources().getColor(R.color.red_down));
                        imgImpresnStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    txtImpresnStatus.setText(((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getImpression().getPercent() + "% ");

                    // Before the impression overview item joins the insights list, it is given the
                    // impression tile's percent and status, so it carries the same change figures
                    // as the header.
                    if (((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getImpressionOverview() != null) {
                        ((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getImpressionOverview().setPercent(((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getImpression().getPercent());
                        ((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getImpressionOverview().setStatus(((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getOverview().getImpression().getStatus());
                        linkedInsightsList.add(((LinkedInAnalyticsImpressionBean) response.body()).getResponse().getImpressionOverview());
                    }
                    // The post stage is the last request of the chain.
                    analyticsPresenter.getLinkedInAnalyticsPost(handlerWithRequest, SELECTED_ACCOUNT_ID, startDate, endDate);
                }
            } else if (response.body() instanceof LinkedInAnalyticsPostBean) {
                if (((LinkedInAnalyticsPostBean) response.body()).getResponse().getIsReconnect() != null &&
                        ((LinkedInAnalyticsPostBean) response.body()).getResponse().getIsReconnect().equals(1)) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    reltvOvrvw.setVisibility(View.GONE);
                    coordLayout.setVisibility(View.GONE);
                    linrNoData.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                            && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                        txtReconnect.setVisibility(View.GONE);
                    } else {
                        txtReconnect.setVisibility(View.VISIBLE);
                        txtNoData.setText(((LinkedInAnalyticsPostBean) response.body()).getMessage());
                    }
                    webView.setVisibility(View.GONE);
                } else {
                    // On a normal post answer the dialog closes here, ending the chain.
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    // Both post lists are emptied first so they hold only this account's posts for
                    // this range.
                    if(linkedinAnalyticsPostBean.size()>0){
                        linkedinAnalyticsPostBean.clear();
                    }
                    if(sortedLinkedInAnalyticsPost.size()>0){
                        sortedLinkedInAnalyticsPost.clear();
                    }
                    txtNoTotalUpdts.setText(String.valueOf(((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getPostUpdates().getCount()));
                    if (((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getPostUpdates().getStatus().equals("up")) {
                        txtTotalUpdtStatus.setTextColor(getResources().getColor(R.color.green_up));
                        imgTotalUpdtStatus.setImageResource(R.drawable.ic_uparrow);
                    } else if (((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getPostUpdates().getStatus().equals("down")) {
                        txtTotalUpdtStatus.setTextColor(getResources().getColor(R.color.red_down));
                        imgTotalUpdtStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    // The updates tile builds its change text from getValue, while likes use
                    // getPercent; both end with "% ".
                    txtTotalUpdtStatus.setText(((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getPostUpdates().getValue() + "% ");

                    txtNoLikes.setText(String.valueOf(((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getLikes().getCount()));
                    if (((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getLikes().getStatus().equals("up")) {
                        txtLikeStatus.setTextColor(getResources().getColor(R.color.green_up));
                        imgLikesStatus.setImageResource(R.drawable.ic_uparrow);
                    } else if (((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getLikes().getStatus().equals("down")) {
                        txtLikeStatus.setTextColor(getResources().getColor(R.color.red_down));
                        imgLikesStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    txtLikeStatus.setText(((LinkedInAnalyticsPostBean) response.body()).getResponse().getOverview().getLikes().getPercent() + "% ");

                    // Posts are copied only from a non-null, non-empty list, so an empty answer
                    // leaves both lists cleared.
                    if (((LinkedInAnalyticsPostBean) response.body()).getResponse().getPost() != null && ((LinkedInAnalyticsPostBean) response.body()).getResponse().getPost().size() > 0) {
                        linkedinAnalyticsPostBean.addAll(((LinkedInAnalyticsPostBean) response.body()).getResponse().getPost());
                        sortedLinkedInAnalyticsPost.addAll(((LinkedInAnalyticsPostBean) response.body()).getResponse().getPost());
                    }
                    // Before the engagement overview joins the insights list, it takes percent and
                    // status from totalReach's totalEngagement.
                    if (((LinkedInAnalyticsPostBean) response.body()).getResponse().getEngagementOverview() != null) {
                        ((LinkedInAnalyticsPostBean) response.body()).getResponse().getEngagementOverview().setPercent(((LinkedInAnalyticsPostBean) response.body()).getResponse().getTotalReach().getTotalEngagement().getPercent());
                        ((LinkedInAnalyticsPostBean) response.body()).getResponse().getEngagementOverview().setStatus(((LinkedInAnalyticsPostBean) response.body()).getResponse().getTotalReach().getTotalEngagement().getStatus());
                        linkedInsightsList.add(((LinkedInAnalyticsPostBean) response.body()).getResponse().getEngagementOverview());
                    }
                }
            }
            // Runs after every successful answer, reconnect cases included, so the pager adapter
            // hears of each change to the shared lists.
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            // An HTTP error closes the dialog. Without a request object, the error body is parsed
            // here; with one, handling passes to handleApiFailureResponse.
            Utilities.getInstance().dismissDialog(dialog, activity);
            if(request==null){
                // The overview, pager and web view are hidden and the no-data panel is shown
                // before the body is read, so even an unreadable body leaves the no-data state.
                reltvOvrvw.setVisibility(View.GONE);
                coordLayout.setVisibility(View.GONE);
                linrNoData.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                try {
                    // A body that cannot be read or parsed, or a missing key, lands in the catch
                    // and shows the generic failure toast.
                    JSONObject object = new JSONObject(response.errorBody().string());
                    // 403 with a response object: reconnect true offers the reconnect button,
                    // subject to the team-member rule, and otherwise only that object's message is
                    // shown. The top-level message is toasted in every 403 case.
                    if (response.code() == 403) {
                        if (object.has("response")) {
                            JSONObject response_obj = object.getJSONObject("response");
                            if (response_obj.has("reconnect") && response_obj.getBoolean("reconnect")) {
                                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                                        && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                                    txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                    txtReconnect.setVisibility(View.GONE);
                                } else {
                                    txtReconnect.setVisibility(View.VISIBLE);
                                    txtNoData.setText(response_obj.getString("message"));
                                }
                            } else {
                                txtReconnect.setVisibility(View.GONE);
                                txtNoData.setText(response_obj.getString("message"));
                            }
                            Utilities.getInstance().showToast(activity, object.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, object.getString("message"));
                        }
                    } else if (response.code() == 401) {
                        // 401 logs the user out without changing any text.
                        Utilities.getInstance().logout(activity);
                    } else {
                        // Any other code shows the no-records text. Exactly one reason toasts that
                        // reason's message; two or more reasons, or none, toast the top-level
                        // message.
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtNoRecords));
                        if (object.has("reasons") && object.getJSONArray("reasons").length() > 0) {
                            if (object.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(activity, ((JSONObject) object.getJSONArray("reasons").get(0)).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, object.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(activity, object.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                }
            }else{
                Utilities.getInstance().handleApiFailureResponse(activity,response);
            }
        }
    }

    /**
     * Registered on the app bar in initListeners, but takes no action on scroll.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    /**
     * Opens the platform filter sheet, with social_media_pos marking the current platform. The
     * callback compares the chosen label with the platform title strings. For another platform it
     * removes this fragment, commits, pops the back stack and then opens that platform's analytics
     * fragment. Choosing LinkedIn only sets position 3 and stays here.
     */
    private void switchAccounts() {
        FilterSocialMediaAnalyticsFragment filterSheetFragment = new FilterSocialMediaAnalyticsFragment();
        Bundle bundle = new Bundle();
        filterSheetFragment.setOnFilterItemClickedListener(type -> {
            if (type.equals(getString(R.string.txt_twtr_analytics))) {
                social_media_pos = 0;
                // The removal is committed and the back stack popped before the replacement, so
                // the new screen does not stack above this one.
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(AnalyticsLinkedInFragment.this);
                ft.commit();
                fragmentManager.popBackStack();
                // The back-stack tag is "manage_accounts" for a client role ("C") whose
                // PERM_VIEW_POST is false, and "manage_posts" otherwise. PERM_VIEW_POST defaults
                // to true, so a missing flag leads to "manage_posts". The same rule repeats for
                // each platform.
                if(SharedPreferencesHelper.getPreferences("ROLE","",MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)){
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsTwitterFragment(), null, "manage_accounts", "twitter_analytics");
                }else{
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsTwitterFragment(), null, "manage_posts", "twitter_analytics");
                }
            } else if (type.equals(getString(R.string.txt_fb_analytics))){
                social_media_pos = 1;
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(AnalyticsLinkedInFragment.this);
                ft.commit();
                fragmentManager.popBackStack();
                if(SharedPreferencesHelper.getPreferences("ROLE","",MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)){
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_accounts", "facebook_analytics");
                }else{
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsFbFragment(), null, "manage_posts", "facebook_analytics");
                }
            }else if (type.equals(getString(R.string.txt_pintrst_analytics))){
                social_media_pos = 2;
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(AnalyticsLinkedInFragment.this);
                ft.commit();
                fragmentManager.popBackStack();

                if(SharedPreferencesHelper.getPreferences("ROLE","",MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)){
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsPinterestFragment(), null, "manage_accounts", "pinterest_analytics");
                }else{
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsPinterestFragment(), null, "manage_posts", "pinterest_analytics");
                }
            } else if (type.equals(getString(R.string.txt_linkdn_analytics))){
                // LinkedIn is already showing, so only the position changes.
                social_media_pos = 3;
            } else if (type.equals(getString(R.string.txt_gmb_analytics))) {
                social_media_pos = 4;
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(AnalyticsLinkedInFragment.this);
                ft.commit();
                fragmentManager.popBackStack();

                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")
                        && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsGmbFragment(), null, "manage_accounts", "gmb_analytics");
                } else {
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new AnalyticsGmbFragment(), null, "manage_posts", "gmb_analytics");
                }
            }
        });
        // The bundle is filled when the sheet opens, so it carries the position held before any
        // choice in this sheet.
        bundle.putInt("social_media_pos", social_media_pos);
        filterSheetFragment.setArguments(bundle);
        filterSheetFragment.show(getChildFragmentManager(), filterSheetFragment.getTag());
    }
    /**
     * Captures the host activity. Most code reads this field rather than getActivity(), so it must
     * be set before onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Drops the activity reference. onApiFailure checks it for null before showing its toast.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
