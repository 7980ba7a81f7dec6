/*
 * Shows the inbox of one connected Facebook page account and lets the user filter it, mark items
 * done and switch to other inbox screens. onCreateView picks the eligible accounts from
 * SqlShapedAccounts, selects one by position, zeroes its unread count and asks InboxPresenter for
 * the first page. Replies arrive in onApiSuccess(Response, Object), which appends pages to
 * inboxLists and rebuilds the shared AppConstants.fbFilteredInboxLists through getFilteredList: a
 * type filter, then an archive filter. SocialFbInboxAdapter shows that shared list, so each path
 * that replaces it must hand the new list over with changeList. Reconnect replies come back
 * through onApiSuccess(Response).
 */
package welnetro.co.socialinbox.facebook.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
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
import welnetro.co.socialinbox.facebook.view.adapters.SelectFbInboxPageAdapter;
import welnetro.co.socialinbox.facebook.view.adapters.SocialFbInboxAdapter;
import welnetro.co.socialinbox.gmb.view.fragments.GoogleMyBusinessInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwitterInboxFragment;

/**
 * One fragment object acts as click listener, refresh listener and both API callback types, so
 * every request made here reports back into the onApiSuccess overloads and onApiFailure below.
 */
public class FacebookInboxFragment extends Fragment implements View.OnClickListener, ApiResponseHandlerWithRequest, ApiResponseHandler, SwipeRefreshLayout.OnRefreshListener {

    public TextView txtProfPic, txtAcntName;
    private TextView txtUpgrade, txtReconnect, txtTrial, txtUpgrdInfo, txtNoData, txtNoAcntsDesc;
    private LinearLayout linrNoAcnts, linrCnctAcnts, linrAcnts, linrInbox;
    public RecyclerView recyclerView, recyclerViewInbox;
    private SelectFbInboxPageAdapter inboxPageAdapter;
    private SocialFbInboxAdapter socialFbInboxAdapter;
    public RelativeLayout reltvImg, reltvTxt;
    public TextView txtAcntType, txtToolbar;
    public ImageView imgProfPic, imgAcntTypeImg, imgAcntTypeTxt;
    private RelativeLayout reltvSearch;
    private SwipeRefreshLayout swipeRefrshLayout;
    private EditText edtSearch;
    private ImageView imgArrow;
    public MaterialDialog dialog;
    /**
     * Accounts that may open this inbox, refilled from scratch in each onCreateView; the account
     * picker adapter is built on it and the search box filters it.
     */
    public List<AccountsListResponseBean.AccountsList> fbAccountsBeanArrayList;
    /**
     * Login id of the selected account, sent with every inbox page request and every archive
     * request.
     */
    public Integer SELECTED_ACCOUNT_ID;
    /**
     * Every inbox item fetched so far across pages, before any filtering; null until onCreateView
     * decides to fetch, and replaced by a new empty list on refresh and after a reconnect.
     */
    public List<InboxListResponseBean.List> inboxLists;
    private Activity activity;
    private LinearLayout linrUpgrade, linrAcntSlct, linrNoData;
    /**
     * True while the list is in selection mode, that is while imgMenu carries the tag "done";
     * reset to false after a successful archive.
     */
    public boolean isMarkClicked = false;
    private ImageButton imgBtnClose, imgMenu, imgFilter;
    /**
     * Copied from the selected account in onCreateView; the unique id is what a reconnect passes
     * to ConnectAccountUtils.
     */
    public String INBOX_SELECTED_PROF_ID = "", INBOX_SELECTED_UNIQUE_ID = "", INBOX_SELECTED_PROF_PIC = "", INBOX_SELECTED_NAME = "";
    public InboxPresenter inboxPresenter;
    /**
     * Next page to request. onApiSuccess moves it up by one while records remain and puts it back
     * to 1 once the last page has arrived, so 1 also means nothing is left to load.
     */
    public int SOCIAL_INBOX_PAGE_NO = 1;
    /**
     * filter_pos picks the item type (0 all, 1 comment, 2 post, 3 conversation) and archive_pos
     * the archive state (0 all, 1 not archived, 2 archived); these defaults show all types but
     * only unarchived items.
     */
    public int filter_pos = 0;
    public int archive_pos = 1;
    /**
     * Position of the chosen inbox in the picker sheet: 0 for the txtFbLogin entry, 1 for
     * btnTwtrLogin, 2 for txtGmb; it is passed back to the sheet as its current choice.
     */
    private int social_media_pos = 0;

    /**
     * Both fields are set to this fragment in onCreateView; the first fetch, the archive call and
     * ConnectAccountUtils go through them, while load-more and refresh pass this directly, which
     * is the same object.
     */
    public ApiResponseHandlerWithRequest responseHandlerWithRequest;
    public ApiResponseHandler responseHandler;
    /**
     * Created in onCreateView, handed to ConnectAccountUtils on reconnect, and fed activity
     * results in onActivityResult.
     */
    private CallbackManager callbackManager;

    /**
     * Builds the screen and starts the first fetch. Order matters: views are found, then listeners
     * and fonts use them, then the account list is built. The selected position, the header, the
     * badge count and the adapters come after that. The membership gate then decides between the
     * inbox and the upgrade panel. Only when the inbox is allowed, and nothing is cached, is a
     * request sent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_socialinbox, container, false);

        // Must exist before any reconnect click, since the reconnect helper receives it and
        // onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
        // initViews reads the toolbar views from the activity, so this relies on onAttach having
        // stored activity before the view is created.
        initViews(rootView);
        initListeners();
        setFonts();

        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        txtToolbar.setText(R.string.txtFbLogin);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);

        // The activity's toolbar menu button starts in "mark" mode; onClick reads the tag, not the
        // icon, to decide what a tap does.
        imgFilter.setVisibility(View.VISIBLE);
        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.ic_check_all);
        imgMenu.setTag("mark");
        isMarkClicked = false;

        fbAccountsBeanArrayList = new ArrayList<>();
        inboxPresenter = new InboxPresenter();
        // One progress dialog is shared by the list, archive and reconnect requests; each reply
        // path dismisses it.
        dialog = Utilities.getInstance().initDialog(activity, getString(R.string.progress_wait));
        responseHandler = this;
        responseHandlerWithRequest = this;

        // An account qualifies only with type "facebook-official", a non-null isLocked equal to
        // "N", and a non-null inboxAccess equal to "Y". Qualifying accounts start unchecked, so
        // that only the selected one is marked below.
        if (SqlShapedAccounts.all().size() > 0) {

            if (fbAccountsBeanArrayList.size() > 0) {
                fbAccountsBeanArrayList.clear();
            }

            for (AccountsListResponseBean.AccountsList accountsBean : SqlShapedAccounts.all()) {
                if (accountsBean.getAccountType().equals("facebook-official") && !Utilities.getInstance().checkNullity(accountsBean.getIsLocked())
                        && accountsBean.getIsLocked().equals("N")) {
                    if (!Utilities.getInstance().checkNullity(accountsBean.getInboxAccess()) && accountsBean.getInboxAccess().equals("Y")) {
                        accountsBean.setChecked(false);
                        fbAccountsBeanArrayList.add(accountsBean);
                    }
                }
            }
        }

        if (fbAccountsBeanArrayList.size() > 0) {

            // When the fragment was opened with a "loginId" argument, the selected position
            // becomes the index of the matching account; with several matches the last one wins.
            // With no match, the position left in AppConstants.SELECTED_FB_INBOX_POSITION by an
            // earlier screen is kept.
            if (getArguments() != null) {
                for (int i = 0; i < fbAccountsBeanArrayList.size(); i++) {
                    if (getArguments().getInt("loginId") == fbAccountsBeanArrayList.get(i).getLoginId()) {
                        AppConstants.SELECTED_FB_INBOX_POSITION = i;
                    }
                }
            }

            // Hides the no-accounts panel and shows the inbox and account header.
            linrNoAcnts.setVisibility(View.GONE);
            linrInbox.setVisibility(View.VISIBLE);
            linrAcnts.setVisibility(View.VISIBLE);

            imgAcntTypeTxt.setImageResource(R.drawable.ic_facebook_bg);
            imgAcntTypeImg.setImageResource(R.drawable.ic_facebook_bg);
            txtAcntType.setText(activity.getString(R.string.txtFbPage));

            // The header shows the selected account's name, letter avatar and picture.
            txtAcntName.setText(fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername());
            // The initial letter is the fallback avatar. It is shown only for a non-empty username.
            if (!Utilities.getInstance().checkNullity(fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername())) {
                txtProfPic.setText((fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername().substring(0, 1).toUpperCase()));
            } else {
                txtProfPic.setText("");
            }

            // Picasso loads the picture at 60x60, centre-cropped. Its callback shows the image row
            // on success and falls back to the letter row on error; with no picture URL the letter
            // row is shown at once.
            if (!Utilities.getInstance().checkNullity(fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfilePicture())) {
                Picasso.with(activity)
                        .load(fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfilePicture())
                        .resize(60, 60)
                        .centerCrop().into(imgProfPic, new Callback() {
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

            // The checked flag marks the selected page in the picker adapter, and the unread count
            // of the page being opened is cleared.
            fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).setChecked(true);
            fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).setInboxCount("0");
            // The selected account's ids, name and picture are copied to fields, so later requests
            // and the reconnect do not look the position up again.
            SELECTED_ACCOUNT_ID = fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getLoginId();
            INBOX_SELECTED_PROF_ID = fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfileUniqueId();
            INBOX_SELECTED_UNIQUE_ID = fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getUniqueId();
            INBOX_SELECTED_NAME = fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername();
            INBOX_SELECTED_PROF_PIC = fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfilePicture();

            fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).setInboxCount("0");

            // Recomputes the app-wide inbox badge. The opened account's count is zeroed in
            // AppConstants.accountsBeanArrayList as well. If any account still reads "99+" the
            // badge is "99+"; otherwise the counts are summed. Example: counts "0", "3" and "12"
            // give "15".
            boolean isInfinity = false;

            for (int j = 0; j < AppConstants.accountsBeanArrayList.size(); j++) {
                if (fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getLoginId().equals(AppConstants.accountsBeanArrayList.get(j).getLoginId())) {
                    AppConstants.accountsBeanArrayList.get(j).setInboxCount("0");
                }

                if (AppConstants.accountsBeanArrayList.get(j).getInboxCount().equals("99+")) {
                    isInfinity = true;
                }
            }

            // Reset before the sum because the loop below adds each count to the current value.
            AppConstants.INBOX_COUNT = "0";

            if (isInfinity) {
                AppConstants.INBOX_COUNT = "99+";
            } else {
                for (int j = 0; j < AppConstants.accountsBeanArrayList.size(); j++) {
                    // Each pass parses the running total back from its string form and adds the
                    // next account's count.
                    AppConstants.INBOX_COUNT = String.valueOf(Integer.parseInt(AppConstants.INBOX_COUNT) + Integer.parseInt(AppConstants.accountsBeanArrayList.get(j).getInboxCount()));
                }
            }

            // Only a HomeActivity host has the tab label, so the badge text is pushed only there
            // and only once that label exists.
            if (activity instanceof HomeActivity) {
                // to set inbox count in tab
                if (((HomeActivity) activity).txtInboxCount != null) {
                    (((HomeActivity) activity).txtInboxCount).setText(AppConstants.INBOX_COUNT);
                }
            }

        } else {
            // No eligible accounts. The connect option is hidden when ENTERPRISE_ID is set to
            // anything other than "1". It is also hidden for role "T" without PERM_CONNECT_ACNT,
            // which also shows the not-allowed text; otherwise it is offered.
            linrNoAcnts.setVisibility(View.VISIBLE);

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
            linrInbox.setVisibility(View.GONE);
        }

        // The picker adapter starts with the full account list; typing in the search box later
        // swaps in a filtered copy through updateList.
        inboxPageAdapter = new SelectFbInboxPageAdapter(activity, fbAccountsBeanArrayList, this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(inboxPageAdapter);

        recyclerViewInbox.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The inbox adapter starts with the shared static list. Later code assigns new list
        // objects to AppConstants.fbFilteredInboxLists, so each such assignment is followed by
        // changeList to keep the adapter in step.
        socialFbInboxAdapter = new SocialFbInboxAdapter(activity, AppConstants.fbFilteredInboxLists, this);
        recyclerViewInbox.setAdapter(socialFbInboxAdapter);

        // SHOW_SOCIAL_INBOX gates the inbox: empty or null hides it, any value but "Y" shows the
        // upgrade panel, and "Y" shows the inbox.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_SOCIAL_INBOX", "", MyApplication.sharedPreferences))) {

            if (!SharedPreferencesHelper.getPreferences("SHOW_SOCIAL_INBOX", "", MyApplication.sharedPreferences).equals("Y")) {
                linrInbox.setVisibility(View.GONE);
                linrUpgrade.setVisibility(View.VISIBLE);

                // With TEAMPANELID at its default "0", an upgrade button is shown, plus a trial
                // button when TRIAL_USED is "N" and MEMBERSHIP_ID is "1". Any other TEAMPANELID
                // hides both buttons and shows the team-member message.
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")) {
                    txtUpgrade.setVisibility(View.VISIBLE);

                    if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")
                            && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1")) {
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

                // A new screen, or an empty shared list, fetches the first page. Coming back to this
                // screen with cached items skips the request.
                if (AppConstants.fbFilteredInboxLists.size() == 0 || inboxLists == null) {
                    inboxLists = new ArrayList<>();
                    if (fbAccountsBeanArrayList.size() > 0) {
                        Utilities.getInstance().showDialog(dialog);
                        // First page of up to 100 items; the reply lands in onApiSuccess(Response,
                        // Object), which also dismisses the dialog shown here.
                        inboxPresenter.getInboxList(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
                    }
                }
            }
        } else {
            linrInbox.setVisibility(View.GONE);
        }

        // The search box filters the account picker by name, not the inbox items; clearing it
        // restores every account.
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

        // Load-more appends a null item as the loading row and inserts it into the adapter. It
        // asks for page SOCIAL_INBOX_PAGE_NO a second later. Each reply path removes that null
        // again: success on a later page, failure, or an error response.
        socialFbInboxAdapter.setOnLoadMoreListener(() -> {
            AppConstants.fbFilteredInboxLists.add(null);
            socialFbInboxAdapter.notifyItemInserted(AppConstants.fbFilteredInboxLists.size() - 1);
            //Load more data for reyclerview
            new Handler().postDelayed(() -> {
                inboxPresenter.getInboxList(this, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
            }, 1000);
        });
        return rootView;
    }

    /**
     * The toolbar title, menu and filter views belong to the activity layout rather than this
     * fragment, which is why onResume and setUserVisibleHint reset their icons and text each time
     * this screen comes back.
     */
    private void initViews(View rootView) {
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        imgBtnClose = rootView.findViewById(R.id.imgBtnClose);

        txtProfPic = rootView.findViewById(R.id.txtProfPic);
        txtAcntType = rootView.findViewById(R.id.txtAcntType);
        txtAcntName = rootView.findViewById(R.id.txtAcntName);
        txtNoData = rootView.findViewById(R.id.txtNoData);
        txtReconnect = rootView.findViewById(R.id.txtReconnect);
        txtUpgrade = rootView.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = rootView.findViewById(R.id.txtUpgrdInfo);
        txtNoAcntsDesc = rootView.findViewById(R.id.txtNoAcntsDesc);
        txtTrial = rootView.findViewById(R.id.txtTrial);

        linrNoData = rootView.findViewById(R.id.linrNoData);
        linrAcntSlct = rootView.findViewById(R.id.linrAcntSlct);
        linrInbox = rootView.findViewById(R.id.linrInbox);
        linrUpgrade = rootView.findViewById(R.id.linrUpgrade);
        linrNoAcnts = rootView.findViewById(R.id.linrNoAcnts);
        linrCnctAcnts = rootView.findViewById(R.id.linrCnctAcnts);
        linrAcnts = rootView.findViewById(R.id.linrAcnts);
        reltvImg = rootView.findViewById(R.id.reltvImg);
        reltvSearch = rootView.findViewById(R.id.reltvSearch);
        reltvTxt = rootView.findViewById(R.id.reltvTxt);
        imgProfPic = rootView.findViewById(R.id.imgProfPic);
        imgAcntTypeImg = rootView.findViewById(R.id.imgAcntTypeImg);
        imgAcntTypeTxt = rootView.findViewById(R.id.imgAcntTypeTxt);
        imgArrow = rootView.findViewById(R.id.imgArrow);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerViewInbox = rootView.findViewById(R.id.recyclerViewInbox);
        edtSearch = rootView.findViewById(R.id.edtSearch);
        swipeRefrshLayout = rootView.findViewById(R.id.swipeRefrshLayout);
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
     * Setting a click listener on the activity's toolbar views replaces any listener set earlier
     * on them, so taps there now come to this fragment.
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
     * Dispatches by view id; ids not listed fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBtnClose:
                // Clearing the text fires afterTextChanged, and filter("") keeps every account,
                // since every name contains the empty string.
                edtSearch.setText("");
                break;

            // Opens the account picker: the inbox, its toolbar actions and the no-data panel are
            // hidden. The inbox branch of onApiSuccess reverses this once the new account's items
            // arrive.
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

            // The upgrade and trial buttons both open the same membership screen.
            case R.id.txtUpgrade:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null,
                        "facebook_inbox", "upgrade");
                break;

            case R.id.txtTrial:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null,
                        "facebook_inbox", "upgrade");
                break;

            // Role "T" without PERM_CONNECT_ACNT only gets a toast. Otherwise the page is
            // reconnected by its unique id; the result comes back through responseHandler into
            // onApiSuccess(Response).
            case R.id.txtReconnect:
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                        && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                } else {
                    ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity, AppConstants.ID_FACEBOOK_PAGE, INBOX_SELECTED_UNIQUE_ID, callbackManager,
                            responseHandler, dialog, this);
                    connectAccountUtils.updateWithToken();
                }
                break;

            case R.id.linrCnctAcnts:
                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(), null,
                        "facebook_inbox", "connect_account");
                break;

            // The menu button has two states kept in its tag. In "mark", with at least one fetched
            // item, it enters selection mode and redraws the list. In "done", it asks to confirm
            // archiving the checked items.
            case R.id.imgMenu:
                if (imgMenu.getTag().toString().equals("mark")) {
                    if (inboxLists != null && inboxLists.size() > 0) {
                        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
                        isMarkClicked = true;
                        imgMenu.setTag("done");
                        socialFbInboxAdapter.notifyDataSetChanged();
                    }
                } else if (imgMenu.getTag().toString().equals("done")) {
                    showAlert();
                }
                break;

            case R.id.imgFilter:
                showFilter();
                break;
            case R.id.txtToolbar:
                switchAccounts();
                break;
        }
    }

    /**
     * Opens a bottom sheet to pick which inbox to show. Choosing the Facebook entry only records
     * the position; the other two entries clear the shared inbox cache and replace this fragment.
     */
    private void switchAccounts() {
        Bundle bundle;
        FilterSocialMediaInboxFragment filterBottomSheetFragment = new FilterSocialMediaInboxFragment();
        bundle = new Bundle();
        bundle.putInt("social_media_pos", social_media_pos);
        filterBottomSheetFragment.setOnFilterItemClickedListener(v -> {
            if (v.equals(getString(R.string.txtFbLogin))) {
                social_media_pos = 0;
            } else if (v.equals(getString(R.string.btnTwtrLogin))) {
                social_media_pos = 1;
                // The shared cache is cleared so that a later Facebook inbox finds it empty and
                // fetches again.
                if (AppConstants.fbFilteredInboxLists.size() > 0)
                    AppConstants.fbFilteredInboxLists.clear();
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                // With only a "manage_posts" entry on the back stack, this fragment is removed and
                // the stack popped before the new inbox is added. The new entry's back-stack name
                // is "manage_accounts" only for role "C" lacking both PERM_VIEW_POST and
                // PERM_CREATE_POST; otherwise it is "manage_posts". Both permissions default to
                // true.
                if (manager.getBackStackEntryCount() == 1 && manager.getBackStackEntryAt(0).getName().equals("manage_posts")) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                    manager.popBackStack();
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences)) {
                                Utilities.getInstance().replaceFragment(activity, R.id.container, new TwitterInboxFragment(), null,
                                        "manage_accounts", "twitter_inbox");
                            } else {
                                Utilities.getInstance().replaceFragment(activity, R.id.container, new TwitterInboxFragment(), null,
                                        "manage_posts", "twitter_inbox");
                            }
                        } else {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new TwitterInboxFragment(), null,
                                    "manage_posts", "twitter_inbox");
                        }
                    } else {
                        Utilities.getInstance().replaceFragment(activity, R.id.container, new TwitterInboxFragment(), null,
                                "manage_posts", "twitter_inbox");
                    }
                } else {
                    // Any other back stack: a plain replace with no back-stack entry, committed
                    // even if state was already saved.
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, new TwitterInboxFragment(), "twitter_inbox");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else if (v.equals(getString(R.string.txtGmb))) {
                // Same steps as the branch above, with GoogleMyBusinessInboxFragment in place of
                // TwitterInboxFragment.
                social_media_pos = 2;
                if (AppConstants.fbFilteredInboxLists.size() > 0)
                    AppConstants.fbFilteredInboxLists.clear();
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (manager.getBackStackEntryCount() == 1 && manager.getBackStackEntryAt(0).getName().equals("manage_posts")) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                    manager.popBackStack();
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", true, MyApplication.sharedPreferences)) {
                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences)) {
                                Utilities.getInstance().replaceFragment(activity, R.id.container, new GoogleMyBusinessInboxFragment(), null,
                                        "manage_accounts", "gmb_inbox");
                            } else {
                                Utilities.getInstance().replaceFragment(activity, R.id.container, new GoogleMyBusinessInboxFragment(), null,
                                        "manage_posts", "gmb_inbox");
                            }
                        } else {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, new GoogleMyBusinessInboxFragment(), null,
                                    "manage_posts", "gmb_inbox");
                        }
                    } else {
                        Utilities.getInstance().replaceFragment(activity, R.id.container, new GoogleMyBusinessInboxFragment(), null,
                                "manage_posts", "gmb_inbox");
                    }
                } else {
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, new GoogleMyBusinessInboxFragment(), "gmb_inbox");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
        filterBottomSheetFragment.setArguments(bundle);
        // Shown with the child fragment manager, while showFilter uses the activity's manager.
        filterBottomSheetFragment.show(getChildFragmentManager(), filterBottomSheetFragment.getTag());
    }

    /**
     * Case-insensitive substring match on the account name. Example: "sh" keeps "Shop Page" and
     * drops "Cafe". The match builds a new list and leaves fbAccountsBeanArrayList unchanged.
     */
    private void filter(String text) {
        List<AccountsListResponseBean.AccountsList> templist = new ArrayList<>();
        for (AccountsListResponseBean.AccountsList accountsBean : fbAccountsBeanArrayList) {
            if (accountsBean.getAccountUsername().toLowerCase().contains(text.toLowerCase())) {
                templist.add(accountsBean);
            }
        }
        inboxPageAdapter.updateList(templist);
    }

    /**
     * Handles inbox-page replies and archive replies; the body's class decides which.
     */
    @Override
    public void onApiSuccess(Response response, Object request) {

        if (response.isSuccessful()) {

            if (response.body() instanceof InboxListResponseBean) {

                // A pull-to-refresh shows its own spinner, so only that spinner is stopped; other
                // requests used the progress dialog.
                if (swipeRefrshLayout != null && swipeRefrshLayout.isRefreshing()) {
                    swipeRefrshLayout.setRefreshing(false);
                } else {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                }

                // Page 1 replaces whatever was shown before; later pages append.
                if (SOCIAL_INBOX_PAGE_NO <= 1) {
                    if (inboxLists.size() > 0)
                        inboxLists.clear();
                    if (AppConstants.fbFilteredInboxLists.size() > 0)
                        AppConstants.fbFilteredInboxLists.clear();
                }

                if (((InboxListResponseBean) response.body()).getResponse().getList().size() > 0) {

                    // On a later page the last entry is the null loading row added by load-more.
                    // After removal the list size equals that row's old index, which is why size()
                    // is passed to notifyItemRemoved.
                    if (SOCIAL_INBOX_PAGE_NO > 1) {
                        AppConstants.fbFilteredInboxLists.remove(AppConstants.fbFilteredInboxLists.size() - 1);
                        socialFbInboxAdapter.notifyItemRemoved(AppConstants.fbFilteredInboxLists.size());
                    }

                    inboxLists.addAll(((InboxListResponseBean) response.body()).getResponse().getList());

                    // The filtered list is rebuilt from every page fetched so far, so a new page
                    // is shown under the current type and archive filters.
                    AppConstants.fbFilteredInboxLists = getFilteredList(inboxLists);

                    if (AppConstants.fbFilteredInboxLists.size() > 0)
                        linrNoData.setVisibility(View.GONE);
                    else {
                        linrNoData.setVisibility(View.VISIBLE);
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtNoRecords));
                    }
                } else if (SOCIAL_INBOX_PAGE_NO > 1) {
                    // a later page came back empty: only its loading row goes
                    AppConstants.fbFilteredInboxLists.remove(null);
                } else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText(activity.getString(R.string.txtNoRecords));
                    txtReconnect.setVisibility(View.GONE);
                }

                // Paging rule: more remains while pageLimit times currentPage is below
                // totalRecords. Example with limit 100 and 250 records: page 1 gives 100 < 250, so
                // page 2 is next. Page 3 gives 300 >= 250, so the counter goes back to 1.
                if ((((InboxListResponseBean) response.body()).getResponse().getPageLimit() * ((InboxListResponseBean) response.body()).getResponse().getCurrentPage()) <
                        ((InboxListResponseBean) response.body()).getResponse().getTotalRecords())
                    SOCIAL_INBOX_PAGE_NO += 1;
                else
                    SOCIAL_INBOX_PAGE_NO = 1;

                // setLoaded is called only when another page remains.
                if (SOCIAL_INBOX_PAGE_NO > 1) {
                    socialFbInboxAdapter.setLoaded();
                }

                // Required because the shared list was replaced by a new object above.
                socialFbInboxAdapter.changeList(AppConstants.fbFilteredInboxLists);

                // Leaves the account picker, if it was open, and brings back the list and toolbar
                // actions.
                recyclerView.setVisibility(View.GONE);
                swipeRefrshLayout.setVisibility(View.VISIBLE);
                reltvSearch.setVisibility(View.GONE);
                imgMenu.setVisibility(View.VISIBLE);
                imgFilter.setVisibility(View.VISIBLE);

            } else if (response.body() instanceof CommonResponseBean) {

                // Archive reply. Each non-null item not yet archived takes its checked flag as its
                // new archive state and is unchecked. Re-filtering then drops the newly archived
                // items while archive_pos is 1.
                Utilities.getInstance().dismissDialog(dialog, activity);

                for (InboxListResponseBean.List list : AppConstants.fbFilteredInboxLists) {
                    if (list != null && !list.getIsArchive()) {
                        list.setIsArchive(list.isCheckToArchive());
                        list.setCheckToArchive(false);
                    }
                }

                AppConstants.fbFilteredInboxLists = getFilteredList(AppConstants.fbFilteredInboxLists);

                // Selection mode ends: the menu goes back to the "mark" state.
                imgMenu.setImageResource(R.drawable.ic_check_all);
                imgMenu.setTag("mark");
                isMarkClicked = false;

                socialFbInboxAdapter.changeList(AppConstants.fbFilteredInboxLists);

                if (AppConstants.fbFilteredInboxLists.size() > 0)
                    linrNoData.setVisibility(View.GONE);
                else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtReconnect.setVisibility(View.GONE);
                    txtNoData.setText(activity.getString(R.string.txtNoRecords));
                }
            }
        } else {
            // Error response. When no request object came with it, any loading row is removed and
            // paging restarts at page 1. The error body is then read as JSON to pick the message
            // shown.
            Utilities.getInstance().dismissDialog(dialog, activity);

            if (request == null) {
                if (AppConstants.fbFilteredInboxLists.remove(null)) {
                    socialFbInboxAdapter.notifyDataSetChanged();
                }
                SOCIAL_INBOX_PAGE_NO = 1;
                linrNoData.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    // 403: if the body's "response" object has "reconnect" true, a reconnect
                    // button is offered. Role "T" without PERM_CONNECT_ACNT sees the not-allowed
                    // text instead. In every 403 case the top-level "message" is toasted.
                    if (response.code() == 403) {
                        if (jsonObject.has("response")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            if (jsonObject1.has("reconnect") && jsonObject1.getBoolean("reconnect")) {
                                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")
                                        && SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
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
                        // 401 ends the session.
                        Utilities.getInstance().logout(activity);
                    } else {
                        txtReconnect.setVisibility(View.GONE);
                        txtNoData.setText(activity.getString(R.string.txtNoRecords));
                        // For other codes, a single entry in "reasons" supplies the toast text;
                        // several entries, or none, fall back to the top-level "message".
                        if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                            if (jsonObject.getJSONArray("reasons").length() == 1) {
                                JSONObject customResp = (JSONObject) jsonObject.getJSONArray("reasons").get(0);
                                Utilities.getInstance().showToast(activity, customResp.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading or parsing the error body ends here with the
                    // generic service-failure toast.
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                }
            } else {
                // Error responses that came with a request object are handled by the shared
                // failure handler.
                Utilities.getInstance().handleApiFailureResponse(activity, response);
            }
        }
    }

    /**
     * Reconnect reply. Account names are split by their success flag, and a toast names the failed
     * ones, or the reconnected ones when none failed. The inbox is then fetched again.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof ConnectAcntResponseBean || response.body() instanceof ConnectAcntResponseBeanMongo) {

                List<String> arrLstFail = new ArrayList<>();
                List<String> arrLstSuccess = new ArrayList<>();

                // a Mongo ("M") company's answer comes in its own bean
                if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                    for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                        (account.getSuccess() ? arrLstSuccess : arrLstFail).add(account.getAccountUsername());
                    }
                } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                    for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                            arrLstFail.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        } else {
                            arrLstSuccess.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        }
                    }
                }
                if (arrLstFail.size() > 0) {
                    // List.toString gives "[a, b]", and dropping the first and last characters
                    // leaves "a, b" for the toast.
                    String listString = arrLstFail.toString();
                    listString = listString.substring(1, listString.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + listString + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String listString = arrLstSuccess.toString();
                    listString = listString.substring(1, listString.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + listString + " " + activity.getString(R.string.toast_sucsfly));
                }

                // A fresh list, so the reply after reconnecting replaces the items from before.
                inboxLists = new ArrayList<>();
                inboxPresenter.getInboxList(responseHandlerWithRequest, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
            }
        } else {
            // An unsuccessful reconnect reply only shows the no-data panel and closes the dialog.
            linrNoData.setVisibility(View.VISIBLE);
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // activity is set only in onAttach; a reply arriving before the fragment is attached is
        // dropped.
        if (activity == null) {
            return;
        }
        Utilities.getInstance().dismissDialog(dialog, activity);
        if (swipeRefrshLayout != null && swipeRefrshLayout.isRefreshing()) {
            swipeRefrshLayout.setRefreshing(false);
        }
        // remove(null) reports whether a loading row was present, so the adapter is redrawn only
        // when one was taken out.
        if (AppConstants.fbFilteredInboxLists.remove(null)) {
            socialFbInboxAdapter.notifyDataSetChanged();
        }
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    /**
     * Opens the filter sheet. Both listeners work only on the already fetched inboxLists, with no
     * network call: they update filter_pos or archive_pos, rebuild the shared list and show the
     * no-data panel when nothing matches.
     */
    private void showFilter() {
        FilterFbInboxBottomSheetFragment filterBottomSheetFragment = new FilterFbInboxBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filter_pos", filter_pos);
        bundle.putInt("archive_pos", archive_pos);
        filterBottomSheetFragment.setOnFilterItemClickedListener(v -> {
            if (v.equals(activity.getString(R.string.txtCategoryBtn))) {
                filter_pos = 0;
            } else if (v.equals(activity.getString(R.string.txtComments))) {
                filter_pos = 1;
            } else if (v.equals(activity.getString(R.string.txtPosts))) {
                filter_pos = 2;
            } else if (v.equals(activity.getString(R.string.txtMessages))) {
                filter_pos = 3;
            }
            // The old list is cleared and the adapter told first, so with nothing fetched the
            // screen empties instead of keeping stale rows.
            if (AppConstants.fbFilteredInboxLists.size() > 0) {
                AppConstants.fbFilteredInboxLists.clear();
                socialFbInboxAdapter.notifyDataSetChanged();
            }
            if (inboxLists != null && inboxLists.size() > 0) {
                AppConstants.fbFilteredInboxLists = getFilteredList(inboxLists);
                socialFbInboxAdapter.changeList(AppConstants.fbFilteredInboxLists);
            }
            if (AppConstants.fbFilteredInboxLists.size() > 0)
                linrNoData.setVisibility(View.GONE);
            else {
                linrNoData.setVisibility(View.VISIBLE);
                txtReconnect.setVisibility(View.GONE);
                txtNoData.setText(activity.getString(R.string.txtNoRecords));
            }
        });
        filterBottomSheetFragment.setOnArchiveItemClickedListener(v -> {
            if (AppConstants.fbFilteredInboxLists.size() > 0) {
                AppConstants.fbFilteredInboxLists.clear();
                socialFbInboxAdapter.notifyDataSetChanged();
            }
            if (v.equals(activity.getString(R.string.txtCategoryBtn))) {
                archive_pos = 0;
            } else if (v.equals(activity.getString(R.string.txtInbox))) {
                archive_pos = 1;
            } else if (v.equals(activity.getString(R.string.txtDone))) {
                archive_pos = 2;
            }
            if (inboxLists != null && inboxLists.size() > 0) {
                AppConstants.fbFilteredInboxLists = getFilteredList(inboxLists);
                socialFbInboxAdapter.changeList(AppConstants.fbFilteredInboxLists);
            }
            if (AppConstants.fbFilteredInboxLists.size() > 0)
                linrNoData.setVisibility(View.GONE);
            else {
                linrNoData.setVisibility(View.VISIBLE);
                txtReconnect.setVisibility(View.GONE);
                txtNoData.setText(activity.getString(R.string.txtNoRecords));
            }
        });
        filterBottomSheetFragment.setArguments(bundle);
        filterBottomSheetFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), filterBottomSheetFragment.getTag());
    }

    /**
     * Filters by archive state. archive_pos 0 copies everything, null entries included; 1 keeps
     * non-null unarchived items and 2 archived ones. Any other value returns an empty list.
     */
    private List<InboxListResponseBean.List> getArchiveFilteredList(List<InboxListResponseBean.List> list) {
        List<InboxListResponseBean.List> inboxListTemp = new ArrayList<>();
        if (archive_pos == 0) {
            inboxListTemp.addAll(list);
        } else if (archive_pos == 1) {
            for (InboxListResponseBean.List mList : list) {
                if (mList != null && !mList.getIsArchive())
                    inboxListTemp.add(mList);
            }
        } else if (archive_pos == 2) {
            for (InboxListResponseBean.List mList : list) {
                if (mList != null && mList.getIsArchive())
                    inboxListTemp.add(mList);
            }
        }
        return inboxListTemp;
    }

    /**
     * Applies the type filter and then the archive filter, always into a new list. Example with
     * filter_pos 1 and archive_pos 1: of an unarchived comment, a post and an archived comment,
     * only the first remains.
     */
    private List<InboxListResponseBean.List> getFilteredList(List<InboxListResponseBean.List> list) {
        List<InboxListResponseBean.List> inboxListTemp = new ArrayList<>();
        if (filter_pos == 0) {
            inboxListTemp.addAll(list);
        } else if (filter_pos == 1) {
            for (InboxListResponseBean.List mList : list) {
                if (mList != null && mList.getType().equals("comment"))
                    inboxListTemp.add(mList);
            }
        } else if (filter_pos == 2) {
            for (InboxListResponseBean.List mList : list) {
                if (mList != null && mList.getType().equals("post"))
                    inboxListTemp.add(mList);
            }
        } else if (filter_pos == 3) {
            for (InboxListResponseBean.List mList : list) {
                if (mList != null && mList.getType().equals("conversation"))
                    inboxListTemp.add(mList);
            }
        }

        inboxListTemp = getArchiveFilteredList(inboxListTemp);
        return inboxListTemp;
    }

    /**
     * Pull-to-refresh starts over at page 1 with an empty list; with no connection it stops the
     * spinner and shows a toast instead.
     */
    @Override
    public void onRefresh() {
        SOCIAL_INBOX_PAGE_NO = 1;
        inboxLists = new ArrayList<>();
        if (Utilities.getInstance().isInternetConnected(activity))
            inboxPresenter.getInboxList(this, SELECTED_ACCOUNT_ID, SOCIAL_INBOX_PAGE_NO, 100);
        else {
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
        }
    }

    /**
     * Puts back the toolbar icons and title, which other screens share. Filtering again with
     * unchanged settings keeps the same items, minus any null loading row, so the cached list can
     * be redrawn without a fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            if (imgFilter != null)
                imgFilter.setImageResource(R.drawable.ic_filter);
            if (imgMenu != null) {
                imgMenu.setImageResource(R.drawable.ic_check_all);
                txtToolbar.setText(activity.getString(R.string.txtFbLogin));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
            }
            if (socialFbInboxAdapter != null) {
                if (AppConstants.fbFilteredInboxLists.size() > 0)
                    AppConstants.fbFilteredInboxLists = getFilteredList(AppConstants.fbFilteredInboxLists);
                socialFbInboxAdapter.changeList(AppConstants.fbFilteredInboxLists);
                if (AppConstants.fbFilteredInboxLists.size() > 0)
                    linrNoData.setVisibility(View.GONE);
                else {
                    linrNoData.setVisibility(View.VISIBLE);
                    txtReconnect.setVisibility(View.GONE);
                    txtNoData.setText(activity.getString(R.string.txtNoRecords));
                }
            }
        }
    }

    /**
     * Confirms marking done. On yes, the checked items of the shown list are sent as id and type
     * pairs with archive set to true. The reply is handled by the CommonResponseBean branch of
     * onApiSuccess.
     */
    private void showAlert() {
        new MaterialDialog.Builder(activity).title(activity.getString(R.string.txtMarkDone))
                .content(activity.getString(R.string.alert_mark_done))
                .positiveText(activity.getString(R.string.btn_Yes))
                .negativeText(activity.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    if (Utilities.getInstance().isInternetConnected(activity)) {

                        InboxArchiveRequestBean inboxArchive = new InboxArchiveRequestBean();
                        inboxArchive.setLoginId(SELECTED_ACCOUNT_ID);

                        List<InboxArchiveRequestBean.Id> listTemp = new ArrayList<>();
                        for (InboxListResponseBean.List list : AppConstants.fbFilteredInboxLists) {
                            if (list != null && list.isCheckToArchive())
                                listTemp.add(new InboxArchiveRequestBean.Id(list.getId(), list.getType()));
                        }

                        inboxArchive.setIds(listTemp);
                        inboxArchive.setArchive(true);
                        inboxArchive.setLoginId(SELECTED_ACCOUNT_ID);

                        // Inside this lambda, dialog names the confirmation dialog parameter, so
                        // this.dialog is needed to reach the progress dialog field.
                        Utilities.getInstance().showDialog(this.dialog);
                        inboxPresenter.archive(responseHandlerWithRequest, inboxArchive);

                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Forwards activity results to the callback manager, so the Facebook SDK callbacks registered
     * on it receive them.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Emptying the shared cache means a later onCreateView fetches again, and a later onResume
     * shows the no-data panel until then.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppConstants.fbFilteredInboxLists.size() > 0)
            AppConstants.fbFilteredInboxLists.clear();
    }

    /**
     * Stores the host activity, which view setup, dialogs, toasts and the early return in
     * onApiFailure all depend on.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * When this page becomes visible, the shared toolbar is reset and the activity may rotate
     * freely. txtToolbar is found together with imgMenu in initViews, so the imgMenu check also
     * covers it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (imgFilter != null)
                imgFilter.setImageResource(R.drawable.ic_filter);
            if (imgMenu != null) {
                imgMenu.setImageResource(R.drawable.ic_check_all);
                txtToolbar.setText(activity.getString(R.string.txtFbLogin));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_chevron_down), null);
            }
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
