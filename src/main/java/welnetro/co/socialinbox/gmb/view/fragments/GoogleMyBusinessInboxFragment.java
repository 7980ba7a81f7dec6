/*
 * Shows the inbox of reviews and questions for one business-location account, and lets the user
 * switch location, filter the items, mark items as done and reconnect the account through Google
 * Sign-In. onCreateView picks the eligible accounts from SqlShapedAccounts and fixes the selected
 * one from AppConstants.SELECTED_GMB_INBOX_POSITION. It also clears that account's unread count
 * and, when the inbox feature is enabled, asks InboxPresenter for the first page of 100 items.
 * Results arrive in the onApiSuccess overloads, which append each page to inboxLists and rebuild
 * AppConstants.gmbFilteredInboxLists through getFilteredList; that static list is what the inbox
 * adapter shows. Because the list is static, it outlives this view and is shared with other code;
 * it is emptied when the user switches platform or the configuration changes. onCreateView builds
 * the sign-in client from the activity field, so onAttach must have run first.
 */
package welnetro.co.socialinbox.gmb.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

import welnetro.co.accounts.model.SqlShapedAccounts;
import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.common.view.fragments.FilterSocialMediaInboxFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;
import welnetro.co.socialinbox.gmb.view.adapters.SelectGmbInboxLocAdapter;
import welnetro.co.socialinbox.gmb.view.adapters.SocialGmbInboxAdapter;
import welnetro.co.socialinbox.twitter.view.fragments.TwitterInboxFragment;

/**
 * Acts as its own listener for clicks, pull-to-refresh and both kinds of API callback. The
 * presenter and ConnectAccountUtils are handed this instance, so each network result lands in the
 * onApiSuccess overloads or onApiFailure here and updates these views.
 */
public class GoogleMyBusinessInboxFragment extends Fragment implements View.OnClickListener, ApiResponseHandlerWithRequest, ApiResponseHandler, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the accounts that pass the eligibility test in onCreateView. Positions in this list
     * are what AppConstants.SELECTED_GMB_INBOX_POSITION indexes, and the location picker adapter
     * is built on it.
     */
    public List<AccountsListResponseBean.AccountsList> gmbAccountsBeanArrayList;
    private Activity activity;
    private SocialGmbInboxAdapter socialGmbInboxAdapter;
    public RecyclerView recyclerView, recyclerViewInbox;
    public TextView txtAcntName, txtAcntType, txtProfPic;
    public ImageView imgProfPic, imgAcntTypeImg, imgAcntTypeTxt;
    private LinearLayout linrUpgrade, linrInbox, linrNoAcnts, linrCnctAcnts, linrAcnts, linrAcntSlct, linrNoData;
    public RelativeLayout reltvImg;
    public RelativeLayout reltvTxt;
    private RelativeLayout reltvSearch;
    private ImageView imgArrow;
    public MaterialDialog dialog;
    public ApiResponseHandler responseHandler;
    public ApiResponseHandlerWithRequest responseHandlerWithRequest;
    private TextView txtUpgrade, txtTrial, txtUpgrdInfo, txtNoData, txtReconnect, txtNoAcntsDesc;
    private ImageButton imgMenu, imgFilter, imgBtnClose;
    private EditText edtSearch;
    /**
     * Holds every item fetched so far for the selected account, unfiltered and in page order. The
     * filter sheet re-runs both filters over this list, so changing a filter needs no new request.
     */
    public List<InboxListResponseBean.List> inboxLists;
    public InboxPresenter inboxPresenter;
    private SelectGmbInboxLocAdapter inboxPageAdapter;
    /**
     * Login id of the selected account, sent with every inbox page request and with the archive
     * request.
     */
    public Integer SELECTED_ACCOUNT_ID;
    /**
     * Stays true while the toolbar check button is in selection mode: from the tap that swaps its
     * tag to "done" until a successful archive response resets it.
     */
    public boolean isMarkClicked = false;
    /**
     * Position of this platform in the platform switcher, passed to it as "social_media_pos"; 2 is
     * this screen.
     */
    private int social_media_pos;
    public String INBOX_SELECTED_PROF_ID = "";
    /**
     * Unique id of the selected account, handed to ConnectAccountUtils when a reconnect sign-in
     * returns.
     */
    public String INBOX_SELECTED_UNIQUE_ID = "";
    public String INBOX_SELECTED_PROF_PIC = "";
    public String INBOX_SELECTED_NAME = "";
    /**
     * SOCIAL_INBOX_PAGE_NO is the next page to request, and 1 means start over. filter_pos picks
     * all items (0), reviews (1) or questions (2); archive_pos picks all (0), not archived (1) or
     * archived (2). With these defaults a new screen shows the non-archived items of every type.
     */
    public int SOCIAL_INBOX_PAGE_NO = 1, filter_pos = 0, archive_pos = 1;
    public TextView txtToolbar;
    /**
     * Request code for the sign-in activity; onActivityResult passes the returned data on only
     * when this code matches.
     */
    private int GOOGLE_SIGN_IN = 52;
    private SwipeRefreshLayout swipeRefrshLayout;
    public GoogleSignInClient googleSignInClient;

    /**
     * Sets this screen's switcher position before any view exists, so the value first passed to
     * the switcher is this platform's own.
     */
    public GoogleMyBusinessInboxFragment() {
        social_media_pos = 2;
    }

    /**
     * Builds the screen in a fixed order: the sign-in client, the view lookup, listeners and
     * fonts, then the account list, the unread badge, the feature gate and the first request.
     * initViews must run before initListeners and setFonts because both use the fields it fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_socialinbox, container, false);

        // The sign-in options ask for a server auth code for the app's client id with the
        // refresh-token flag set, plus the business management scope and the email. The sign-in
        // result that reaches onActivityResult is built from these options.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.gplus_client_id), true)
                .requestScopes(new Scope("https://www.googleapis.com/auth/business.manage"))
                .requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);

        initViews(view);
        initListeners();
        setFonts();

        swipeRefrshLayout.setColorSchemeResources(R.color.blue);
        txtToolbar.setText(R.string.txtGmb);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgFilter.setVisibility(View.VISIBLE);
        imgMenu.setVisibility(View.VISIBLE);
        // The tag "mark" puts the check button in its first state; onClick reads the tag to decide
        // what a tap does.
        imgMenu.setImageResource(R.drawable.ic_check_all);
        imgMenu.setTag("mark");
        isMarkClicked = false;

        // The account list is rebuilt from the stored accounts on every view creation, so accounts
        // locked or added since the last visit are reflected. Each kept account has its checked
        // flag reset, so that only the selected account ends up checked.
        gmbAccountsBeanArrayList = new ArrayList<>();
        inboxPresenter = new InboxPresenter();
        dialog = Utilities.getInstance().initDialog(activity, getString(R.string.progress_wait));
        responseHandler = this;
        responseHandlerWithRequest = this;

        if (SqlShapedAccounts.all().size() > 0) {
            if (gmbAccountsBeanArrayList.size() > 0) {
                gmbAccountsBeanArrayList.clear();
            }

            for (AccountsListResponseBean.AccountsList accountsList : SqlShapedAccounts.all()) {
                // An account qualifies only when its type is "briefcase", isLocked is present and
                // "N", and inboxAccess is present and "Y". Any other combination, including a
                // missing value, leaves it out.
                if (accountsList.getAccountType().equals("briefcase") && !Utilities.getInstance().checkNullity(accountsList.getIsLocked()) && accountsList.getIsLocked().equals("N")&&!Utilities.getInstance().checkNullity(accountsList.getInboxAccess())&&accountsList.getInboxAccess().equals("Y")) {
                    accountsList.setChecked(false);
                    gmbAccountsBeanArrayList.add(accountsList);
                }
            }
        }

        if (gmbAccountsBeanArrayList.size() > 0) {

            // A "loginId" argument overrides the stored selection with the position of the
            // matching account. If nothing matches, the previous position is kept; if several
            // match, the last one wins.
            if (getArguments()!=null){
                for (int i = 0; i < gmbAccountsBeanArrayList.size(); i++) {
                    if (getArguments().getInt("loginId") == gmbAccountsBeanArrayList.get(i).getLoginId()) {
                        AppConstants.SELECTED_GMB_INBOX_POSITION = i;
                    }
                }
            }


            linrNoAcnts.setVisibility(View.GONE);
            linrInbox.setVisibility(View.VISIBLE);
            linrAcnts.setVisibility(View.VISIBLE);

            imgAcntTypeTxt.setImageResource(R.drawable.ic_google_my_business_bg);
            imgAcntTypeImg.setImageResource(R.drawable.ic_google_my_business_bg);
            txtAcntType.setText(activity.getString(R.string.txt_Location));
            txtAcntName.setText(gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername());
            // The initial is shown only for a non-empty username.
            if (!Utilities.getInstance().checkNullity(gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername())) {
                txtProfPic.setText(gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername().substring(0, 1).toUpperCase());
            } else {
                txtProfPic.setText("");
            }

            // The avatar image is tried only when a picture URL exists. Picasso loads it at 60 by
            // 60, and its callback shows the image frame on success or the initial-letter frame on
            // error. The letter frame is also the fallback when there is no URL.
            if (!Utilities.getInstance().checkNullity(gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfilePicture())) {
                Picasso.with(activity).load(gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfilePicture()).resize(60, 60).centerCrop().into(imgProfPic, new Callback() {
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

            // The selected account's ids, name and picture are copied into fields here. Later
            // inbox requests read SELECTED_ACCOUNT_ID, and a reconnect reads
            // INBOX_SELECTED_UNIQUE_ID and AppConstants.GPLUS_PAGE_ID, so these copies must be set
            // before either can happen.
            gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).setChecked(true);
            SELECTED_ACCOUNT_ID = gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getLoginId();
            INBOX_SELECTED_PROF_ID = gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfileUniqueId();
            INBOX_SELECTED_UNIQUE_ID = gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getUniqueId();
            AppConstants.GPLUS_PAGE_ID = gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getPageId();
            INBOX_SELECTED_NAME = gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername();
            INBOX_SELECTED_PROF_PIC = gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfilePicture();


            // Opening the inbox counts as reading it. The selected account's unread count is
            // zeroed here and in the matching entry of AppConstants.accountsBeanArrayList, and
            // then the total badge is rebuilt.
            gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).setInboxCount("0");

            boolean flag = false;
            // One pass zeroes the matching entry and notes whether any account still shows "99+".
            // Counts are strings and "99+" cannot be parsed as an integer, so that case must be
            // found before any summing.
            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                if (gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getLoginId().equals(AppConstants.accountsBeanArrayList.get(i).getLoginId())) {
                    AppConstants.accountsBeanArrayList.get(i).setInboxCount("0");
                }
                if (AppConstants.accountsBeanArrayList.get(i).getInboxCount().equals("99+")) {
                    flag = true;
                }
            }

            // Example: counts "3", "0" and "5" give a badge of "8"; if any account holds "99+",
            // the badge is "99+" and no sum is taken.
            AppConstants.INBOX_COUNT = "0";
            if (flag) {
                AppConstants.INBOX_COUNT = "99+";
            } else {
                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                    AppConstants.INBOX_COUNT = String.valueOf(Integer.parseInt(AppConstants.INBOX_COUNT) + Integer.parseInt(AppConstants.accountsBeanArrayList.get(i).getInboxCount()));
                }
            }
            // The badge view is updated only when the host is HomeActivity and its badge view
            // exists.
            if (activity instanceof HomeActivity) {
                if (((HomeActivity) activity).txtInboxCount != null) {
                    ((HomeActivity) activity).txtInboxCount.setText(AppConstants.INBOX_COUNT);
                }
            }
        } else {
            // With no eligible accounts the empty panel is shown and the inbox is hidden; the
            // connect button appears only when connecting is allowed.
            linrNoAcnts.setVisibility(View.VISIBLE);

            // An ENTERPRISE_ID other than the default "1" hides the connect button. Otherwise,
            // role "T" without the connect permission hides it and explains why in the panel text,
            // and every other user sees it.
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                linrCnctAcnts.setVisibility(View.GONE);
            } else {
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                    linrCnctAcnts.setVisibility(View.GONE);

                    txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
                } else {
                    linrCnctAcnts.setVisibility(View.VISIBLE);
                }
            }
            linrInbox.setVisibility(View.GONE);
        }

        // Both adapters are set up even when there are no accounts, so the search watcher and the
        // load-more hook registered below always have an adapter to work on.
        inboxPageAdapter = new SelectGmbInboxLocAdapter(activity, gmbAccountsBeanArrayList, this);
        WrapContentLinearLayoutManager layoutManagerSocialAccounts = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerSocialAccounts);
        recyclerView.setAdapter(inboxPageAdapter);

        recyclerViewInbox.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The inbox adapter starts on the shared static list, so items from an earlier visit show
        // at once. Later code replaces that list and hands the new one over through changeList.
        socialGmbInboxAdapter = new SocialGmbInboxAdapter(activity, AppConstants.gmbFilteredInboxLists, this);
        recyclerViewInbox.setAdapter(socialGmbInboxAdapter);


        // Feature gate. A missing SHOW_SOCIAL_INBOX value hides the inbox without the upgrade
        // panel, and any value other than "Y" shows the upgrade panel. Only "Y" shows the inbox
        // and may start a fetch.
        if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_SOCIAL_INBOX", "", MyApplication.sharedPreferences))) {
            linrInbox.setVisibility(View.GONE);
        } else {
            if (!SharedPreferencesHelper.getPreferences("SHOW_SOCIAL_INBOX", "", MyApplication.sharedPreferences).equals("Y")) {
                linrInbox.setVisibility(View.GONE);
                linrUpgrade.setVisibility(View.VISIBLE);
                // A TEAMPANELID of "0" shows the upgrade button, and the trial offer appears only
                // when TRIAL_USED is "N" and MEMBERSHIP_ID is "1". Any other TEAMPANELID hides
                // both buttons and shows the not-allowed text.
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
            } else {
                linrInbox.setVisibility(View.VISIBLE);
                linrUpgrade.setVisibility(View.GONE);

                // The first page of 100 is fetched for a new screen or an empty shared list;
                // coming back to this screen with cached items skips the request.
                if (AppConstants.gmbFilteredInboxLists.size() == 0 || inboxLists == null) {
                    // A fresh inboxLists is the list that onApiSuccess appends pages to. On a new
                    // instance SOCIAL_INBOX_PAGE_NO is 1, so the response empties both lists
                    // before adding items.
                    inboxLists = new ArrayList<>();
                    if (gmbAccountsBeanArrayList.size() > 0) {
                        Utilities.getInstance().showDialog(dialog);
                        inboxPresenter.getInboxList(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
                    }
                }
            }
        }

        // The search box narrows the location picker, not the inbox items, and it re-runs after
        // every edit.
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        // Load more appends a null row, which the adapter treats as its loading row, and then
        // requests page SOCIAL_INBOX_PAGE_NO after one second. The success handler removes that
        // null row again, and so do the error and failure paths.
        socialGmbInboxAdapter.setOnLoadMoreListener(() -> {
            AppConstants.gmbFilteredInboxLists.add(null);
            socialGmbInboxAdapter.notifyItemInserted(AppConstants.gmbFilteredInboxLists.size() - 1);

            new Handler().postDelayed(()->inboxPresenter.getInboxList(this, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100),1000);
        });
        return view;
    }

    /**
     * Sends every tappable view to onClick, including the toolbar views owned by the activity, and
     * sends the swipe gesture to onRefresh.
     */
    private void initListeners() {
        imgMenu.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgBtnClose.setOnClickListener(this);
        txtReconnect.setOnClickListener(this);
        txtUpgrade.setOnClickListener(this);
        txtTrial.setOnClickListener(this);
        linrAcntSlct.setOnClickListener(this);
        linrCnctAcnts.setOnClickListener(this);
        imgArrow.setOnClickListener(this);
        swipeRefrshLayout.setOnRefreshListener(this);
        txtToolbar.setOnClickListener(this);
    }

    /**
     * The toolbar title and its two buttons are looked up in the activity's layout; the rest come
     * from this fragment's view. That is why onResume re-applies the toolbar title and icons.
     */
    private void initViews(View view) {
        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);

        imgMenu = (ImageButton) activity.findViewById(R.id.imgMenu);
        imgFilter = (ImageButton) activity.findViewById(R.id.imgFilter);
        imgBtnClose = (ImageButton) view.findViewById(R.id.imgBtnClose);

        txtProfPic = (TextView) view.findViewById(R.id.txtProfPic);
        txtAcntType = (TextView) view.findViewById(R.id.txtAcntType);
        txtAcntName = (TextView) view.findViewById(R.id.txtAcntName);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtReconnect = (TextView) view.findViewById(R.id.txtReconnect);
        txtUpgrade = (TextView) view.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = (TextView) view.findViewById(R.id.txtUpgrdInfo);
        txtNoAcntsDesc = (TextView) view.findViewById(R.id.txtNoAcntsDesc);
        txtTrial = (TextView) view.findViewById(R.id.txtTrial);

        linrNoData = (LinearLayout) view.findViewById(R.id.linrNoData);
        linrAcntSlct = (LinearLayout) view.findViewById(R.id.linrAcntSlct);
        linrInbox = (LinearLayout) view.findViewById(R.id.linrInbox);
        linrUpgrade = (LinearLayout) view.findViewById(R.id.linrUpgrade);
        linrNoAcnts = (LinearLayout) view.findViewById(R.id.linrNoAcnts);
        linrCnctAcnts = (LinearLayout) view.findViewById(R.id.linrCnctAcnts);
        linrAcnts = (LinearLayout) view.findViewById(R.id.linrAcnts);

        reltvImg = (RelativeLayout) view.findViewById(R.id.reltvImg);
        reltvSearch = (RelativeLayout) view.findViewById(R.id.reltvSearch);
        reltvTxt = (RelativeLayout) view.findViewById(R.id.reltvTxt);

        imgProfPic = (ImageView) view.findViewById(R.id.imgProfPic);
        imgAcntTypeImg = (ImageView) view.findViewById(R.id.imgAcntTypeImg);
        imgAcntTypeTxt = (ImageView) view.findViewById(R.id.imgAcntTypeTxt);
        imgArrow = (ImageView) view.findViewById(R.id.imgArrow);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerViewInbox = (RecyclerView) view.findViewById(R.id.recyclerViewInbox);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);

        swipeRefrshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefrshLayout);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgrdInfo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTrial, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReconnect, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtProfPic, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtAcntName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtAcntType, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoAcntsDesc, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Keeps the accounts whose username contains the text, ignoring case, and passes them to the
     * picker adapter; gmbAccountsBeanArrayList itself is left intact. An empty text matches every
     * account, since every string contains the empty string.
     */
    private void filter(String text) {

        List<AccountsListResponseBean.AccountsList> filteredAccountList = new ArrayList<>();

        for (AccountsListResponseBean.AccountsList accountsBean : gmbAccountsBeanArrayList) {

            if (accountsBean.getAccountUsername().toLowerCase().contains(text.toLowerCase())) {
                filteredAccountList.add(accountsBean);
            }
        }

        inboxPageAdapter.updateList(filteredAccountList);
    }

    /**
     * Pull-to-refresh restarts paging at page 1 with a fresh inboxLists. The success handler then
     * stops the spinner rather than closing the progress dialog. When offline, the spinner stops
     * at once and no request is made.
     */
    @Override
    public void onRefresh() {
        SOCIAL_INBOX_PAGE_NO = 1;
        inboxLists = new ArrayList<>();
        if(Utilities.getInstance().isInternetConnected(activity)) {
            inboxPresenter.getInboxList(this, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
        }else{
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(activity,activity.getString(R.string.toast_no_internet));
        }
    }

    /**
     * Restores the shared toolbar's icons and title, then re-runs the current filters over the
     * shared list and shows or hides the no-data panel to match the result.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (activity != null) {
            if (imgFilter != null) {
                imgFilter.setImageResource(R.drawable.ic_filter);
            }
            if (imgMenu != null) {
                imgMenu.setImageResource(R.drawable.ic_check_all);
                txtToolbar.setText(activity.getString(R.string.txtGmb));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
            }

            if (socialGmbInboxAdapter != null) {
                if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                    // Filtering the already filtered list with unchanged positions keeps the same
                    // items. It also drops null loading rows, unless both positions are 0.
                    AppConstants.gmbFilteredInboxLists = getFilteredList(AppConstants.gmbFilteredInboxLists);
                }
                socialGmbInboxAdapter.changeList(AppConstants.gmbFilteredInboxLists);

                if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                    linrNoData.setVisibility(View.GONE);
                } else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtReconnect.setVisibility(View.GONE);
                    txtNoData.setText(activity.getString(R.string.txtNoRecords));
                }
            }
        }
    }

    /**
     * Dispatches each tap by view id; ids not listed here do nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Opening the location picker hides the inbox and the toolbar buttons. The inbox-page
            // branch of onApiSuccess brings them back when the next page arrives.
            case R.id.linrAcntSlct:
                linrNoData.setVisibility(View.GONE);
                imgMenu.setVisibility(View.GONE);
                imgFilter.setVisibility(View.GONE);
                swipeRefrshLayout.setVisibility(View.GONE);

                recyclerView.setVisibility(View.VISIBLE);
                reltvSearch.setVisibility(View.VISIBLE);
                break;

            case R.id.imgArrow:
                linrNoData.setVisibility(View.GONE);
                swipeRefrshLayout.setVisibility(View.GONE);

                recyclerView.setVisibility(View.VISIBLE);
                reltvSearch.setVisibility(View.VISIBLE);
                imgMenu.setVisibility(View.GONE);
                imgFilter.setVisibility(View.GONE);
                break;

            // Clearing the text fires the watcher with an empty string, which shows the full
            // location list again.
            case R.id.imgBtnClose:
                edtSearch.setText("");
                break;

            case R.id.imgFilter:
                showFilter();
                break;

            // The button is a two-step toggle kept in its tag. In "mark", a tap enters selection
            // mode only when items have been loaded, and rows are rebound after the flag flips. In
            // "done", a tap asks for confirmation before archiving.
            case R.id.imgMenu:
                if (imgMenu.getTag().toString().equals("mark")) {
                    if (inboxLists != null && inboxLists.size() > 0) {
                        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
                        isMarkClicked = true;
                        imgMenu.setTag("done");
                        socialGmbInboxAdapter.notifyDataSetChanged();
                    }
                } else if (imgMenu.getTag().toString().equals("done")) {
                    showAlert();
                }
                break;

            // The trial link and the upgrade link both open the membership screen with the same
            // back-stack names.
            case R.id.txtTrial:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "gmb_inbox", "upgrade");
                break;

            case R.id.txtUpgrade:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "gmb_inbox", "upgrade");
                break;

            case R.id.txtToolbar:
                switchAccounts();
                break;

            // Team members without the connect permission get a toast instead of the sign-in
            // screen.
            case R.id.txtReconnect:
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                }else{
                    reconnectGmbLoc();
                }
                break;

            case R.id.linrCnctAcnts:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(), null, "gmb_inbox", "connect_account");
                break;
        }
    }

    /**
     * Starts the sign-in screen from the activity with GOOGLE_SIGN_IN. onActivityResult matches
     * that code before passing the data to ConnectAccountUtils.
     */
    private void reconnectGmbLoc() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * On confirmation, collects every shown item whose checkToArchive flag is set, skipping null
     * loading rows, and sends one archive request for the selected account. The CommonResponseBean
     * branch of onApiSuccess applies the change locally. Offline, only a toast is shown.
     */
    private void showAlert() {

        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.txtMarkDone))
                .content(activity.getString(R.string.alert_mark_done))
                .positiveText(activity.getString(R.string.btn_Yes))
                .negativeText(activity.getString(R.string.btn_No))
                .onPositive((dialog1, which) -> {
                    if (Utilities.getInstance().isInternetConnected(activity)) {
                        InboxArchiveRequestBean bean = new InboxArchiveRequestBean();
                        bean.setLoginId(SELECTED_ACCOUNT_ID);
                        List<InboxArchiveRequestBean.Id> ids = new ArrayList<>();
                        for (InboxListResponseBean.List list : AppConstants.gmbFilteredInboxLists) {
                            if (list != null && list.isCheckToArchive()) {
                                InboxArchiveRequestBean.Id id = new InboxArchiveRequestBean.Id(list.getId(), list.getType());
                                ids.add(id);
                            }
                        }

                        bean.setIds(ids);
                        bean.setArchive(true);
                        bean.setLoginId(SELECTED_ACCOUNT_ID);

                        Utilities.getInstance().showDialog(dialog);
                        inboxPresenter.archive(responseHandlerWithRequest, bean);
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .show();
    }

    /**
     * Opens the platform switcher with the current position. Picking either of the other two
     * platforms empties the shared list and swaps this screen out. Picking this platform only
     * resets the position.
     */
    private void switchAccounts() {
        FilterSocialMediaInboxFragment filterSocialMediaInboxFragment = new FilterSocialMediaInboxFragment();
        final Bundle args = new Bundle();
        args.putInt("social_media_pos", social_media_pos);
        filterSocialMediaInboxFragment.setOnFilterItemClickedListener(text -> {
            if (text.equals(getString(R.string.txtFbLogin))) {
                social_media_pos = 0;

                if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                    AppConstants.gmbFilteredInboxLists.clear();
                }

                final FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                // When the back stack holds only the "manage_posts" entry, this fragment is
                // removed and that entry popped before the new inbox is added, with back-stack
                // names chosen by role. Otherwise the container is replaced directly and the
                // commit may lose state.
                if (fm.getBackStackEntryCount() == 1 && fm.getBackStackEntryAt(0).getName().equals("manage_posts")) {

                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(this);
                    ft.commit();
                    fm.popBackStack();

                    // For role "C" without the view permission (default true), the name is
                    // "manage_accounts" when the create permission (default false) is also
                    // missing, and "manage_posts" when it is granted. Every other user gets
                    // "manage_posts".
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new FacebookInboxFragment(), null, "manage_accounts", "facebook_inbox");
                        } else {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new FacebookInboxFragment(), null, "manage_posts", "facebook_inbox");
                        }
                    } else {
                        Utilities.getInstance().replaceFragment(activity, R.id.container, new FacebookInboxFragment(), null, "manage_posts", "facebook_inbox");
                    }
                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container, new FacebookInboxFragment(), "facebook_inbox");
                    ft.commitAllowingStateLoss();
                }
            } else if (text.equals(getString(R.string.btnTwtrLogin))) {
                social_media_pos = 1;

                if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                    AppConstants.gmbFilteredInboxLists.clear();
                }

                final FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                if (fm.getBackStackEntryCount() == 1 && fm.getBackStackEntryAt(0).getName().equals("manage_posts")) {

                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(this);
                    ft.commit();
                    fm.popBackStack();

                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new TwitterInboxFragment(), null, "manage_accounts", "twitter_inbox");
                        } else {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new TwitterInboxFragment(), null, "manage_posts", "twitter_inbox");
                        }
                    } else {
                        Utilities.getInstance().replaceFragment(activity, R.id.container, new TwitterInboxFragment(), null, "manage_posts", "twitter_inbox");
                    }
                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container, new TwitterInboxFragment(), "twitter_inbox");
                    ft.commitAllowingStateLoss();
                }
            } else if (text.equals(getString(R.string.txtGmb))) {
                social_media_pos = 2;
            }
        });
        filterSocialMediaInboxFragment.setArguments(args);
        filterSocialMediaInboxFragment.show(getChildFragmentManager(), filterSocialMediaInboxFragment.getTag());
    }

    /**
     * Opens the filter sheet on the current positions. Either kind of choice empties the shown
     * list, updates one position and rebuilds the shown list from inboxLists, so the type filter
     * and the archive filter always apply together.
     */
    private void showFilter() {

        FilterGmbInboxBottomSheetFragment filterGmbInboxBottomSheetFragment = new FilterGmbInboxBottomSheetFragment();
        final Bundle args = new Bundle();
        args.putInt("filter_pos", filter_pos);
        args.putInt("archive_pos", archive_pos);
        filterGmbInboxBottomSheetFragment.setOnFilterItemClickedListener(text -> {
            // A label that matches none of these leaves filter_pos unchanged, but the list is
            // still rebuilt.
            if (text.equals(activity.getString(R.string.txtCategoryBtn))) {
                filter_pos = 0;
            } else if (text.equals(activity.getString(R.string.txtReviews))) {
                filter_pos = 1;
            } else if (text.equals(activity.getString(R.string.txtQuestnAns))) {
                filter_pos = 2;
            }

            // The adapter is notified right after the clear, so it never shows rows that were
            // removed. Example: filter_pos 1 with archive_pos 2 shows only the archived reviews.
            if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                AppConstants.gmbFilteredInboxLists.clear();
                socialGmbInboxAdapter.notifyDataSetChanged();
            }

            if (inboxLists != null && inboxLists.size() > 0) {
                AppConstants.gmbFilteredInboxLists = getFilteredList(inboxLists);
                socialGmbInboxAdapter.changeList(AppConstants.gmbFilteredInboxLists);
            }

            if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                linrNoData.setVisibility(View.GONE);
            } else {
                linrNoData.setVisibility(View.VISIBLE);
                txtReconnect.setVisibility(View.GONE);
                txtNoData.setText(activity.getString(R.string.txtNoRecords));
            }
        });

        // The shown list is emptied before the position changes, and the same rebuild as the type
        // filter follows.
        filterGmbInboxBottomSheetFragment.setOnArchiveItemClickedListener(text -> {

            if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                AppConstants.gmbFilteredInboxLists.clear();
                socialGmbInboxAdapter.notifyDataSetChanged();
            }

            if (text.equals(activity.getString(R.string.txtCategoryBtn))) {
                archive_pos = 0;
            } else if (text.equals(activity.getString(R.string.txtInbox))) {
                archive_pos = 1;
            } else if (text.equals(activity.getString(R.string.txtDone))) {
                archive_pos = 2;
            }

            if (inboxLists != null && inboxLists.size() > 0) {
                AppConstants.gmbFilteredInboxLists = getFilteredList(inboxLists);
                socialGmbInboxAdapter.changeList(AppConstants.gmbFilteredInboxLists);
            }

            if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                linrNoData.setVisibility(View.GONE);
            } else {
                linrNoData.setVisibility(View.VISIBLE);
                txtReconnect.setVisibility(View.GONE);
                txtNoData.setText(activity.getString(R.string.txtNoRecords));
            }
        });

        filterGmbInboxBottomSheetFragment.setArguments(args);
        filterGmbInboxBottomSheetFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), filterGmbInboxBottomSheetFragment.getTag());
    }

    /**
     * Second filter stage, always returning a new list. Position 0 keeps everything, null rows
     * included; 1 keeps non-archived items; 2 keeps archived ones. Any other value yields an empty
     * list.
     */
    private List<InboxListResponseBean.List> getArchiveFilteredList(List<InboxListResponseBean.List> filterList) {
        List<InboxListResponseBean.List> filteredList = new ArrayList<>();
        if (archive_pos == 0) {
            filteredList.addAll(filterList);
        } else if (archive_pos == 1) {
            for (InboxListResponseBean.List list : filterList) {
                if (list != null && !list.getIsArchive()) {
                    filteredList.add(list);
                }
            }
        } else if (archive_pos == 2) {
            for (InboxListResponseBean.List list : filterList) {
                if (list != null && list.getIsArchive()) {
                    filteredList.add(list);
                }
            }
        }

        return filteredList;
    }

    /**
     * First filter stage. The parameter hides the field, so callers choose the source list, and it
     * is not modified. Position 0 keeps all items, 1 only type "review" and 2 only type
     * "question"; the result then goes through getArchiveFilteredList. Example: filter_pos 2 with
     * archive_pos 1 turns an open question, an archived question and an open review into just the
     * open question.
     */
    private List<InboxListResponseBean.List> getFilteredList(List<InboxListResponseBean.List> inboxLists) {

        List<InboxListResponseBean.List> filteredList = new ArrayList<>();

        if (filter_pos == 0) {
            filteredList.addAll(inboxLists);
        } else if (filter_pos == 1) {
            for (InboxListResponseBean.List inboxList : inboxLists) {
                if (inboxList != null && inboxList.getType().equals("review")) {
                    filteredList.add(inboxList);
                }
            }
        } else if (filter_pos == 2) {
            for (InboxListResponseBean.List inboxList : inboxLists) {
                if (inboxList != null && inboxList.getType().equals("question")) {
                    filteredList.add(inboxList);
                }
            }
        }

        return getArchiveFilteredList(filteredList);
    }

    /**
     * Handles the reconnect results. ConnectAcntResponseBean and ConnectAcntResponseBeanMongo are
     * processed identically: usernames are sorted by their success flag, a toast names either the
     * failures or the successes, and page SOCIAL_INBOX_PAGE_NO is requested into a fresh
     * inboxLists. Other body types are ignored. An unsuccessful response only shows the no-data
     * panel and closes the dialog.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {

            if (response.body() instanceof ConnectAcntResponseBean) {

                List<String> failedList = new ArrayList<>();
                List<String> successList = new ArrayList<>();

                if (((ConnectAcntResponseBean) response.body()).getResponse() != null && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                    for (int index = 0; index < ((ConnectAcntResponseBean) response.body()).getResponse().size(); index++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(index).getSuccess()) {
                            failedList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(index).getAccountUsername());
                        } else {
                            successList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(index).getAccountUsername());
                        }
                    }
                }

                if (failedList.size() > 0) {
                    // List.toString gives "[a, b]", and cutting the first and last characters
                    // leaves "a, b" for the toast. If any account failed, only the failures are
                    // named.
                    String str = failedList.toString();
                    str = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + str + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String str = successList.toString();
                    str = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + str + " " + activity.getString(R.string.toast_sucsfly));
                }

                inboxLists = new ArrayList<>();
                inboxPresenter.getInboxList(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
            } else if(response.body() instanceof ConnectAcntResponseBeanMongo){

                List<String> failedList = new ArrayList<>();
                List<String> successList = new ArrayList<>();

                if (((ConnectAcntResponseBeanMongo) response.body()).getResponse() != null && ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size() > 0) {
                    for (int index = 0; index < ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size(); index++) {
                        if (!((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(index).getSuccess()) {
                            failedList.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(index).getAccountUsername());
                        } else {
                            successList.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(index).getAccountUsername());
                        }
                    }
                }

                if (failedList.size() > 0) {
                    String str = failedList.toString();
                    str = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + str + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String str = successList.toString();
                    str = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + str + " " + activity.getString(R.string.toast_sucsfly));
                }

                inboxLists = new ArrayList<>();
                inboxPresenter.getInboxList(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
            }
        } else {
            linrNoData.setVisibility(View.VISIBLE);

            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    /**
     * Handles inbox pages and archive results. Page 1 replaces both lists; later pages remove the
     * trailing loading row and append. The page counter then moves on or resets, by comparing
     * pageLimit times currentPage with totalRecords.
     */
    @Override
    public void onApiSuccess(Response response, Object request) {
        if (response.isSuccessful()) {
            if (response.body() instanceof InboxListResponseBean) {
                // The pull spinner and the progress dialog are the two busy indicators, and only
                // the one in use is closed.
                if (swipeRefrshLayout != null && swipeRefrshLayout.isRefreshing()) {
                    swipeRefrshLayout.setRefreshing(false);
                } else {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                }
                // On page 1 both lists are emptied first, so a refresh or a reconnect replaces the
                // items rather than extending them.
                if (SOCIAL_INBOX_PAGE_NO <= 1) {
                    if (inboxLists.size() > 0) {
                        inboxLists.clear();
                    }

                    if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                        AppConstants.gmbFilteredInboxLists.clear();
                    }
                }
                if (((InboxListResponseBean) response.body()).getResponse().getList().size() > 0) {

                    // On later pages the last row of the shown list is the null loading row added
                    // by load more. It is removed, and the adapter told, before the new items are
                    // merged.
                    if(SOCIAL_INBOX_PAGE_NO>1){
                        AppConstants.gmbFilteredInboxLists.remove(AppConstants.gmbFilteredInboxLists.size()-1);
                        socialGmbInboxAdapter.notifyItemRemoved(AppConstants.gmbFilteredInboxLists.size());
                    }

                    inboxLists.addAll(((InboxListResponseBean) response.body()).getResponse().getList());
                    AppConstants.gmbFilteredInboxLists = getFilteredList(inboxLists);

                    if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                        linrNoData.setVisibility(View.GONE);
                    } else {
                        linrNoData.setVisibility(View.VISIBLE);
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtNoRecords));
                    }
                } else if (SOCIAL_INBOX_PAGE_NO > 1) {
                    // a later page came back empty: only its loading row goes
                    AppConstants.gmbFilteredInboxLists.remove(null);
                } else {

                    linrNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText(activity.getString(R.string.txtNoRecords));
                    txtReconnect.setVisibility(View.GONE);
                }

                // Example: pageLimit 100, currentPage 2, totalRecords 250 gives 200 < 250, so the
                // counter moves to 3. At page 3, 300 is not below 250, so it returns to 1 and the
                // next load starts over.
                if (((InboxListResponseBean) response.body()).getResponse().getPageLimit() * ((InboxListResponseBean) response.body()).getResponse().getCurrentPage() < ((InboxListResponseBean) response.body()).getResponse().getTotalRecords()) {
                    SOCIAL_INBOX_PAGE_NO++;
                } else {
                    SOCIAL_INBOX_PAGE_NO = 1;
                }

                // The adapter's loading state is cleared only while another page remains, which is
                // when the counter is above 1.
                if(SOCIAL_INBOX_PAGE_NO>1){
                    socialGmbInboxAdapter.setLoaded();
                }

                socialGmbInboxAdapter.changeList(AppConstants.gmbFilteredInboxLists);

                // Any inbox page closes the location picker and brings back the inbox and the
                // toolbar buttons hidden by onClick.
                recyclerView.setVisibility(View.GONE);
                swipeRefrshLayout.setVisibility(View.VISIBLE);
                reltvSearch.setVisibility(View.GONE);
                imgMenu.setVisibility(View.VISIBLE);
                imgFilter.setVisibility(View.VISIBLE);
            } else if (response.body() instanceof CommonResponseBean) {

                // Archive succeeded. Each item not yet archived takes its checkbox state as its
                // archive state, and its checkbox is cleared. The list is then refiltered, so with
                // archive_pos 1 the newly archived items drop out, and selection mode ends.
                Utilities.getInstance().dismissDialog(dialog, activity);
                for (InboxListResponseBean.List list : AppConstants.gmbFilteredInboxLists) {
                    if (list != null && !list.getIsArchive()) {
                        list.setIsArchive(list.isCheckToArchive());
                        list.setCheckToArchive(false);
                    }
                }
                AppConstants.gmbFilteredInboxLists = getFilteredList(AppConstants.gmbFilteredInboxLists);
                imgMenu.setImageResource(R.drawable.ic_check_all);
                imgMenu.setTag("mark");
                isMarkClicked = false;
                socialGmbInboxAdapter.changeList(AppConstants.gmbFilteredInboxLists);

                if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                    linrNoData.setVisibility(View.GONE);
                } else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtReconnect.setVisibility(View.GONE);
                    txtNoData.setText(activity.getString(R.string.txtNoRecords));
                }
            }
        } else {

            // Error path. When the callback carries no request object, the error body is parsed
            // here; otherwise Utilities.handleApiFailureResponse takes it.
            Utilities.getInstance().dismissDialog(dialog, activity);

            if (request == null) {
                // Any pending loading row is dropped and paging resets to 1, so the next load
                // starts from the first page.
                if (AppConstants.gmbFilteredInboxLists.remove(null)) {
                    socialGmbInboxAdapter.notifyDataSetChanged();
                }
                SOCIAL_INBOX_PAGE_NO = 1;
                linrNoData.setVisibility(View.VISIBLE);
                try {

                    JSONObject errorObj = new JSONObject(response.errorBody().string());
                    // A 403 whose response has reconnect set to true shows the reconnect link with
                    // the server message, unless the user is a team member without the connect
                    // permission. Other 403 bodies show the message without the link. A 401 logs
                    // the user out. Other codes show the single reason's message when exactly one
                    // reason is given, and the top-level message otherwise.
                    if (response.code() == 403) {
                        if (errorObj.has("response")) {
                            JSONObject responseObj = errorObj.getJSONObject("response");
                            if (responseObj.has("reconnect")) {
                                if (responseObj.getBoolean("reconnect")) {
                                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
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
                            } else {
                                txtReconnect.setVisibility(View.GONE);
                                txtNoData.setText(responseObj.getString("message"));
                            }
                            Utilities.getInstance().showToast(activity, errorObj.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, errorObj.getString("message"));
                        }
                    } else if (response.code() == 401) {
                        Utilities.getInstance().logout(activity);
                    } else {
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtNoRecords));
                        if (errorObj.has("reasons") && errorObj.getJSONArray("reasons").length() > 0) {

                            if (errorObj.getJSONArray("reasons").length() == 1) {
                                JSONObject errObj = (JSONObject) errorObj.getJSONArray("reasons").get(0);
                                Utilities.getInstance().showToast(activity, errObj.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, errorObj.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(activity, errorObj.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // Reached for any parse failure, missing key or absent error body; each of
                    // these ends in the generic service-failure toast.
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                }
            } else {
                Utilities.getInstance().handleApiFailureResponse(activity, response);
            }
        }
    }

    /**
     * Network failure. Returns at once if the fragment is detached; otherwise it closes both busy
     * indicators, drops a pending loading row and shows the failure toast.
     */
    @Override
    public void onApiFailure(Throwable t) {
        if (activity == null) {
            return;
        }
        Utilities.getInstance().dismissDialog(dialog, activity);
        if (swipeRefrshLayout != null && swipeRefrshLayout.isRefreshing()) {
            swipeRefrshLayout.setRefreshing(false);
        }
        if (AppConstants.gmbFilteredInboxLists.remove(null)) {
            socialGmbInboxAdapter.notifyDataSetChanged();
        }

        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }


    /**
     * With the shared list empty, a later onCreateView that passes the feature gate sends a fresh
     * first-page request instead of reusing cached items.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        if (AppConstants.gmbFilteredInboxLists.size() > 0) {
            AppConstants.gmbFilteredInboxLists.clear();
        }
    }

    // when an activity gets attached
    @Override
    public void onAttach(Context context) {
        // The stored activity is used for views, dialogs, strings and toasts throughout, and
        // onCreateView depends on it being set.
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    // when an activity gets detached
    @Override
    public void onDetach() {
        // Clearing the field lets onApiFailure spot a callback that arrives after detach and
        // return early.
        super.onDetach();
        this.activity = null;
    }

    /**
     * Handles only the sign-in request code. ConnectAccountUtils receives the result data, this
     * fragment as callback target twice, the progress dialog, the selected unique id and the
     * stored page id, and getGooglePlusProfile carries the reconnect on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOOGLE_SIGN_IN) {
            ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity, data, this, dialog, this,INBOX_SELECTED_UNIQUE_ID,AppConstants.GPLUS_PAGE_ID);
            connectAccountUtils.getGooglePlusProfile();
        }
    }

}
