/*
 * Shows the user's connected accounts, reacts to swipe-to-refresh and to the two connect controls,
 * and takes in the results of third-party sign-in screens. The list data lives in static lists on
 * AppConstants, not in the fragment. AppConstants.SOURCE ("M", any case) decides which of two bean
 * lists and adapters is used, and the fragment refetches through AccountsPresenter only when that
 * list is empty or on refresh. The fragment passes itself as the ApiResponseHandler to the
 * presenter and to ConnectAccountUtils, so every network result comes back through onApiSuccess or
 * onApiFailure. onAttach must set activity before onCreateView runs, because nearly every step
 * dereferences it.
 */
package welnetro.co.accounts.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.Utils;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.adapters.ManageAccountAdapterMongo;
import welnetro.co.accounts.view.adapters.ManageAccountsAdapter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;

/**
 * Implements the refresh, click and API-callback interfaces itself so that `this` can be handed
 * straight to SwipeRefreshLayout, to the views and to the presenter, instead of creating separate
 * listener objects.
 */
public class ManageAccountsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ApiResponseHandler {

    /**
     * Set only in onAttach, and only when the context is an Activity; onCreateView, onApiSuccess
     * and the dialogs use it without a null check.
     */
    public Activity activity;
    private TextView txtToolbar;
    private ImageButton imgMenu;
    private ImageButton imgFilter;
    private TextView txtCnctAcnts;
    private TextView txtNoAcntsDesc;
    private RecyclerView recyclerView;
    /**
     * Only one of this adapter and manageAccountsAdapterMongo is built per onCreateView, depending
     * on SOURCE; the other stays null, and onResume null-checks both for that reason.
     */
    private ManageAccountsAdapter manageAccountsAdapter;
    public FloatingActionButton fabCnctAcnts;
    public SwipeRefreshLayout swipeRefrshLayout;
    private AccountsPresenter accountsPresenter;
    public MaterialDialog dialog;
    public LinearLayout linrNoAcnts;
    public LinearLayout linrCnctAcnts;
    /**
     * Created at the start of onCreateView and fed every activity result in onActivityResult, so a
     * Facebook login result can reach its registered callbacks.
     */
    public CallbackManager callbackManager;
    /**
     * Holds `this` so the anonymous VKCallback in onActivityResult can pass the fragment as
     * handler; inside that callback `this` means the callback object.
     */
    public ApiResponseHandler responseHandler;
    public GoogleSignInClient googleSignInClient;
    private ManageAccountAdapterMongo manageAccountsAdapterMongo;
    /**
     * Stays null if PDKClient.getInstance throws during onCreateView, and onActivityResult skips
     * the Pinterest handling in that case.
     */
    public PDKClient pdkClient = null;
    /**
     * Same reason as responseHandler: gives the VK callback a reference to the fragment itself.
     */
    private ManageAccountsFragment fragment;
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Must exist before any Facebook login result can arrive, since onActivityResult forwards
        // to it whenever it is non-null.
        callbackManager = CallbackManager.Factory.create();

        // Asks for a server auth code with forced refresh (the `true` flag), the business.manage
        // scope and the email address. The sign-in result comes back to onActivityResult under
        // AppConstants.GOOGLE_SIGN_IN.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.gplus_client_id), true)
                .requestScopes(new Scope("https://www.googleapis.com/auth/business.manage"))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(activity, googleSignInOptions);

        View rootView = inflater.inflate(R.layout.fragment_manageaccounts, container, false);


        // Any exception is swallowed and leaves pdkClient null, so a Pinterest setup failure does
        // not stop the screen from opening.
        try {
            pdkClient = PDKClient.getInstance();
        } catch (Exception e) {
        }

        Utilities.getInstance().firebaseScreenAnalytics(activity, "Manage Accounts Screen");

        // initViews has to run first because initListeners and setFonts use the fields it fills;
        // the dialog and presenter are created after it and are needed by the loading branch
        // further down.
        initViews(rootView);
        initListeners();
        setFonts();
        fragment = this;
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        accountsPresenter = new AccountsPresenter();
        responseHandler = this;

        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Full display height in pixels, including the area later covered by the action bar.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;

        // The empty-state layout fills the screen below the action bar
        final TypedValue tv = new TypedValue();
        // Stays 0 when the theme defines no actionBarSize, and the empty state then gets the whole
        // screen height. Example: 1920 px screen, 56dp action bar at density 3 gives 168 px, so
        // the minimum height is 1752 px.
        int actionBarHeight = 0;
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }

        // FAB rule: ENTERPRISE_ID must fail checkNullity or equal "1" (a missing key also reads as
        // "1"). TEAMPANELID must pass checkNullity, and PERM_CONNECT_ACNT must be "Y". When
        // TEAMPANELID fails the check, neither show nor hide is called and the button keeps
        // whatever state it had.
        if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences))) {
                if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                    fabCnctAcnts.show();
                    // Resets any vertical offset so the button sits in its resting position after
                    // being shown.
                    fabCnctAcnts.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                } else {
                    fabCnctAcnts.hide();
                }
            }
        } else {
            fabCnctAcnts.hide();
        }

        // Makes the empty-state block at least as tall as the space below the action bar, so it
        // can fill the swipe-refresh area.
        linrNoAcnts.setMinimumHeight(screenHeight - actionBarHeight);

        txtToolbar.setText(R.string.txtMngAcnt);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The toolbar title belongs to the activity and is shared across screens; the empty lambda
        // replaces any click listener another screen set on it.
        txtToolbar.setOnClickListener(view -> {
        });

        // imgMenu and imgFilter are also activity views; INVISIBLE hides them while keeping their
        // space in the toolbar.
        if (imgFilter != null) {
            imgFilter.setVisibility(View.INVISIBLE);
        }
        imgMenu.setVisibility(View.INVISIBLE);


        // Picks the Mongo bean list and adapter when SOURCE is "M" in any case; anything else,
        // including a null or empty SOURCE, uses the other list and adapter.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {

            // The adapter wraps the static list itself, so later changes to
            // AppConstants.accountsBeanArrayListMongo appear after notifyDataSetChanged without
            // building a new adapter.
            manageAccountsAdapterMongo = new ManageAccountAdapterMongo(activity, AppConstants.accountsBeanArrayListMongo, this);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(manageAccountsAdapterMongo);

            // An empty static list triggers a fetch behind the progress dialog, which onApiSuccess
            // or onApiFailure dismisses. With no connection only a toast appears, and the
            // empty-state block keeps its layout-defined visibility.
            if (AppConstants.accountsBeanArrayListMongo.size() == 0) {

                if (Utilities.getInstance().isInternetConnected(activity)) {
                    Utilities.getInstance().showDialog(dialog);
                    accountsPresenter.getAccountsList(this);
                } else
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));

            } else {

                // A non-empty list from an earlier load is shown at once without a network call.
                // The FAB rule is applied again and any refresh spinner is stopped.
                linrNoAcnts.setVisibility(View.GONE);

                if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                        SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences))) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                            fabCnctAcnts.show();
                            fabCnctAcnts.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                        } else {
                            fabCnctAcnts.hide();
                        }
                    }
                } else {
                    fabCnctAcnts.hide();
                }
                swipeRefrshLayout.setRefreshing(false);
            }
        } else {
            // Same setup as the Mongo branch, using AppConstants.accountsBeanArrayList and
            // ManageAccountsAdapter.
            manageAccountsAdapter = new ManageAccountsAdapter(activity, AppConstants.accountsBeanArrayList, this);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(manageAccountsAdapter);

            // Fetches only when the list is empty; a list filled earlier is reused as is.
            if (AppConstants.accountsBeanArrayList.size() == 0) {

                if (Utilities.getInstance().isInternetConnected(activity)) {
                    Utilities.getInstance().showDialog(dialog);
                    accountsPresenter.getAccountsList(this);
                } else
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));

            } else {

                linrNoAcnts.setVisibility(View.GONE);

                if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                        SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences))) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                            fabCnctAcnts.show();
                            fabCnctAcnts.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                        } else {
                            fabCnctAcnts.hide();
                        }
                    }
                } else {
                    fabCnctAcnts.hide();
                }
                swipeRefrshLayout.setRefreshing(false);
            }
        }

        return rootView;
    }

    /**
     * The fragment handles clicks for both the empty-state link and the FAB; onClick tells them
     * apart by view id.
     */
    private void initListeners() {
        linrCnctAcnts.setOnClickListener(this);
        swipeRefrshLayout.setOnRefreshListener(this);
        fabCnctAcnts.setOnClickListener(this);
    }

    /**
     * Toolbar views are looked up on the activity because they live in its layout; the rest come
     * from this fragment's inflated view, so this must run after inflation.
     */
    private void initViews(View rootView) {

        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        txtCnctAcnts = rootView.findViewById(R.id.txtCnctAcnts);
        txtNoAcntsDesc = rootView.findViewById(R.id.txtNoAcntsDesc);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        fabCnctAcnts = rootView.findViewById(R.id.fabCnctAcnts);
        swipeRefrshLayout = rootView.findViewById(R.id.swipeRefrshLayout);
        linrNoAcnts = rootView.findViewById(R.id.linrNoAcnts);
        linrCnctAcnts = rootView.findViewById(R.id.linrCnctAcnts);
        webView = rootView.findViewById(R.id.webView);
    }

    /**
     * Font paths are asset-relative and are passed to Utilities.setFont together with the target
     * view.
     */
    private void setFonts() {

        Utilities.getInstance().setFont(activity, txtCnctAcnts, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoAcntsDesc, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Clearing the arguments removes showFbGroupAlert, so a successful reload started by the
     * refresh no longer opens the Facebook group alert.
     */
    @Override
    public void onRefresh() {

        if (getArguments() != null)
            getArguments().clear();

        // No progress dialog here; the swipe spinner is the progress indicator, and onApiSuccess
        // or onApiFailure stops it.
        if (Utilities.getInstance().isInternetConnected(activity))
            accountsPresenter.getAccountsList(this);
        else {
            // With no connection no callback will come, so the spinner is stopped right here.
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
        }
    }

    @Override
    public void onClick(View view) {

        // Both ids lead to the same action: ConnectAccountFragment replaces this fragment in
        // R.id.container.
        switch (view.getId()) {

            case R.id.fabCnctAcnts:
            case R.id.linrCnctAcnts:

                Utilities.getInstance().replaceFragment(activity, R.id.container, new ConnectAccountFragment(), null, "manage_accounts", "connect_account");
                break;
        }
    }

    /**
     * May be called before onAttach or onCreateView, hence the null checks. Each time the fragment
     * becomes visible it resets the shared toolbar and allows every sensor orientation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (imgMenu != null)
                imgMenu.setVisibility(View.INVISIBLE);

            if (imgFilter != null)
                imgFilter.setVisibility(View.INVISIBLE);

            if (txtToolbar != null) {
                txtToolbar.setText(R.string.txtMngAcnt);
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }

        }
    }

    /**
     * Here the FAB depends only on ENTERPRISE_ID and PERM_CONNECT_ACNT; TEAMPANELID is not read in
     * this method.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
            if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                fabCnctAcnts.show();
                fabCnctAcnts.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
            } else {
                fabCnctAcnts.hide();
            }
        } else {
            fabCnctAcnts.hide();
        }

        if (txtToolbar != null) {
            txtToolbar.setText(R.string.txtMngAcnt);
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        // Redraws from the static list in its current state; the adapter check uses the same
        // SOURCE test as onCreateView, and the adapter that test did not pick stays null.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {

            if (manageAccountsAdapterMongo != null)
                manageAccountsAdapterMongo.notifyDataSetChanged();
        } else {
            if (manageAccountsAdapter != null)
                manageAccountsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each handler below sees every result and ignores those that are not its own, so the order
     * only decides who sees the intent first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Pinterest returns the OAuth result as a callback URL carrying the token or an error
        if (pdkClient != null && data != null && data.hasExtra("PDKCLIENT_EXTRA_RESULT")) {
            // The callback URL carries either an access_token or an error query parameter.
            String url = data.getStringExtra("PDKCLIENT_EXTRA_RESULT");
            Uri responseUri = Uri.parse(url);
            if (responseUri != null) {
                if (responseUri.getQueryParameter("access_token") != null) {
                    String accessToken = responseUri.getQueryParameter("access_token");
                    try {
                        // The URL-decoded token goes into the static
                        // AppConstants.PINTEREST_ACCESSTOKEN, where other code can read it.
                        AppConstants.PINTEREST_ACCESSTOKEN = URLDecoder.decode(accessToken, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Utils.loge(e.getLocalizedMessage());
                        AppConstants.PINTEREST_ACCESSTOKEN = "";
                    }
                }
                // Checked after the token, so an error parameter blanks the stored token even when
                // a token was also present.
                if (responseUri.getQueryParameter("error") != null) {
                    AppConstants.PINTEREST_ACCESSTOKEN = "";
                }
            }
            // Runs whenever the Pinterest extra is present, whether a token, an error or neither
            // was found.
            pdkClient.onOauthResponse(requestCode, resultCode, data);
        }
        // VKSdk.onActivityResult returns false when the result is not a VK login. A VK login whose
        // account id is neither ID_VK nor ID_VK_COMMUNITY is dropped, and so is a VK error.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {


                // Both branches build the same ConnectAccountUtils with the VK token, the current
                // ACCOUNT_ID, VK_UNIQUE_ID, handler, dialog and fragment, then request the VK
                // profile.
                if (AppConstants.ACCOUNT_ID.equals(AppConstants.ID_VK)) {

                    ConnectAccountUtils connectAccountUtils =
                            new ConnectAccountUtils(activity, res, AppConstants.ACCOUNT_ID, AppConstants.VK_UNIQUE_ID,
                                    responseHandler, dialog, fragment);
                    connectAccountUtils.getVkProfile();

                } else if (AppConstants.ACCOUNT_ID.equals(AppConstants.ID_VK_COMMUNITY)) {

                    ConnectAccountUtils connectAccountUtils =
                            new ConnectAccountUtils(activity, res, AppConstants.ACCOUNT_ID, AppConstants.VK_UNIQUE_ID,
                                    responseHandler, dialog, fragment);
                    connectAccountUtils.getVkProfile();
                }
            }

            @Override
            public void onError(VKError error) {
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Both SOURCE branches run the same code. A GOOGLE_SIGN_IN result is passed to
        // ConnectAccountUtils with the raw intent and any resultCode, and this fragment serves as
        // context, handler and fragment.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (requestCode == AppConstants.GOOGLE_SIGN_IN) {
                ConnectAccountUtils connectAccountUtils =
                        new ConnectAccountUtils(activity, data, this, dialog,
                                this, AppConstants.GPLUS_UNIQUE_ID, AppConstants.GPLUS_PAGE_ID);
                connectAccountUtils.getGooglePlusProfile();
            }
        } else {
            if (requestCode == AppConstants.GOOGLE_SIGN_IN) {
                ConnectAccountUtils connectAccountUtils =
                        new ConnectAccountUtils(activity, data, this, dialog,
                                this, AppConstants.GPLUS_UNIQUE_ID, AppConstants.GPLUS_PAGE_ID);
                connectAccountUtils.getGooglePlusProfile();
            }
        }
    }

    /**
     * Chooses the work by the runtime type of the body: list responses update the screen; connect
     * responses report per-account outcomes and then reload the list. A non-2xx response takes the
     * final else branch.
     */
    @Override
    public void onApiSuccess(Response response) {


        if (response.isSuccessful()) {

            if (response.body() instanceof AccountsListResponseBean) {

                Utilities.getInstance().dismissDialog(dialog, activity);
                if (swipeRefrshLayout != null)
                    swipeRefrshLayout.setRefreshing(false);

                // The decision reads the static AppConstants list, not the response body, so it
                // relies on that list already being filled when this callback runs.
                if (AppConstants.accountsBeanArrayList.size() > 0) {

                    linrNoAcnts.setVisibility(View.GONE);
                    if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                            SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                            fabCnctAcnts.show();
                            fabCnctAcnts.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                        } else {
                            fabCnctAcnts.hide();
                        }
                    } else {
                        fabCnctAcnts.hide();
                    }
                } else {
                    // With no accounts, the empty state appears, and its connect link follows the
                    // same permission rule as the FAB (without the TEAMPANELID check).
                    linrNoAcnts.setVisibility(View.VISIBLE);
                    if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                            SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                            linrCnctAcnts.setVisibility(View.VISIBLE);
                        } else {
                            linrCnctAcnts.setVisibility(View.GONE);
                        }
                    } else {
                        linrCnctAcnts.setVisibility(View.GONE);
                    }
                }

                // This is the non-Mongo adapter; the branch assumes onCreateView took the
                // non-Mongo path and created it.
                manageAccountsAdapter.notifyDataSetChanged();

                // The alert opens after every successful list load while the argument is still
                // true; only onRefresh clears it.
                if (getArguments() != null)
                    if (getArguments().containsKey("showFbGroupAlert")) {
                        if (getArguments().getBoolean("showFbGroupAlert")) {
                            showFbGroupAuthorizeAlert();
                        }
                    }
            } else if (response.body() instanceof AccountListResponseBeanMongo) {

                Utilities.getInstance().dismissDialog(dialog, activity);
                if (swipeRefrshLayout != null)
                    swipeRefrshLayout.setRefreshing(false);

                if (AppConstants.accountsBeanArrayListMongo.size() > 0) {

                    linrNoAcnts.setVisibility(View.GONE);
                    if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                            SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                            fabCnctAcnts.show();
                            fabCnctAcnts.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                        } else {
                            fabCnctAcnts.hide();
                        }
                    } else {
                        fabCnctAcnts.hide();
                    }
                } else {
                    linrNoAcnts.setVisibility(View.VISIBLE);
                    if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences)) ||
                            SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                            linrCnctAcnts.setVisibility(View.VISIBLE);
                        } else {
                            linrCnctAcnts.setVisibility(View.GONE);
                        }
                    } else {
                        linrCnctAcnts.setVisibility(View.GONE);
                    }
                }

                // The Mongo adapter; this branch assumes onCreateView took the SOURCE "M" path.
                manageAccountsAdapterMongo.notifyDataSetChanged();

                if (getArguments() != null)
                    if (getArguments().containsKey("showFbGroupAlert")) {
                        if (getArguments().getBoolean("showFbGroupAlert")) {
                            showFbGroupAuthorizeAlert();
                        }
                    }
            } else if (response.body() instanceof ConnectAcntResponseBean) {

                // Splits the returned account usernames by each item's success flag. A null or
                // empty response list leaves both lists empty.
                List<String> failureAccounts = new ArrayList<>();
                List<String> succesAccounts = new ArrayList<>();

                if (((ConnectAcntResponseBean) response.body()).getResponse() != null)
                    if (((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {

                        // The loop variable is only an index into the response items.
                        for (int retry = 0; retry < ((ConnectAcntResponseBean) response.body()).getResponse().size(); retry++) {
                            if (!((ConnectAcntResponseBean) response.body()).getResponse().get(retry).getSuccess()) {
                                failureAccounts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(retry).getAccountUsername());
                            } else {
                                succesAccounts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(retry).getAccountUsername());
                            }
                        }
                    }

                // Strip the brackets from the list's string form
                if (failureAccounts.size() > 0) {

                    String string = failureAccounts.toString();
                    // Example: [alice, bob] prints as "[alice, bob]", and the substring gives
                    // "alice, bob". An empty list prints as "[]" and gives "".
                    string = string.substring(1, string.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + string + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {

                    String string = succesAccounts.toString();
                    string = string.substring(1, string.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + string + " " + activity.getString(R.string.toast_sucsfly));
                }

                // Reloads the list so the new connection states appear; the list response then
                // comes back through the first branches of this method.
                if (Utilities.getInstance().isInternetConnected(activity))
                    accountsPresenter.getAccountsList(this);
                else
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));

            } else if (response.body() instanceof ConnectAcntResponseBeanMongo) {

                // Same handling as the branch above, for ConnectAcntResponseBeanMongo.
                List<String> failureAccounts = new ArrayList<>();
                List<String> succesAccounts = new ArrayList<>();

                if (((ConnectAcntResponseBeanMongo) response.body()).getResponse() != null)
                    if (((ConnectAcntResponseBeanMongo) response.body()).getResponse().size() > 0) {

                        for (int retry = 0; retry < ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size(); retry++) {
                            if (!((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(retry).getSuccess()) {
                                failureAccounts.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(retry).getAccountUsername());
                            } else {
                                succesAccounts.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(retry).getAccountUsername());
                            }
                        }
                    }

                if (failureAccounts.size() > 0) {

                    String string = failureAccounts.toString();
                    string = string.substring(1, string.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + string + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {

                    String string = succesAccounts.toString();
                    string = string.substring(1, string.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + string + " " + activity.getString(R.string.toast_sucsfly));
                }

                if (Utilities.getInstance().isInternetConnected(activity))
                    accountsPresenter.getAccountsList(this);
                else
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        } else {
            // Stops both progress indicators before handing the failed response to
            // Utilities.handleApiFailureResponse.
            Utilities.getInstance().dismissDialog(dialog, activity);
            if (swipeRefrshLayout != null)
                swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    /**
     * Called when no HTTP response was received; both progress indicators are cleared so the
     * screen does not stay busy.
     */
    @Override
    public void onApiFailure(Throwable t) {
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));

        Utilities.getInstance().dismissDialog(dialog, activity);
        swipeRefrshLayout.setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves activity null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The positive button opens the accounts web page with ACTION_VIEW in an outside app; the
     * negative button only closes the dialog.
     */
    public void showFbGroupAuthorizeAlert() {
        new MaterialDialog.Builder(activity)
                .content(R.string.txtAuthFbGroup)
                .positiveText(R.string.txtAuthorize)
                .positiveColorRes(R.color.blue)
                .negativeText(R.string.btn_Ok)
                .onPositive((dialog1, which) -> {
                    Uri uri = Uri.parse("https://app.example/accounts");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                })
                .onNegative((dialog12, which) -> dialog12.dismiss())
                .show();
    }

}
