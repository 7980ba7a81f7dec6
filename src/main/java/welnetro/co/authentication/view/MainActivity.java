/*
 * Drives sign-in as a chain of API calls whose replies all come back to onApiSuccess, which tells
 * the steps apart by the type of the response body. Every route in (the form, the Facebook
 * callback, the Google activity result, or a token passed in the intent) ends in signedIn, which
 * rewrites the stored signed-in users and, through switchUser, asks for settings. Each later reply
 * first extends the shared post filters in AppConstants through addPostFilters and then triggers
 * the next request, until openHome clears the task. The single progress dialog stays up across the
 * whole chain.
 */
package welnetro.co.authentication.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;
import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.authentication.model.LoginRequestBean;
import welnetro.co.authentication.model.LoginResponseBean;
import welnetro.co.authentication.model.SignupSocialRequestBean;
import welnetro.co.authentication.presenter.LoginPresenter;
import welnetro.co.extras.model.ClientListResponseBean;
import welnetro.co.extras.model.ClientListResponseBeanMongo;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.model.TeamListResponseBean;
import welnetro.co.extras.model.TeamListResponseBeanMongo;
import welnetro.co.extras.presenter.ClientListPresenter;
import welnetro.co.extras.presenter.TeamListPresenter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.FieldValidator;
import welnetro.co.extras.utils.JWTUtils;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.groups.presenter.GroupsPresenter;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.posts.original.model.FilterBean;
import welnetro.co.settings.model.SettingsResponseBean;
import welnetro.co.settings.model.SettingsResponseBeanMongo;
import welnetro.co.settings.presenter.SettingsPresenter;

/**
 * Sign-in screen. A successful sign-in (email and password, or Facebook / Google through
 * auth/social-user) stores the token and adds the user to the signed-in users, then loads settings,
 * accounts, groups, teams and clients before Home opens. SignUpActivity hands a new user's token on
 * through the "api_token" extra.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseHandler {

    /**
     * Request code that onActivityResult uses to pick out the Google result; every other code goes
     * to the Facebook CallbackManager, so this value must not match any code that SDK uses.
     */
    private static final int RC_GOOGLE_SIGN_IN = 41;

    EditText edtEmail, edtPassword;
    Button btnLogin, btnFbLogin, btnGoogleLogin;
    TextView txtSignUp, txtLoginHd;
    /**
     * Shared by every step: shown when a chain starts and dismissed only by onApiFailure, an
     * unsuccessful reply or openHome.
     */
    MaterialDialog dialog;

    LoginPresenter loginPresenter;
    SettingsPresenter settingsPresenter;
    AccountsPresenter accountsPresenter;
    GroupsPresenter groupsPresenter;
    TeamListPresenter teamListPresenter;
    ClientListPresenter clientListPresenter;
    /**
     * Receives the Facebook login results that onActivityResult forwards; the callback registered
     * in onCreate turns a success into socialSignIn.
     */
    CallbackManager callbackManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleManager.setLocale becomes the base, so layout inflation
        // and every getString in this activity resolve against it.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnFbLogin = findViewById(R.id.btnFbLogin);
        btnGoogleLogin = findViewById(R.id.btnGoogleLogin);
        txtSignUp = findViewById(R.id.txtSignUp);
        txtLoginHd = findViewById(R.id.txtLoginHd);

        Utilities.getInstance().setFont(this, txtLoginHd, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(this, edtEmail, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, edtPassword, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, btnLogin, "fonts/Roboto-Medium.ttf");

        btnLogin.setOnClickListener(this);
        btnFbLogin.setOnClickListener(this);
        btnGoogleLogin.setOnClickListener(this);
        txtSignUp.setOnClickListener(this);

        dialog = Utilities.getInstance().initDialog(this, getString(R.string.progress_wait));
        loginPresenter = new LoginPresenter();
        settingsPresenter = new SettingsPresenter();
        accountsPresenter = new AccountsPresenter();
        groupsPresenter = new GroupsPresenter();
        teamListPresenter = new TeamListPresenter();
        clientListPresenter = new ClientListPresenter();

        callbackManager = CallbackManager.Factory.create();
        // Registered before any button can be pressed, so a Facebook login started from btnFbLogin
        // always has a handler; on success only the access token string is passed on.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                socialSignIn("facebook", loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                // Only a toast, because no dialog is up yet on the Facebook path.
                Utilities.getInstance().showToast(MainActivity.this, getString(R.string.toast_websrvc_fail));
            }
        });

        // HomeActivity and NotificationsActivity send the version check's forced-update message here.
        if (getIntent().hasExtra("force_update_message")) {
            new MaterialDialog.Builder(this)
                    .content(getIntent().getStringExtra("force_update_message"))
                    .positiveText(R.string.btn_Ok)
                    .show();
        }
        // A token handed over by sign-up starts the chain at once, with no user input; the form
        // stays behind the progress dialog.
        if (getIntent().hasExtra("api_token")) {
            signedIn(getIntent().getStringExtra("api_token"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // The email is trimmed but the password is not, so spaces typed into the password
                // are sent as they are.
                String email = edtEmail.getText().toString().trim();
                String password = edtPassword.getText().toString();
                // Checks run in order: email, then password, then connectivity. Only the first
                // failure is toasted, and no request goes out unless all three pass.
                if (!FieldValidator.isValidEmail(email)) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_valid_email));
                } else if (!FieldValidator.isValidPassowrd(password)) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_valid_password));
                } else if (!Utilities.getInstance().isInternetConnected(this)) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_no_internet));
                } else {
                    LoginRequestBean loginRequestBean = new LoginRequestBean();
                    loginRequestBean.setEmail(email);
                    loginRequestBean.setPassword(password);
                    // Shown before the request, so a reply or failure on any later step finds the
                    // dialog up.
                    Utilities.getInstance().showDialog(dialog);
                    loginPresenter.performLogin(this, getString(R.string.client_id), loginRequestBean);
                }
                break;
            case R.id.btnFbLogin:
                // The login result returns through onActivityResult to callbackManager and then to
                // the onSuccess registered in onCreate.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
                break;
            case R.id.btnGoogleLogin:
                // Google fills getIdToken in the sign-in result only when requestIdToken was asked
                // for, which is why the gplus_client_id is passed here.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestIdToken(getString(R.string.gplus_client_id)).build();
                startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
                break;
            case R.id.txtSignUp:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException both on failure and when the user cancels, so a
                // cancelled Google sign-in also shows the failure toast.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                socialSignIn("google", account.getIdToken());
            } catch (ApiException e) {
                Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
            }
        } else {
            // Any request code other than the Google one is taken to belong to Facebook's login
            // flow.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hands a Facebook or Google sign-in on to auth/social-user, which signs the user up when new.
     */
    void socialSignIn(String signupFrom, String accessToken) {
        SignupSocialRequestBean requestBean = new SignupSocialRequestBean();
        requestBean.setSignupFrom(signupFrom);
        requestBean.setAccessToken(accessToken);
        // Social sign-ups always ask for membership 1; the language falls back to "en" when
        // nothing is stored under LANGUAGE.
        requestBean.setMembershipId(1);
        requestBean.setDefaultLanguage(SharedPreferencesHelper.getPreferences("LANGUAGE", "en", MyApplication.sharedPreferences1));
        // Shown here rather than on the button tap, because the Facebook and Google steps first
        // run in their own screens.
        Utilities.getInstance().showDialog(dialog);
        loginPresenter.performSocialMediaLogin(this, getString(R.string.client_id), requestBean);
    }

    /**
     * Makes the token's user the current one and adds it to the signed-in users (replacing an
     * earlier entry of the same company), then starts the load chain with the settings.
     */
    private void signedIn(String apiToken) {
        // Both ids start empty, so a token that cannot be decoded still yields a user; the
        // duplicate loop below then matches stored entries whose company id is also empty.
        String companyId = "";
        String enterpriseId = "";
        try {
            // optString returns an empty string for a missing key, while a malformed token or
            // payload throws and is only logged.
            JSONObject payload = new JSONObject(JWTUtils.decode(apiToken));
            companyId = payload.optString("companyId");
            enterpriseId = payload.optString("enterpriseId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggedInUsersBean user = new LoggedInUsersBean();
        user.setAccessToken(apiToken);
        user.setCompanyId(companyId);
        user.setEnterpriseId(enterpriseId);
        user.setSource(Utilities.getInstance().getSourceFromToken(apiToken));

        List<LoggedInUsersBean> users = new ArrayList<>();
        String stored = SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1);
        if (!Utilities.getInstance().checkNullity(stored)) {
            // Arrays.asList returns a fixed-size list, so its items are copied into the ArrayList
            // to allow the removals below.
            users.addAll(Arrays.asList(new Gson().fromJson(stored, LoggedInUsersBean[].class)));
        }
        // Walking backwards keeps the indices still to be visited from shifting after a removal.
        // Example with companyId c1 and stored [A(c1), B(c2), C(c1)]: i=2 removes C, i=1 keeps B,
        // i=0 removes A, leaving [B]; the add below then gives [new, B].
        for (int i = users.size() - 1; i >= 0; i--) {
            if (companyId.equals(users.get(i).getCompanyId())) {
                users.remove(i);
            }
        }
        // The newest sign-in goes first in the stored list.
        users.add(0, user);
        SharedPreferencesHelper.savePreferences("LOGGEDINUSERS", new Gson().toJson(users), MyApplication.sharedPreferences1);
        // Cleared because the stored users list has just changed.
        AppConstants.otherLoggedInUsersList.clear();

        // On the form and social paths the dialog is already up; on the api_token path from
        // onCreate this is where it first appears.
        Utilities.getInstance().showDialog(dialog);
        // switchUser stores token, company and source and hands on to the settings load.
        Utilities.getInstance().switchUser(user, () -> settingsPresenter.getSettings(this));
    }

    @Override
    public void onApiSuccess(Response response) {
        // A non-2xx reply at any step ends the chain on this screen, showing the error message
        // derived from the response.
        if (!response.isSuccessful()) {
            Utilities.getInstance().dismissDialog(dialog, this);
            Utilities.getInstance().showToast(this, Utilities.getInstance().getErrorMessage(this, response));
            return;
        }
        Object body = response.body();
        // Runs before the dispatch below, so each reply's filter entries are in place before the
        // next request goes out or Home opens.
        addPostFilters(body);
        if (body instanceof LoginResponseBean) {
            signedIn(((LoginResponseBean) body).getResponse().getApiToken());
        } else if (body instanceof SettingsResponseBean) {
            SettingsResponseBean.Setting setting = ((SettingsResponseBean) body).getResponse().getSetting();
            // The relational reply flags a lock with "Y" strings and the Mongo reply with
            // booleans. Either lock sends the user straight to Home with the settings attached,
            // skipping accounts, groups, teams and clients.
            if (setting.getUserLocked().equals("Y") || setting.getIsLocked().equals("Y")) {
                openHome(setting);
            } else {
                accountsPresenter.getAccountsList(this);
            }
        } else if (body instanceof SettingsResponseBeanMongo) {
            SettingsResponseBeanMongo.Setting setting = ((SettingsResponseBeanMongo) body).getResponse().getSetting();
            if (setting.getUserLocked() || setting.getLocked()) {
                openHome(setting);
            } else {
                accountsPresenter.getAccountsList(this);
            }
        } else if (body instanceof AccountsListResponseBean || body instanceof AccountListResponseBeanMongo) {
            // As in HomeActivity's chain: groups only for users who may create posts.
            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                groupsPresenter.getGroupsList(this);
            } else {
                openHome(null);
            }
        } else if (body instanceof GroupListResponseBean || body instanceof GroupListResponseBeanMongo) {
            // Role "C" stops after groups; every other role, the unset default included, goes on
            // to teams.
            if (!SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                teamListPresenter.getTeamsList(this);
            } else {
                openHome(null);
            }
        } else if (body instanceof TeamListResponseBean || body instanceof TeamListResponseBeanMongo) {
            // The team step always leads on to clients.
            clientListPresenter.getClientsList(this);
        } else {
            // The client list reply, and any reply type not matched above, ends the chain. Full
            // order: login, settings, accounts, groups, teams, clients, Home.
            openHome(null);
        }
    }

    /**
     * Builds the posts screen's filters step by step, as HomeActivity's load chain does: no filter
     * applied, then all accounts and each account, groups, team members (own panel or role "A")
     * and clients.
     */
    private void addPostFilters(Object body) {
        // Read on each call and used to choose between the Mongo and relational lists cached in
        // AppConstants.
        boolean mongo = "M".equalsIgnoreCase(AppConstants.SOURCE);
        List<FilterBean.Datum> data = new ArrayList<>();
        if (body instanceof SettingsResponseBean || body instanceof SettingsResponseBeanMongo) {
            // the posts screen starts on the all-accounts entry, whoever signed in before
            AppConstants.FILTER_NAME = "accounts";
            AppConstants.FILTER_ID = "0";
        } else if (body instanceof AccountsListResponseBean || body instanceof AccountListResponseBeanMongo) {
            // The accounts step is the first to touch filtersBeanList, clearing it, so the groups,
            // team and clients sections are appended after it in chain order.
            AppConstants.filtersBeanList.clear();
            data.add(new FilterBean.Datum("accounts", getString(R.string.txtAllAcnts), "0", 0));
            if (mongo) {
                // Reads the account lists held in AppConstants rather than the reply body, so
                // those lists must already hold this reply's accounts when this runs.
                for (AccountListResponseBeanMongo.AccountsList account : AppConstants.accountsBeanArrayListMongo) {
                    data.add(new FilterBean.Datum("accounts", account.getAccountUsername(), String.valueOf(account.getLoginId()), account.getAccountId()));
                }
            } else {
                for (AccountsListResponseBean.AccountsList account : AppConstants.accountsBeanArrayList) {
                    data.add(new FilterBean.Datum("accounts", account.getAccountUsername(), String.valueOf(account.getLoginId()), account.getAccountId()));
                }
            }
            // The all-accounts entry is always first, so with no accounts data holds one item and
            // no section is added; with two accounts it holds three and the section appears.
            if (data.size() > 1) {
                AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtAcnts), "accounts", data));
            }
        } else if (body instanceof GroupListResponseBean || body instanceof GroupListResponseBeanMongo) {
            if (mongo) {
                for (GroupListResponseBeanMongo.GroupList group : AppConstants.groupsBeanArrayListMongo) {
                    // Mongo group ids are already strings, and relational ids go through
                    // String.valueOf; the trailing 0 fills the account id slot for entries that
                    // are not accounts.
                    data.add(new FilterBean.Datum("groups", group.getGroupName(), group.getGroupId(), 0));
                }
            } else {
                for (GroupListResponseBean.GroupList group : AppConstants.groupsBeanArrayList) {
                    data.add(new FilterBean.Datum("groups", group.getGroupName(), String.valueOf(group.getGroupId()), 0));
                }
            }
            if (data.size() > 0) {
                AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtGroups), "groups", data));
            }
        } else if (body instanceof TeamListResponseBean || body instanceof TeamListResponseBeanMongo) {
            // Team members are listed only on the user's own panel (TEAMPANELID "0", also the
            // default) or for role "A"; otherwise data stays empty and no section is added.
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0")
                    || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A")) {
                // Unlike the other steps, the team step reads its entries from the reply body
                // itself.
                if (body instanceof TeamListResponseBean) {
                    for (TeamListResponseBean.TeamList member : ((TeamListResponseBean) body).getResponse().getTeamList()) {
                        // Entries not flagged as team members are skipped, as "Y" in the
                        // relational reply and as true in the Mongo reply.
                        if ("Y".equals(member.getTeamMember())) {
                            data.add(new FilterBean.Datum("team", member.getFirstName(), String.valueOf(member.getTeamId()), 0));
                        }
                    }
                } else {
                    for (TeamListResponseBeanMongo.TeamList member : ((TeamListResponseBeanMongo) body).getResponse().getTeamList()) {
                        if (member.isTeamMember()) {
                            data.add(new FilterBean.Datum("team", member.getFirstName(), member.getTeamId(), 0));
                        }
                    }
                }
            }
            if (data.size() > 0) {
                AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtTeamMember), "team", data));
            }
        } else if (body instanceof ClientListResponseBean || body instanceof ClientListResponseBeanMongo) {
            if (mongo) {
                // Clients are held in TeamList-typed lists in AppConstants, so the same first-name
                // and team-id getters supply each entry.
                for (TeamListResponseBeanMongo.TeamList client : AppConstants.clientsBeanArrayListMongo) {
                    data.add(new FilterBean.Datum("clients", client.getFirstName(), client.getTeamId(), 0));
                }
            } else {
                for (TeamListResponseBean.TeamList client : AppConstants.clientsBeanArrayList) {
                    data.add(new FilterBean.Datum("clients", client.getFirstName(), String.valueOf(client.getTeamId()), 0));
                }
            }
            if (data.size() > 0) {
                AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtClients), "client", data));
            }
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // A network failure at any step ends the chain, leaving the user on the sign-in screen.
        Utilities.getInstance().dismissDialog(dialog, this);
        Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
    }

    /**
     * Opens Home as the only screen; a locked user's settings go along for the upgrade alert.
     */
    private void openHome(java.io.Serializable lockedSettings) {
        Utilities.getInstance().dismissDialog(dialog, this);
        Intent intent = new Intent(this, HomeActivity.class);
        // A locked user's Setting is passed as Serializable, so both settings types must implement
        // it.
        if (lockedSettings != null) {
            intent.putExtra("settings", lockedSettings);
        }
        // Clearing the task, together with finish, leaves Home as the only screen, so Back from
        // Home cannot return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
