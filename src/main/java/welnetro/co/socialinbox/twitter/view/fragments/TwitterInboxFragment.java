/*
 * Shows the Twitter social inbox for one selected account and lets the user page through, filter,
 * mark as done, reconnect, or switch to another social inbox. On view creation it keeps the
 * unlocked Twitter accounts with inbox access from SqlShapedAccounts and selects the one at
 * AppConstants.SELECTED_TWTR_INBOX_POSITION. If the membership allows it, it asks InboxPresenter
 * for pages of 100 items. Replies to onApiSuccess(Response, Object) merge each page into
 * inboxLists and rebuild the static AppConstants.twtrFilteredInboxLists through the type and
 * archive filters held in filter_pos and archive_pos; the inbox adapter displays that static list.
 * Paging appends a null placeholder row that a later reply removes, and the mark-as-done flow runs
 * from the menu button through showAlert to an archive request whose CommonResponseBean reply
 * updates the checked items.
 */
package welnetro.co.socialinbox.twitter.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

import welnetro.co.accounts.model.SqlShapedAccounts;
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
import welnetro.co.socialinbox.gmb.view.fragments.GoogleMyBusinessInboxFragment;
import welnetro.co.socialinbox.twitter.view.adapters.SelectTwtrInboxPageAdapter;
import welnetro.co.socialinbox.twitter.view.adapters.SocialTwtrInboxAdapter;

/**
 * This fragment shows the twitter inbox screen with the mentions and messages of the selected twitter account, and
 * lets the user switch between accounts and to the other social inboxes.
 */
public class TwitterInboxFragment extends Fragment implements View.OnClickListener, ApiResponseHandlerWithRequest, ApiResponseHandler, SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout linrUpgrade, linrNoAcnts, linrCnctAcnts, linrAcntSlct, linrAcnts;
    public LinearLayout linrInbox;
    private EditText edtSearch;
    private ImageButton imgBtnClose, imgMenu, imgFilter;
    public ImageView imgProfPic, imgAcntTypeImg, imgAcntTypeTxt;
    public TextView txtAcntName, txtProfPic, txtAcntType;
    public LinearLayout linrNoData;
    private ImageView imgArrow;
    public RecyclerView recyclerView, recyclerViewInbox;
    private SocialTwtrInboxAdapter socialTwtrInboxAdapter;
    /**
     * Every eligible account, unfiltered; the search box only hands filtered copies to the account
     * adapter, so this list stays complete and clearing the search can restore it.
     */
    public List<AccountsListResponseBean.AccountsList> twtrAccountsBeanArrayList;
    /**
     * All inbox items loaded so far across pages, before any type or archive filtering; filter
     * changes rebuild the shown list from here. Null for a new instance until onCreateView,
     * onRefresh or a connect reply assigns it.
     */
    public List<InboxListResponseBean.List> inboxLists;
    public RelativeLayout reltvImg, reltvTxt;
    private RelativeLayout reltvSearch;
    private TextView txtNoData, txtReconnect, txtUpgrade, txtTrial, txtToolbar, txtNoAcntsDesc, txtUpgrdInfo;
    private Activity activity;
    private SelectTwtrInboxPageAdapter inboxPageAdapter;
    /**
     * True while the inbox is in selection mode: it is set when the menu button enters selection
     * mode with items loaded, and cleared once the archive reply has been applied.
     */
    public boolean isMarkClicked = false;
    /**
     * Login id of the selected account, sent with every inbox page request and with the archive
     * request.
     */
    public Integer SELECTED_ACCOUNT_ID;
    /**
     * Details copied from the selected account in onCreateView; INBOX_SELECTED_UNIQUE_ID is handed
     * to ConnectAccountUtils when the user reconnects.
     */
    public String INBOX_SELECTED_PROF_ID = "",
                  INBOX_SELECTED_UNIQUE_ID = "",
                  INBOX_SELECTED_PROF_PIC = "",
                  INBOX_SELECTED_NAME = "";
    /**
     * SOCIAL_INBOX_PAGE_NO is the next page to request and returns to 1 once the last page has
     * arrived. filter_pos is 0 for all, 1 for mentions, 2 for messages. archive_pos is 0 for all,
     * 1 for open items, 2 for done items, so the inbox starts on all types of open items.
     */
    public int SOCIAL_INBOX_PAGE_NO = 1, filter_pos = 0, archive_pos = 1;
    /**
     * Position of the current network in the switch sheet: 0 Facebook, 1 Twitter, 2 Google My
     * Business.
     */
    private int social_media_pos = 1;
    private SwipeRefreshLayout swipeRefrshLayout;
    /**
     * Passed to ConnectAccountUtils for the reconnect flow and hidden again whenever an API reply
     * arrives.
     */
    public WebView webView;

    /**
     * Both handler fields point back at this fragment (set in onCreateView), so replies to
     * presenter and connect calls come back to the two onApiSuccess overloads.
     */
    public InboxPresenter inboxPresenter;
    public ApiResponseHandler responseHandler;
    public ApiResponseHandlerWithRequest responseHandlerWithRequest;
    public MaterialDialog dialog;

    /**
     * Builds the screen in a fixed order: views first, then account selection, then adapters, then
     * the membership check that may start the first page request. Because initViews reads toolbar
     * views from the activity, this must run after onAttach has stored it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_socialinbox, container, false);
        initViews(view);
        initListeners();
        setFonts();

        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        /**
         * sets up toolbar and all interface visibilities
         */
        txtToolbar.setText(R.string.btnTwtrLogin);
        // The chevron on the toolbar title hints that tapping it opens the network switch sheet
        // handled by switchAccounts.
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
        imgFilter.setVisibility(View.VISIBLE);
        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.ic_check_all);
        // The tag drives the two-state menu button in onClick: "mark" enters selection mode and
        // "done" asks to archive the checked items.
        imgMenu.setTag("mark");
        isMarkClicked = false;

        twtrAccountsBeanArrayList = new ArrayList<>();
        // One progress dialog is reused for the first load, archive and reconnect, and is
        // dismissed by whichever reply or failure arrives.
        dialog = Utilities.getInstance().initDialog(activity, getString(R.string.progress_wait));

        inboxPresenter = new InboxPresenter();
        responseHandler = this;
        responseHandlerWithRequest = this;

        /**
         * gets all the unlocked twitter accounts with inbox access and selects the stored account position and shows
         * its details if there are any such accounts, else hides the inbox and shows the connect account button.
         */
        if (SqlShapedAccounts.all().size() > 0) {
            if (twtrAccountsBeanArrayList.size() > 0)
                twtrAccountsBeanArrayList.clear();

            for (AccountsListResponseBean.AccountsList accountsList : SqlShapedAccounts.all()) {
                // Each flag is checked with checkNullity before equals, so an account whose lock
                // or inbox flag is missing is left out instead of being compared.
                if (accountsList.getAccountType().equals("twitter") && !Utilities.getInstance().checkNullity(accountsList.getIsLocked()) && accountsList.getIsLocked().equals("N") && !Utilities.getInstance().checkNullity(accountsList.getInboxAccess()) && accountsList.getInboxAccess().equals("Y")) {
                    // Every kept account starts unchecked, so only the one at the stored position
                    // is marked as selected further down.
                    accountsList.setChecked(false);
                    twtrAccountsBeanArrayList.add(accountsList);
                }
            }
        }

        if (twtrAccountsBeanArrayList.size() > 0) {
            linrNoAcnts.setVisibility(View.GONE);
            linrInbox.setVisibility(View.VISIBLE);
            linrAcnts.setVisibility(View.VISIBLE);
            imgAcntTypeTxt.setImageResource(R.drawable.ic_twitter_bg);
            imgAcntTypeImg.setImageResource(R.drawable.ic_twitter_bg);
            txtAcntType.setText(getString(R.string.txtTwtrProf));

            // The stored position must be a valid index into this filtered list; with two eligible
            // accounts it must be 0 or 1.
            txtAcntName.setText(twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername());
            // The initial shown when there is no picture is set only for a non-empty username.
            if (!Utilities.getInstance().checkNullity(twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername())) {
                // The first character of the username becomes the placeholder initial, for example
                // "jdoe" gives "J".
                txtProfPic.setText(twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername().substring(0,1).toUpperCase());
            } else {
                txtProfPic.setText("");
            }

            if (!Utilities.getInstance().checkNullity(twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getProfilePicture())) {
                // The picture is fetched at 60x60 and center-cropped; the callback shows the image
                // on success and falls back to the initial if loading fails.
                Picasso
                        .with(activity)
                        .load(twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getProfilePicture())
                        .resize(60, 60)
                        .centerCrop()
                        .into(imgProfPic, new Callback() {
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

            // The selected account's ids are stored in fields so that later requests, reconnects
            // and archive calls use them without looking up the position again.
            twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).setChecked(true);
            SELECTED_ACCOUNT_ID = twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getLoginId();
            INBOX_SELECTED_PROF_ID = twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getProfileUniqueId();
            INBOX_SELECTED_UNIQUE_ID = twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getUniqueId();
            INBOX_SELECTED_NAME = twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername();
            INBOX_SELECTED_PROF_PIC = twtrAccountsBeanArrayList.get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getProfilePicture();
        } else {
            // With no eligible account, the connect button is hidden when ENTERPRISE_ID holds a
            // value other than "1". Otherwise a team member ("T") without connect permission ("N")
            // sees an explanation instead of the button.
            linrNoAcnts.setVisibility(View.VISIBLE);
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences))
                    && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                linrCnctAcnts.setVisibility(View.GONE);
            } else {
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                    linrCnctAcnts.setVisibility(View.GONE);
                    txtNoAcntsDesc.setText(activity.getString(R.string.txtTeamMmbrTwtrNtAllowed));
                } else
                    linrCnctAcnts.setVisibility(View.VISIBLE);
            }
            linrInbox.setVisibility(View.GONE);
        }

        // The account picker gets the full eligible list and this fragment; filter() later swaps
        // in narrowed lists through updateList.
        inboxPageAdapter = new SelectTwtrInboxPageAdapter(activity, twtrAccountsBeanArrayList, this);

        WrapContentLinearLayoutManager accountsLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(accountsLayoutManager);
        recyclerView.setAdapter(inboxPageAdapter);

        WrapContentLinearLayoutManager inboxLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerViewInbox.setLayoutManager(inboxLayoutManager);

        // The adapter is given the current static list object. Later code replaces
        // AppConstants.twtrFilteredInboxLists with new lists, so each replacement is followed by
        // changeList to hand the adapter the new object.
        socialTwtrInboxAdapter = new SocialTwtrInboxAdapter(activity, AppConstants.twtrFilteredInboxLists, this);
        recyclerViewInbox.setAdapter(socialTwtrInboxAdapter);

        /**
         * checks whether the membership has access to the social inbox. Without access, a panel owner sees the
         * upgrade information with buttons to upgrade or take a trial, while a team member only sees that it is
         * not allowed.
         */
        if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_SOCIAL_INBOX", "", MyApplication.sharedPreferences))) {
            // An unset SHOW_SOCIAL_INBOX only hides the inbox; the upgrade panel is left as the
            // layout defines it.
            linrInbox.setVisibility(View.GONE);
        } else if (SharedPreferencesHelper.getPreferences("SHOW_SOCIAL_INBOX", "", MyApplication.sharedPreferences).equals("Y")) {
            linrInbox.setVisibility(View.VISIBLE);
            linrUpgrade.setVisibility(View.GONE);

            // The filtered list is static and outlives this fragment, so it is fetched, when a
            // twitter account exists, for a new screen or an empty list. Coming back to this
            // screen with cached items shows the cached list.
            if (AppConstants.twtrFilteredInboxLists.size() == 0 || inboxLists == null) {
                inboxLists = new ArrayList<>();
            if (twtrAccountsBeanArrayList.size() > 0) {
                // The dialog opens only when a request is really sent, and is closed in
                // onApiSuccess or onApiFailure.
                Utilities.getInstance().showDialog(dialog);
                // Requests page SOCIAL_INBOX_PAGE_NO, which is 1 on a new instance, with 100 items
                // per page.
                inboxPresenter.getInboxList(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
            }
            }
        } else {
            linrInbox.setVisibility(View.GONE);
            linrUpgrade.setVisibility(View.VISIBLE);
            // A TEAMPANELID of "0" gives the upgrade button. The trial button is added only when
            // TRIAL_USED is "N" and MEMBERSHIP_ID is "1"; otherwise the user sees the upgrade text
            // alone.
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

        /**
         * filters the accounts list by user name as the search text changes.
         */
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        // Load-more appends a null row as the loading placeholder and requests the next page after
        // a 1000 ms delay. The reply removes that null again, either as the last element when the
        // page has items or with remove(null) when it is empty.
        socialTwtrInboxAdapter.setOnLoadMoreListener(() -> {
            AppConstants.twtrFilteredInboxLists.add(null);
            socialTwtrInboxAdapter.notifyItemInserted(AppConstants.twtrFilteredInboxLists.size()-1);

            // The delayed call passes this fragment directly, which is the same object as
            // responseHandlerWithRequest.
            new Handler().postDelayed(() -> inboxPresenter.getInboxList(TwitterInboxFragment.this, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100), 1000);
        });

        return view;
    }

    /**
     * imgMenu, imgFilter and txtToolbar belong to the activity's toolbar, so this fragment takes
     * over their clicks each time its view is created.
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
     * The toolbar title, menu and filter buttons are looked up in the activity, not in rootView,
     * which is why activity must already be set.
     */
    private void initViews(View rootView) {
        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);
        imgMenu = (ImageButton) activity.findViewById(R.id.imgMenu);
        imgFilter = (ImageButton) activity.findViewById(R.id.imgFilter);
        imgBtnClose = (ImageButton) rootView.findViewById(R.id.imgBtnClose);
        txtProfPic = (TextView) rootView.findViewById(R.id.txtProfPic);
        txtAcntType = (TextView) rootView.findViewById(R.id.txtAcntType);
        txtNoAcntsDesc = (TextView) rootView.findViewById(R.id.txtNoAcntsDesc);
        txtAcntName = (TextView) rootView.findViewById(R.id.txtAcntName);
        txtNoData = (TextView) rootView.findViewById(R.id.txtNoData);
        txtReconnect = (TextView) rootView.findViewById(R.id.txtReconnect);
        txtUpgrade = (TextView) rootView.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = (TextView) rootView.findViewById(R.id.txtUpgrdInfo);
        txtTrial = (TextView) rootView.findViewById(R.id.txtTrial);
        linrNoData = (LinearLayout) rootView.findViewById(R.id.linrNoData);
        linrAcntSlct = (LinearLayout) rootView.findViewById(R.id.linrAcntSlct);
        linrInbox = (LinearLayout) rootView.findViewById(R.id.linrInbox);
        linrUpgrade = (LinearLayout) rootView.findViewById(R.id.linrUpgrade);
        linrNoAcnts = (LinearLayout) rootView.findViewById(R.id.linrNoAcnts);
        linrCnctAcnts = (LinearLayout) rootView.findViewById(R.id.linrCnctAcnts);
        linrAcnts = (LinearLayout) rootView.findViewById(R.id.linrAcnts);
        reltvImg = (RelativeLayout) rootView.findViewById(R.id.reltvImg);
        reltvSearch = (RelativeLayout) rootView.findViewById(R.id.reltvSearch);
        reltvTxt = (RelativeLayout) rootView.findViewById(R.id.reltvTxt);
        imgProfPic = (ImageView) rootView.findViewById(R.id.imgProfPic);
        imgAcntTypeImg = (ImageView) rootView.findViewById(R.id.imgAcntTypeImg);
        imgAcntTypeTxt = (ImageView) rootView.findViewById(R.id.imgAcntTypeTxt);
        imgArrow = (ImageView) rootView.findViewById(R.id.imgArrow);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerViewInbox = rootView.findViewById(R.id.recyclerViewInbox);
        edtSearch = (EditText)rootView.findViewById(R.id.edtSearch);
        swipeRefrshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefrshLayout);
        webView = (WebView) rootView.findViewById(R.id.webView);
    }

    /**
     * Every text view listed gets the same Roboto Regular font file from assets.
     */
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow and the account row both switch to the account picker: the inbox list and
            // toolbar actions are hidden and the account list and search box are shown. A
            // successful inbox load reverses this.
            case R.id.imgArrow:
                linrNoData.setVisibility(View.GONE);
                swipeRefrshLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                reltvSearch.setVisibility(View.VISIBLE);
                imgMenu.setVisibility(View.GONE);
                imgFilter.setVisibility(View.GONE);
                break;

            case R.id.imgBtnClose:
                // Clearing the text fires afterTextChanged with "", which every username contains,
                // so the full account list returns.
                edtSearch.setText("");
                break;

            case R.id.imgFilter:
                showFilter();
                break;

            case R.id.imgMenu:
                // "mark" turns on selection mode only when inbox items are loaded, and refreshes
                // the rows so they can show their check state; "done" opens the confirmation in
                // showAlert.
                if (imgMenu.getTag().toString().equals("mark")) {
                    if (inboxLists != null && inboxLists.size() > 0) {
                        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
                        isMarkClicked = true;
                        imgMenu.setTag("done");
                        socialTwtrInboxAdapter.notifyDataSetChanged();
                    }
                } else if (imgMenu.getTag().toString().equals("done")) {
                    showAlert();
                }
                break;

            case R.id.linrAcntSlct:
                linrNoData.setVisibility(View.GONE);
                imgMenu.setVisibility(View.GONE);
                imgFilter.setVisibility(View.GONE);
                swipeRefrshLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                reltvSearch.setVisibility(View.VISIBLE);
                break;

            case R.id.linrCnctAcnts:
                // Opens the connect screen in R.id.container, passing "twitter_inbox" and
                // "connect_account" as the tag arguments to replaceFragment.
                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(),null, "twitter_inbox", "connect_account");
                break;

            case R.id.txtReconnect:
                // The same team-member rule as the no-accounts panel applies: role "T" with
                // PERM_CONNECT_ACNT "N" only gets a toast. Anyone else starts the Twitter
                // reconnect for the selected account's unique id.
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N"))
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                else
                    new ConnectAccountUtils(activity, INBOX_SELECTED_UNIQUE_ID, responseHandler, dialog, this, webView).connectTwitterAccount();
                break;

            case R.id.txtToolbar:
                switchAccounts();
                break;

            case R.id.txtTrial:
            case R.id.txtUpgrade:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(),null, "twitter_inbox", "upgrade");
                break;
        }
    }

    /**
     * searches for the corresponding account in the list of accounts and gets only those account which are available
     * for or related to the searched name.
     *
     * @param text to be searched for in the list.
     */
    private void filter(String text) {
        // Matches without regard to case and anywhere in the username, so "Doe" matches "jdoe"; an
        // empty text keeps every account.
        List<AccountsListResponseBean.AccountsList> tempAcntBeanList = new ArrayList<>();

        for (AccountsListResponseBean.AccountsList item : twtrAccountsBeanArrayList) {
            if (item.getAccountUsername().toLowerCase().contains(text.toLowerCase())) {
                tempAcntBeanList.add(item);
            }
        }

        inboxPageAdapter.updateList(tempAcntBeanList);
    }

    /**
     * Handles the replies that carry a request code: an InboxListResponseBean is a page of the
     * inbox, and a CommonResponseBean is the reply to the archive request.
     */
    @Override
    public void onApiSuccess(Response response, Object requestCode) {
        if (response.isSuccessful()) {
            if (response.body() instanceof InboxListResponseBean) {
                webView.setVisibility(View.GONE);
                linrInbox.setVisibility(View.VISIBLE);
                Utilities.getInstance().dismissDialog(dialog, activity);

                if (swipeRefrshLayout != null && swipeRefrshLayout.isRefreshing())
                    swipeRefrshLayout.setRefreshing(false);

                // A first-page reply, from the initial load, a refresh or a reconnect, empties
                // both lists first so the new page replaces the old items instead of being
                // appended.
                if (SOCIAL_INBOX_PAGE_NO <= 1) {
                    if (inboxLists != null && inboxLists.size() > 0)
                        inboxLists.clear();

                    if (AppConstants.twtrFilteredInboxLists.size() > 0)
                        AppConstants.twtrFilteredInboxLists.clear();
                }

                if (((InboxListResponseBean)response.body()).getResponse().getList().size() > 0) {
                    // On a later page the last element is the null placeholder added by load-more.
                    // Removing it and then notifying at the new size points at its old index; for
                    // example, with 101 rows the placeholder is at 100, the size drops to 100, and
                    // position 100 is removed.
                    if (SOCIAL_INBOX_PAGE_NO > 1) {
                        AppConstants.twtrFilteredInboxLists.remove(AppConstants.twtrFilteredInboxLists.size()-1);
                        socialTwtrInboxAdapter.notifyItemRemoved(AppConstants.twtrFilteredInboxLists.size());
                    }
                    // Requires inboxLists to be non-null, which onCreateView, onRefresh and the
                    // connect reply ensure before requesting.
                    inboxLists.addAll(((InboxListResponseBean)response.body()).getResponse().getList());

                    // The shown list is rebuilt from every loaded item, so the current type and
                    // archive filters also apply to the newly arrived page.
                    AppConstants.twtrFilteredInboxLists = getFilteredList(inboxLists);

                    if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                        linrNoData.setVisibility(View.GONE);
                    } else {
                        linrNoData.setVisibility(View.VISIBLE);
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(getString(R.string.txtNoRecords));
                    }
                } else if (SOCIAL_INBOX_PAGE_NO > 1) {
                    // a later page came back empty: only its loading row goes
                    AppConstants.twtrFilteredInboxLists.remove(null);
                } else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText(getString(R.string.txtNoRecords));
                    txtReconnect.setVisibility(View.GONE);
                }

                // More pages remain while limit times current page is below the total. With limit
                // 100 and 250 records, page 1 gives 100 < 250 and moves to page 2; page 3 gives
                // 300 < 250, false, so the counter resets to 1.
                if (((InboxListResponseBean) response.body()).getResponse().getPageLimit() * ((InboxListResponseBean) response.body()).getResponse().getCurrentPage() < ((InboxListResponseBean) response.body()).getResponse().getTotalRecords())
                    SOCIAL_INBOX_PAGE_NO ++;
                else
                    SOCIAL_INBOX_PAGE_NO = 1;

                // setLoaded is called only when another page remains, so after the last page
                // nothing re-arms load-more.
                if (SOCIAL_INBOX_PAGE_NO > 1)
                    socialTwtrInboxAdapter.setLoaded();

                socialTwtrInboxAdapter.changeList(AppConstants.twtrFilteredInboxLists);

                // Any inbox reply leaves the account picker and returns to the list with the
                // toolbar actions visible.
                recyclerView.setVisibility(View.GONE);
                swipeRefrshLayout.setVisibility(View.VISIBLE);
                reltvSearch.setVisibility(View.GONE);
                imgMenu.setVisibility(View.VISIBLE);
                imgFilter.setVisibility(View.VISIBLE);
            } else if (response.body() instanceof CommonResponseBean) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                // Each non-null, not yet archived item takes its check mark as its new archive
                // flag, then its check mark is cleared. The filtered list holds the same bean
                // objects as inboxLists, so these flags also hold when inboxLists is filtered
                // again.
                for (InboxListResponseBean.List bean : AppConstants.twtrFilteredInboxLists) {
                    if (bean != null && !bean.getIsArchive()) {
                        bean.setIsArchive(bean.isCheckToArchive());
                        bean.setCheckToArchive(false);
                    }
                }

                // Re-filtering with the default archive_pos of 1 drops the items that were just
                // marked done.
                AppConstants.twtrFilteredInboxLists = getFilteredList(AppConstants.twtrFilteredInboxLists);
                imgMenu.setImageResource(R.drawable.ic_check_all);
                imgMenu.setTag("mark");
                isMarkClicked = false;

                socialTwtrInboxAdapter.changeList(AppConstants.twtrFilteredInboxLists);
                if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                    linrNoData.setVisibility(View.GONE);
                } else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtReconnect.setVisibility(View.GONE);
                    txtNoData.setText(getString(R.string.txtNoRecords));
                }
            }
        } else {
            // Error replies: with a null request code the JSON error body is read here to fill the
            // no-data panel; otherwise handleApiFailureResponse deals with it.
            Utilities.getInstance().dismissDialog(dialog, activity);
            webView.setVisibility(View.GONE);
            if (requestCode == null) {
                // remove(null) returns true only if a load-more placeholder was present, so the
                // rows are refreshed only when one was really removed.
                if (AppConstants.twtrFilteredInboxLists.remove(null)) {
                    socialTwtrInboxAdapter.notifyDataSetChanged();
                }
                SOCIAL_INBOX_PAGE_NO = 1;
                linrNoData.setVisibility(View.VISIBLE);

                try {
                    // Any failure to read or parse the body, or a missing key, ends in the catch
                    // block with the generic service-failure toast.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    // A 403 with a "response" object shows its message. If its reconnect flag is
                    // true, the reconnect button appears, unless the user is a team member without
                    // connect permission, who gets the not-allowed text instead.
                    if (response.code() == 403) {
                        if (jsonObject.has("response")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");

                            if (jsonObject1.has("reconnect") && jsonObject1.getBoolean("reconnect")) {
                                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T") && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                                    txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                    txtReconnect.setVisibility(View.GONE);
                                } else {
                                    txtReconnect.setVisibility(View.VISIBLE);
                                    txtNoData.setText(jsonObject1.getString("message"));
                                }
                            } else {
                                txtReconnect.setVisibility(View.GONE);
                                txtNoData.setText(jsonObject1.getString("message"));
                            }

                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        }
                    } else if (response.code() == 401) {
                        // A 401 logs the user out instead of showing a message.
                        Utilities.getInstance().logout(activity);
                    } else {
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(getString(R.string.txtNoRecords));

                        // When exactly one reason is given, its own message is shown; with
                        // several, the top-level message is shown; with none, the top-level
                        // message as well.
                        if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                            if (jsonObject.getJSONArray("reasons").length() == 1)
                                Utilities.getInstance().showToast(activity, ((JSONObject)jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                            else
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        } else {
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
                }
            } else {
                Utilities.getInstance().handleApiFailureResponse(activity, response);
            }
        }
    }

    /**
     * Handles replies that carry no request code; only connect-account replies, in either bean
     * form, act on success.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof ConnectAcntResponseBean || response.body() instanceof ConnectAcntResponseBeanMongo) {
                List<String> notConnectedAccounts = new ArrayList<>();
                List<String> connectedAccounts = new ArrayList<>();

                // a Mongo ("M") company's answer comes in its own bean
                if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                    for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                        (account.getSuccess() ? connectedAccounts : notConnectedAccounts).add(account.getAccountUsername());
                    }
                } else if (((ConnectAcntResponseBean)response.body()).getResponse() != null) {
                    if (((ConnectAcntResponseBean)response.body()).getResponse().size() > 0) {
                        for (int i=0; i<((ConnectAcntResponseBean)response.body()).getResponse().size(); i++) {
                            if (!((ConnectAcntResponseBean)response.body()).getResponse().get(i).getSuccess()) {
                                notConnectedAccounts.add(((ConnectAcntResponseBean)response.body()).getResponse().get(i).getAccountUsername());
                            } else {
                                connectedAccounts.add(((ConnectAcntResponseBean)response.body()).getResponse().get(i).getAccountUsername());
                            }
                        }
                    }
                }

                if (notConnectedAccounts.size() > 0) {
                    // List.toString gives "[a, b]", and cutting the first and last characters
                    // leaves "a, b" for the toast. If any account failed, only the failed names
                    // are reported.
                    String notAccnt = notConnectedAccounts.toString();
                    StringBuilder notAccounts = new StringBuilder(notAccnt.substring(1, notAccnt.length()-1));

                    Utilities.getInstance().showToast(activity, getString(R.string.toast_sorry) + " " + notAccounts + " " + getString(R.string.toast_nt_cnctd));
                } else {
                    String conAccnt = connectedAccounts.toString();
                    StringBuilder conAccounts = new StringBuilder(conAccnt.substring(1, conAccnt.length()-1));

                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + conAccounts + " " + activity.getString(R.string.toast_sucsfly));
                }

                // After a connect reply the inbox list is reset and requested again for the
                // selected account.
                inboxLists = new ArrayList<>();
                inboxPresenter.getInboxList(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
            }
        } else {
            // An unsuccessful reply here only hides the web view, shows the no-data panel and
            // closes the dialog.
            webView.setVisibility(View.GONE);
            linrNoData.setVisibility(View.VISIBLE);
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    /**
     * The activity check matters because onDetach clears activity, and a network failure can
     * arrive after the fragment is gone.
     */
    @Override
    public void onApiFailure(Throwable throwable) {
        if (activity != null) {
            Utilities.getInstance().dismissDialog(dialog, activity);
            // Stops the pull-to-refresh spinner and drops any load-more placeholder so the list
            // does not keep a loading row after the failure.
            if (swipeRefrshLayout != null && swipeRefrshLayout.isRefreshing())
                swipeRefrshLayout.setRefreshing(false);
            if (AppConstants.twtrFilteredInboxLists.remove(null))
                socialTwtrInboxAdapter.notifyDataSetChanged();
            Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
        }
    }

    /**
     * Shows the filter dialog and filters the inbox posts for the selected filter and reloads the filtered posts
     * into the UI.
     */
    private void showFilter() {
        FilterTwtrInboxBottomSheetFragment bottomSheetFragment = new FilterTwtrInboxBottomSheetFragment();
        // The bundle carries the current type and archive positions to the sheet.
        Bundle bundle = new Bundle();
        bundle.putInt("filter_pos", filter_pos);
        bundle.putInt("archive_pos", archive_pos);

        // The chosen label is compared with string resources: category means 0, mentions 1,
        // messages 2. A label that matches none of them leaves filter_pos unchanged.
        bottomSheetFragment.setOnFilterItemClickedListener(key -> {
            if (key.equals(getString(R.string.txtCategoryBtn))) {
                filter_pos = 0;
            } else if (key.equals(getString(R.string.txtMentions))) {
                filter_pos = 1;
            } else if (key.equals(getString(R.string.txtMessages))) {
                filter_pos = 2;
            }

            // The shown list is emptied first, then rebuilt from inboxLists rather than from
            // itself, so items hidden by an earlier filter can come back.
            if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                AppConstants.twtrFilteredInboxLists.clear();
                socialTwtrInboxAdapter.notifyDataSetChanged();
            }

            // If nothing has been loaded, the shown list stays empty and the no-data panel
            // appears.
            if (inboxLists != null && inboxLists.size() > 0) {
                AppConstants.twtrFilteredInboxLists = getFilteredList(inboxLists);
                socialTwtrInboxAdapter.changeList(AppConstants.twtrFilteredInboxLists);
            }

            if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                linrNoData.setVisibility(View.GONE);
            } else {
                linrNoData.setVisibility(View.VISIBLE);
                txtReconnect.setVisibility(View.GONE);
                txtNoData.setText(getString(R.string.txtNoRecords));
            }
        });

        // The archive listener follows the same steps, with category meaning 0, inbox 1 and done
        // 2; here the list is cleared before the position is set, which gives the same result
        // because the rebuild happens afterwards.
        bottomSheetFragment.setOnArchiveItemClickedListener(key -> {
            if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                AppConstants.twtrFilteredInboxLists.clear();
                socialTwtrInboxAdapter.notifyDataSetChanged();
            }

            if (key.equals(getString(R.string.txtCategoryBtn))) {
                archive_pos = 0;
            } else if (key.equals(getString(R.string.txtInbox))) {
                archive_pos = 1;
            } else if (key.equals(getString(R.string.txtDone))) {
                archive_pos = 2;
            }

            if (inboxLists != null && inboxLists.size() > 0) {
                AppConstants.twtrFilteredInboxLists = getFilteredList(inboxLists);
                socialTwtrInboxAdapter.changeList(AppConstants.twtrFilteredInboxLists);
            }

            if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                linrNoData.setVisibility(View.GONE);
            } else {
                linrNoData.setVisibility(View.VISIBLE);
                txtReconnect.setVisibility(View.GONE);
                txtNoData.setText(getString(R.string.txtNoRecords));
            }
        });

        bottomSheetFragment.setArguments(bundle);
        // The sheet is shown in the activity's fragment manager, while the network switch sheet
        // uses this fragment's child manager.
        bottomSheetFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Filters the inbox list with the all/inbox/done filter and makes a new list with the remaining posts.
     *
     * @param list - list of posts to filter
     *
     * @return - list of remaining posts after filters
     */
    private List<InboxListResponseBean.List> getArchiveFilteredList(List<InboxListResponseBean.List> list) {
        List<InboxListResponseBean.List> archiveFilteredList = new ArrayList<>();

        // An archive_pos outside 0 to 2 matches no branch and returns an empty list.
        if (archive_pos == 0) {
            archiveFilteredList.addAll(list);
        } else if (archive_pos == 1) {
            for (InboxListResponseBean.List listBean : list) {
                // Null load-more placeholders are kept in the open-items view so a pending loading
                // row survives re-filtering.
                if (listBean == null || !listBean.getIsArchive()) {
                    archiveFilteredList.add(listBean);
                }
            }
        } else if (archive_pos ==2) {
            for (InboxListResponseBean.List listBean : list) {
                // The done view drops null placeholders, since a loading row only makes sense in
                // the open-items list.
                if (listBean != null && listBean.getIsArchive()) {
                    archiveFilteredList.add(listBean);
                }
            }
        }

        return archiveFilteredList;
    }

    /**
     * Filters the inbox list with the all/mentions/messages filter and then with the archive filter, and makes a new
     * list with the remaining posts.
     *
     * @param list - original list of the posts
     *
     * @return - list of posts after the filter has been applied
     */
    private List<InboxListResponseBean.List> getFilteredList(List<InboxListResponseBean.List> list) {
        List<InboxListResponseBean.List> filteredList = new ArrayList<>();

        if (filter_pos == 0) {
            filteredList.addAll(list);
        } else if (filter_pos == 1) {
            for (InboxListResponseBean.List listBean : list) {
                // Null placeholders pass the type filter; any other item must have a non-null
                // type, compared against "mention" and "conversation".
                if (listBean == null || listBean.getType().equals("mention")) {
                    filteredList.add(listBean);
                }
            }
        } else if (filter_pos == 2) {
            for (InboxListResponseBean.List listBean : list) {
                if (listBean == null || listBean.getType().equals("conversation")) {
                    filteredList.add(listBean);
                }
            }
        }

        return getArchiveFilteredList(filteredList);
    }

    /**
     * Pull-to-refresh restarts from page 1 with a new inboxLists; the reply then clears the shown
     * list because the page number is at most 1. Without a connection the spinner is stopped at
     * once.
     */
    @Override
    public void onRefresh() {
        SOCIAL_INBOX_PAGE_NO = 1;
        inboxLists = new ArrayList<>();

        if (Utilities.getInstance().isInternetConnected(activity))
            inboxPresenter.getInboxList(this, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
        else {
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(activity, getString(R.string.toast_no_internet));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // The toolbar views are shared with the activity, so their icons and title are set
            // again each time this screen resumes.
            if (imgFilter != null)
                imgFilter.setImageResource(R.drawable.ic_filter);

            if (imgMenu != null) {
                imgMenu.setImageResource(R.drawable.ic_check_all);
                txtToolbar.setText(R.string.btnTwtrLogin);
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
            }

            if (socialTwtrInboxAdapter != null) {
                // Filtering the already filtered list can only remove items, never bring back
                // hidden ones, and it gives the adapter a new list object through changeList.
                if (AppConstants.twtrFilteredInboxLists.size() > 0)
                    AppConstants.twtrFilteredInboxLists = getFilteredList(AppConstants.twtrFilteredInboxLists);

                socialTwtrInboxAdapter.changeList(AppConstants.twtrFilteredInboxLists);

                if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                    linrNoData.setVisibility(View.GONE);
                } else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtReconnect.setVisibility(View.GONE);
                    txtNoData.setText(getString(R.string.txtNoRecords));
                }
            }
        }
    }

    /**
     * Shows the alert to confirm the mark as done action and calls the api for marking the checked posts as done.
     */
    private void showAlert() {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.txtMarkDone))
                .content(activity.getString(R.string.alert_mark_done))
                .positiveText(activity.getString(R.string.btn_Yes))
                .negativeText(activity.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    if (Utilities.getInstance().isInternetConnected(activity)) {
                        InboxArchiveRequestBean archiveRequestBean = new InboxArchiveRequestBean();
                        List<InboxArchiveRequestBean.Id> archiveIds = new ArrayList<>();

                        for (InboxListResponseBean.List listBean : AppConstants.twtrFilteredInboxLists) {
                            if (listBean != null && listBean.isCheckToArchive()) {
                                archiveIds.add(new InboxArchiveRequestBean.Id(listBean.getId(), listBean.getType()));
                            }
                        }

                        archiveRequestBean.setIds(archiveIds);
                        archiveRequestBean.setArchive(true);
                        archiveRequestBean.setLoginId(SELECTED_ACCOUNT_ID);

                        // Inside the lambda the parameter named dialog is the confirmation dialog,
                        // so this.dialog is needed to reach the progress dialog field.
                        Utilities.getInstance().showDialog(this.dialog);
                        // A CommonResponseBean reply is handled in onApiSuccess(Response, Object),
                        // which applies the check marks as archive flags.
                        inboxPresenter.archive(responseHandlerWithRequest, archiveRequestBean);
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * switches to and loads the facebook or google my business inbox chosen from the social media list.
     */
    private void switchAccounts() {
        FilterSocialMediaInboxFragment bottomSheetFragment = new FilterSocialMediaInboxFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("social_media_pos", social_media_pos);

        bottomSheetFragment.setOnFilterItemClickedListener(key -> {
            if (key.equals(getString(R.string.txtFbLogin))) {
                social_media_pos = 0;

                if (AppConstants.twtrFilteredInboxLists.size() > 0)
                    AppConstants.twtrFilteredInboxLists.clear();

                FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
                // When the back stack holds exactly one entry, named "manage_posts", this fragment
                // is removed and that entry popped before the new inbox is opened. It passes
                // "manage_accounts" as the back tag only for role "C" lacking both view-post and
                // create-post permission, and "manage_posts" otherwise.
                if (fragmentManager.getBackStackEntryCount() == 1 && fragmentManager.getBackStackEntryAt(0).getName().equals("manage_posts")) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(this);
                    fragmentTransaction.commit();
                    fragmentManager.popBackStack();

                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences)) {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new FacebookInboxFragment(),null, "manage_accounts", "facebook_inbox");
                        } else {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new FacebookInboxFragment(),null, "manage_posts", "facebook_inbox");
                        }
                    } else {
                        Utilities.getInstance().replaceFragment(activity, R.id.container, new FacebookInboxFragment(),null, "manage_posts", "facebook_inbox");
                    }
                } else {
                    // In every other back-stack state the container is replaced directly, allowing
                    // state loss so the commit does not throw if state has already been saved.
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, new FacebookInboxFragment(), "facebook_inbox");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else if (key.equals(getString(R.string.btnTwtrLogin))) {
                social_media_pos = 1;
            } else if (key.equals(getString(R.string.txtGmb))) {
                social_media_pos = 2;

                if (AppConstants.twtrFilteredInboxLists.size() > 0)
                    AppConstants.twtrFilteredInboxLists.clear();

                FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
                // Same back-stack handling and role check as the Facebook branch, opening the
                // Google My Business inbox with the "gmb_inbox" tag.
                if (fragmentManager.getBackStackEntryCount() == 1 && fragmentManager.getBackStackEntryAt(0).getName().equals("manage_posts")) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(this);
                    fragmentTransaction.commit();
                    fragmentManager.popBackStack();

                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences)) {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new GoogleMyBusinessInboxFragment(),null, "manage_accounts", "gmb_inbox");
                        } else {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new GoogleMyBusinessInboxFragment(),null, "manage_posts", "gmb_inbox");
                        }
                    } else {
                        Utilities.getInstance().replaceFragment(activity, R.id.container, new GoogleMyBusinessInboxFragment(),null, "manage_posts", "gmb_inbox");
                    }
                } else {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, new GoogleMyBusinessInboxFragment(), "gmb_inbox");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });

        bottomSheetFragment.setArguments(bundle);
        // This sheet uses the child fragment manager, unlike the filter sheet, which uses the
        // activity's.
        bottomSheetFragment.show(getChildFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only for an Activity context; nearly every method uses it, and
        // onApiFailure checks it for null after onDetach.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
