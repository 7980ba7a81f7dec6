/*
 * Shows a two-column grid of social account types the user can connect, and completes the sign-in
 * flows that return here. onAttach stores the host activity. onCreateView then sets up the sign-in
 * clients, the shared toolbar and the list, and calls connectAccounts, which builds a fixed
 * catalogue, filters it by the stored role and hands it to the adapter; pull-to-refresh rebuilds
 * it. Sign-in screens report back through onActivityResult, which offers each result to the
 * Facebook, Pinterest, VK and Google handlers in turn. The server's connect reply lands in
 * onApiSuccess or onApiFailure, which report per-account outcomes and then either request default
 * time slots or return to ManageAccountsFragment.
 */
package welnetro.co.accounts.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.gson.Gson;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.Utils;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.ConnectAccountBean;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.adapters.ConnectAccountsAdapter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.CommonAPIs;
import welnetro.co.extras.utils.ItemOffsetDecoration;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentGridLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;

/**
 * Acts as its own refresh listener and API response handler, so the swipe layout and
 * ConnectAccountUtils call back into this same instance.
 */
public class ConnectAccountFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ApiResponseHandler {

    private RecyclerView recyclerView;
    /**
     * The full catalogue. connectAccounts refills it on every load and gives the adapter a
     * separate filtered list through changeList.
     */
    private ArrayList<ConnectAccountBean.Account> accountArrayList = null;
    /**
     * Public because onActivityResult and onConfigurationChanged read its GOOGLE_SIGN_IN code, its
     * fragment and its accounts_dialog members.
     */
    public ConnectAccountsAdapter connectAccountsAdapter = null;
    public SwipeRefreshLayout swipeRefrshLayout;
    private ImageButton imgMenu, imgFilter;
    private TextView txtToolbar;
    /**
     * Set only in onAttach. Nearly every method here uses it for resources, toasts, dialogs and
     * fragment transactions, so they all assume the fragment is attached.
     */
    private Activity activity;
    /**
     * Facebook callback registry, created in onCreateView and given every activity result in
     * onActivityResult.
     */
    public CallbackManager callbackManager;
    /**
     * Stays null when PDKClient.getInstance throws, which makes onActivityResult skip the
     * Pinterest branch.
     */
    public PDKClient pdkClient = null;
    public GoogleSignInClient googleSignInClient;
    public WebView webView;
    /**
     * Holds this fragment so the anonymous VK callback in onActivityResult can pass the fragment
     * as the API handler; inside that callback, this would be the callback.
     */
    public ApiResponseHandler responseHandler;
    /**
     * One progress dialog shared with ConnectAccountUtils and setDefaultTimeSlots; onApiSuccess
     * and onApiFailure dismiss it when they end the flow here.
     */
    public MaterialDialog dialog;

    /**
     * The framework needs a public no-argument constructor to recreate fragments, so all setup
     * happens in the lifecycle callbacks instead.
     */
    public ConnectAccountFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created before any sign-in can start, so onActivityResult always has a manager to pass
        // Facebook results to.
        callbackManager = CallbackManager.Factory.create();

        try {
            pdkClient = PDKClient.getInstance();
        } catch (Exception ex){

        }

        /** Configure Google SignIn options */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.gplus_client_id), true)
                .requestScopes(new Scope("https://www.googleapis.com/auth/business.manage"))
                .requestEmail()
                .build();

        /** Google SignIn Google Client*/
        googleSignInClient = GoogleSignIn.getClient(activity, gso);

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_connectaccounts, container, false);
        // Logs a screen view under the given name each time the view is created, including after
        // recreation.
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Connect Accounts Screen");

        // initViews must run first, because initListeners, setFonts and the toolbar and list setup
        // below all use the views it finds.
        initViews(v);
        initListeners();
        setFonts();

        // Created before any connect flow can start, since the VK and Google callbacks and
        // onApiSuccess all rely on this dialog.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        responseHandler = this;

        txtToolbar.setText(R.string.txtCnctSoclNtwrk);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Replaces any click listener another screen left on the shared toolbar title with one
        // that does nothing.
        txtToolbar.setOnClickListener(view -> {

        });

        swipeRefrshLayout.setColorSchemeResources(R.color.blue);
        // INVISIBLE keeps the menu button's space in the toolbar, while imgFilter is set to GONE
        // elsewhere and gives up its space.
        imgMenu.setVisibility(View.INVISIBLE);
        accountArrayList = new ArrayList<>();
        // The adapter starts out backed by the empty list; connectAccounts later passes it the
        // filtered list through changeList.
        connectAccountsAdapter = new ConnectAccountsAdapter(activity, accountArrayList, this);
        // Two tiles per row.
        final WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, 8);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerView.setAdapter(connectAccountsAdapter);

        // When offline on first show, only a toast appears and the grid stays empty until a
        // refresh runs while connected.
        if (Utilities.getInstance().isInternetConnected(activity)) {
            connectAccounts();
        } else {
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
        }

        return v;
    }

    private void initListeners() {
        swipeRefrshLayout.setOnRefreshListener(this);
    }

    private void initViews(View v) {
        // The toolbar and its buttons belong to the host activity's layout, so they are shared
        // with other screens and need activity to be set; the list, swipe layout and web view come
        // from this fragment's own view.
        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);
        imgMenu = (ImageButton) activity.findViewById(R.id.imgMenu);
        imgFilter = (ImageButton) activity.findViewById(R.id.imgFilter);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        swipeRefrshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefrshLayout);
        webView = (WebView) v.findViewById(R.id.webView);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while the view fields are still null, hence each null
        // check. When the fragment becomes visible it restores this screen's toolbar title and
        // hides the menu and filter buttons.
        if (isVisibleToUser) {
            if (imgMenu != null) imgMenu.setVisibility(View.INVISIBLE);
            if (txtToolbar != null) {
                txtToolbar.setText(R.string.txtCnctSoclNtwrk);
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (imgFilter != null) imgFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter button is shared with other screens, so it is hidden again on every resume.
        if (imgFilter != null) imgFilter.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        // Online, connectAccounts rebuilds the list and stops the spinner itself.
        if (Utilities.getInstance().isInternetConnected(activity)) {
            connectAccounts();
        } else {
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            // Offline, connectAccounts is not called, so the spinner has to be stopped here or it
            // would keep running.
            swipeRefrshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the catalogue entirely from string resources, literals and stored preferences, then
     * shows the filtered result and stops the refresh spinner.
     */
    private void connectAccounts() {

        // Cleared so that a refresh does not append a second copy of every account.
        if (accountArrayList.size() > 0)
            accountArrayList.clear();

        // Slots 6 and 7 add nothing, so a full build yields 10 accounts, in slot order. Slot 11
        // falls through to the final else branch.
        for (int i = 0; i < 12; i++) {

            if (i == 0) {

                // Every account has the same shape: one AccountDatum with an empty first value,
                // holding one DataField made of a label string and a redirect URL.
                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        getString(R.string.txtCnctProfile),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Ftwitter")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_TWITTER,
                        activity.getString(R.string.txtTwtrProf),
                        "twitter",
                        accountDatumList)
                );

            } else if (i == 1) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctNew),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Ffacebook%253Ftype%253Dpage"
                ));
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_FACEBOOK_PAGE,
                        activity.getString(R.string.txtFbPage),
                        "facebook-official",
                        accountDatumList)
                );

            } else if (i == 2) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctNew),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Ffacebook%253Ftype%253Dgroup")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_FACEBOOK_GROUP,
                        activity.getString(R.string.txtFbGroup),
                        "users",
                        accountDatumList)
                );

            } else if (i == 3) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctProfile),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Flinkedin")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_LINKEDIN,
                        activity.getString(R.string.txtLnkdInPrfl),
                        "linkedin",
                        accountDatumList)
                );

            } else if (i == 4) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctNewLnkdIn),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Flinkedin%253Ftype%253Dpage")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_LINKEDIN_PAGE,
                        activity.getString(R.string.txtLnkdInPage),
                        "suitcase",
                        accountDatumList)
                );

            } else if (i == 5) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctBoard),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Fpinterestauth")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_PINTEREST_BOARD,
                        activity.getString(R.string.txtPinBoard),
                        "pinterest-p",
                        accountDatumList)
                );

            } else if (i == 6) {
                // No account type is offered in this slot
            } else if (i == 7) {
                // No account type is offered in this slot
            } else if (i == 8) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctBlog),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Ftumblrauth")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_TUMBLR_BLOG,
                        activity.getString(R.string.txtTumblrBlog),
                        "tumblr",
                        accountDatumList)
                );

            } else if (i == 9) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctProfile),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Finstamoblogin")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_INSTAGRAM,
                        activity.getString(R.string.txtInsta),
                        "instagram",
                        accountDatumList)
                );

            } else if (i == 10) {

                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctProfile),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Ftiktokmoblogin")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                // The display name here is a fixed literal rather than a string resource like the
                // other entries.
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_TIKTOK,
                        "TikTok",
                        "tik-tok",
                        accountDatumList)
                );

            } else {

                // Reached only when i is 11, so this branch adds exactly one account per build.
                List<ConnectAccountBean.AccountDatum> accountDatumList = new ArrayList<>();
                List<ConnectAccountBean.DataField> dataFieldList = new ArrayList<>();
                dataFieldList.add(new ConnectAccountBean.DataField(
                        activity.getString(R.string.txtCnctNewLoc),
                        "https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Fgoogleauth%253Ftype%253Dpage")
                );
                accountDatumList.add(new ConnectAccountBean.AccountDatum("", dataFieldList));
                accountArrayList.add(new ConnectAccountBean.Account(
                        AppConstants.ID_BUSINESS,
                        activity.getString(R.string.txtGoglLocation),
                        "briefcase",
                        accountDatumList)
                );

            }
        }

        /** Role "C" only sees the account types whose ids are stored in SM_ACNT_ID_LIST */
        Gson gson = new Gson();
        List<ConnectAccountBean.Account> accountsBeans = new ArrayList<>();

        // Only role "C" is filtered. Any other role, including a missing one read as "", sees
        // every account.
        if(SharedPreferencesHelper.getPreferences("ROLE","", MyApplication.sharedPreferences).equals("C")) {

            // If checkNullity flags the stored string, or it parses to an empty array,
            // accountsBeans stays empty and a role "C" user sees no tiles at all.
            if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SM_ACNT_ID_LIST", "", MyApplication.sharedPreferences))
                && gson.fromJson(SharedPreferencesHelper.getPreferences("SM_ACNT_ID_LIST", "", MyApplication.sharedPreferences), String[].class).length > 0) {

                // The preference holds a JSON string array, and ids are compared as strings, so an
                // account whose id is 3 matches only the entry "3".
                List<String> accountsIds = new ArrayList<String>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("SM_ACNT_ID_LIST", "", MyApplication.sharedPreferences), String[].class)));

                // The outer loop walks the stored ids, so output follows their order rather than
                // slot order: a stored ["9","1"] lists the account with id 9 before the one with
                // id 1. An id stored twice adds its account twice, and ids with no matching
                // account are skipped.
                for (int i = 0; i < accountsIds.size(); i++) {

                    for (int k = 0; k < accountArrayList.size(); k++) {

                        if (String.valueOf(accountArrayList.get(k).getAccountId()).equals(accountsIds.get(i))) {
                            accountsBeans.add(accountArrayList.get(k));
                        }
                    }
                }
            }
        }else{
            // Other roles get the whole catalogue in slot order.
            accountsBeans.addAll(accountArrayList);
        }

        // The adapter receives accountsBeans, a new list, rather than accountArrayList.
        connectAccountsAdapter.changeList(accountsBeans);
        // Ends a pull-to-refresh; when online, onRefresh relies on this call to stop the spinner.
        swipeRefrshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is offered to every handler below in turn, with no early return, so the
        // order of these blocks is also the order of their side effects.
        super.onActivityResult(requestCode, resultCode, data);

        /** Facebook */
        if (callbackManager != null) {
            // Passed on unconditionally; the manager hands it to whatever Facebook login callback
            // was registered with it.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        /** Pinterest */
        if (pdkClient != null && data != null && data.hasExtra("PDKCLIENT_EXTRA_RESULT")) {
            // The PDKCLIENT_EXTRA_RESULT extra is a redirect URL whose query parameters carry
            // either the token or an error.
            Uri responseUrl = Uri.parse(data.getStringExtra("PDKCLIENT_EXTRA_RESULT"));
            if (responseUrl != null) {
                if (responseUrl.getQueryParameter("access_token") != null) {
                    String accessToken = responseUrl.getQueryParameter("access_token");
                    try {
                        // Stored in a static field on AppConstants, so the token is visible across
                        // the app and outlives this fragment.
                        AppConstants.PINTEREST_ACCESSTOKEN = URLDecoder.decode(accessToken, "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        Utils.loge(ex.getLocalizedMessage());
                        AppConstants.PINTEREST_ACCESSTOKEN = "";
                    }
                }
                // Checked after the token, so a URL that carries both access_token and error
                // leaves the token empty.
                if (responseUrl.getQueryParameter("error") != null) {
                    AppConstants.PINTEREST_ACCESSTOKEN = "";
                }
            }
            // Called after the static token is set, so anything the client does in response
            // already sees the new value.
            pdkClient.onOauthResponse(requestCode, resultCode, data);
        }

        /** VK */
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // When a VK token arrives, ConnectAccountUtils fetches the VK profile for the
                // current AppConstants.ACCOUNT_ID and reports back through responseHandler and the
                // shared dialog.
                ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity, res, AppConstants.ACCOUNT_ID,
                        "", responseHandler, dialog,
                        connectAccountsAdapter.fragment);
                connectAccountUtils.getVkProfile();
            }

            @Override
            public void onError(VKError error) {
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        /** Google Plus */
        if (requestCode == connectAccountsAdapter.GOOGLE_SIGN_IN) {
            ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity, data, this, dialog,
                    this, "", "");
            connectAccountUtils.getGooglePlusProfile();
        }
    }

    /**
     * Saves no state; a recreated fragment rebuilds its list in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses any accounts dialog the adapter has open whenever the configuration changes.
        Utilities.getInstance().dismissDialog(connectAccountsAdapter.accounts_dialog, activity);
    }

    /** Get new accounts API Response */
    @Override
    public void onApiSuccess(Response response) {

        // Both response types get the same handling; they differ only in the body class and in
        // which static account list is cleared. A reply without a success status goes to the final
        // else.
        if (response.isSuccessful()) {

            if(response.body() instanceof ConnectAcntResponseBean){

                // Per-account results are split into usernames that failed, usernames that
                // succeeded, and the login ids of the successes.
                List<String> failureUserList = new ArrayList<String>();
                List<String> successUserList = new ArrayList<String>();
                List<Integer> accountIDsList = new ArrayList<>();

                if (((ConnectAcntResponseBean) response.body()).getResponse() != null &&
                        ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {

                    for (int j = 0; j < ((ConnectAcntResponseBean) response.body()).getResponse().size(); j++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(j).getSuccess()) {
                            failureUserList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(j).getAccountUsername());
                        } else {
                            successUserList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(j).getAccountUsername());
                            accountIDsList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(j).getLoginId());
                        }
                    }
                }

                // Failures take priority: if any account failed, only the failure toast shows,
                // even when others succeeded.
                if (failureUserList.size() > 0) {

                    // List.toString gives "[a, b]", and substring(1, length - 1) strips the
                    // brackets to leave "a, b". The size check above guarantees at least one name.
                    String str = failureUserList.toString();
                    String formatedString = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " "
                            + formatedString + " " + activity.getString(R.string.toast_nt_cnctd));

                } else if (successUserList.size() > 0) {

                    String str = successUserList.toString();
                    String formatedString = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_cnctd) + " "
                            + formatedString + " " + activity.getString(R.string.toast_sucsfly));

                }

                // Clears the shared static account list, so code that reads it later no longer
                // sees the accounts held before this connect.
                if (AppConstants.accountsBeanArrayList.size() > 0) {
                    AppConstants.accountsBeanArrayList.clear();
                }

                // When any login succeeded, setDefaultTimeSlots takes over the flow and receives
                // the dialog. Only when none succeeded is the dialog dismissed and navigation done
                // here.
                if (accountIDsList.size() > 0) {

                    CommonAPIs.getInstance().setDefaultTimeSlots(activity, accountIDsList, dialog, false);

                } else {

                    Utilities.getInstance().dismissDialog(dialog, activity);
                    // Fragment transactions after the state is saved throw IllegalStateException,
                    // so navigation is skipped entirely once state has been saved.
                    if (!isStateSaved()) {

                        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

                        // Pops every back stack entry: with 3 entries, i runs 3, 2, 1, and three
                        // immediate pops empty the stack before the replacement.
                        for (int i = fm.getBackStackEntryCount(); i > 0; --i) {
                            fm.popBackStackImmediate();
                        }
                        // Role "C" users without PERM_VIEW_POST get null in place of
                        // "manage_posts"; everyone else gets "manage_posts".
                        if(SharedPreferencesHelper.getPreferences("ROLE","", MyApplication.sharedPreferences).equals("C") &&
                                !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST",false, MyApplication.sharedPreferences)) {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, (Fragment) new ManageAccountsFragment(), null, null, "manage_accounts");
                        }else{
                            Utilities.getInstance().replaceFragment(activity, R.id.container, (Fragment) new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                        }
                    }
                }

            }else if(response.body() instanceof ConnectAcntResponseBeanMongo){

                // Same steps as the branch above, for the other response type; a change to one
                // branch needs the same change in the other to keep both flows alike.
                List<String> failureUserList = new ArrayList<String>();
                List<String> successUserList = new ArrayList<String>();
                List<Integer> accountIDsList = new ArrayList<>();

                if (((ConnectAcntResponseBeanMongo) response.body()).getResponse() != null && ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size() > 0) {

                    for (int j = 0; j < ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size(); j++) {
                        if (!((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(j).getSuccess()) {
                            failureUserList.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(j).getAccountUsername());
                        } else {
                            successUserList.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(j).getAccountUsername());
                            accountIDsList.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(j).getLoginId());
                        }
                    }

                }

                if (failureUserList.size() > 0) {

                    String str = failureUserList.toString();
                    String formatedString = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " "
                            + formatedString + " " + activity.getString(R.string.toast_nt_cnctd));

                } else if (successUserList.size() > 0) {

                    String str = successUserList.toString();
                    String formatedString = str.substring(1, str.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_cnctd) + " "
                            + formatedString + " " + activity.getString(R.string.toast_sucsfly));

                }

                // This branch clears accountsBeanArrayListMongo instead of accountsBeanArrayList.
                if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
                    AppConstants.accountsBeanArrayListMongo.clear();
                }

                if (accountIDsList.size() > 0) {

                    CommonAPIs.getInstance().setDefaultTimeSlots(activity, accountIDsList, dialog, false);

                } else {

                    Utilities.getInstance().dismissDialog(dialog, activity);
                    if (!isStateSaved()) {

                        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

                        for (int i = fm.getBackStackEntryCount(); i > 0; --i) {
                            fm.popBackStackImmediate();
                        }
                        if(SharedPreferencesHelper.getPreferences("ROLE","", MyApplication.sharedPreferences).equals("C") &&
                                !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                            Utilities.getInstance().replaceFragment(activity, R.id.container, (Fragment) new ManageAccountsFragment(), null, null, "manage_accounts");
                        }else{
                            Utilities.getInstance().replaceFragment(activity, R.id.container, (Fragment) new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                        }
                    }
                }
            }

        } else {
            // A reply without a success status ends the flow here: the dialog is dismissed and the
            // response goes to the shared failure handler.
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // A network or parsing failure dismisses the dialog and shows a generic toast, leaving the
        // list as it was.
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; the rest of this fragment relies on this field being
        // set before onCreateView runs.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
