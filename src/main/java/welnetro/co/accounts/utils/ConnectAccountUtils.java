/*
 * Connects or reconnects social and business accounts: each public entry point signs the user in
 * through a platform SDK, an in-app WebView OAuth page or the external browser, then reads the
 * profile or the list of pages, groups, boards, blogs, communities or locations. When the host
 * fragment is a ConnectAccountFragment, the list is put in the shared AppConstants lists and a
 * picker screen is opened. Otherwise the entry whose id equals current_unique_id is picked and
 * sent to AccountsPresenter.connectNewAccount with the shared responseHandler. The current_*
 * fields carry tokens and ids from the sign-in step to the request or the picker. Each constructor
 * fills only the fields its own platform's methods read.
 */
package welnetro.co.accounts.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.mybusiness.v4.MyBusiness;
import com.google.api.services.mybusiness.v4.model.Account;
import com.google.api.services.mybusiness.v4.model.ListAccountsResponse;
import com.google.api.services.mybusiness.v4.model.ListLocationsResponse;
import com.google.api.services.mybusiness.v4.model.Location;
import com.google.gson.Gson;
import com.pinterest.android.pdk.PDKCallback;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.PDKException;
import com.pinterest.android.pdk.PDKResponse;
import com.tumblr.jumblr.JumblrClient;
import com.tumblr.jumblr.types.Blog;
import com.tumblr.loglr.Loglr;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccessTokenRequest;
import welnetro.co.accounts.model.AccessTokenResponse;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.model.ConnectLinkedinPageBean;
import welnetro.co.accounts.model.ConnectSocialMediaBean;
import welnetro.co.accounts.model.FacebookGroupBean;
import welnetro.co.accounts.model.FacebookPageBean;
import welnetro.co.accounts.model.LinkedInProfileBean;
import welnetro.co.accounts.model.PinterestBoardListBean;
import welnetro.co.accounts.model.RequestTokenResponse;
import welnetro.co.accounts.model.VkCommunityListBean;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.accounts.view.fragments.AccountDetailsFragment;
import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.accounts.view.fragments.ConnectGoogleMyBusinessAcntFragment;
import welnetro.co.accounts.view.fragments.ConnectSocialMediaFragment;
import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbFragment;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInFragment;
import welnetro.co.analytics.twitter.view.fragments.AnalyticsTwitterFragment;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.socialinbox.gmb.view.fragments.GmbInboxDetailsFragment;
import welnetro.co.socialinbox.gmb.view.fragments.GoogleMyBusinessInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwitterInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwtrInboxDetailsFragment;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * One instance serves one flow: build it with the constructor that matches the platform, then call
 * that platform's entry method once. Later async callbacks write into the same fields, so starting
 * two flows on one instance lets them overwrite each other's tokens.
 */
public class ConnectAccountUtils {
    private final String LINKEDIN_REDIRECT_URI = "https://panel.example/companyUser/linkedintoken";
    private final Context context;
    /**
     * Sign-in results, filled step by step and read when a request bean or picker bundle is built.
     * current_unique_id is the id of an already connected account being reconnected, set by the
     * constructor; on reconnect only a fetched item whose id equals it is sent.
     * current_access_secret holds the OAuth secret, or the refresh token for Google.
     * current_page_id is read only by the Google reconnect and by moveToFragment.
     */
    private String current_profile_uniqueid,current_access_token_string, current_expire_header, current_access_secret,current_unique_id, currentPostEtraParams,current_page_id;
    /**
     * Pinterest login result; getPinterestBoards reads the user's uid from it, so it must be
     * non-null before that call.
     */
    private PDKResponse pdkResponse;
    private PDKClient pdkClient;
    private final ApiResponseHandler responseHandler;
    private final AccountsPresenter accountsPresenter;
    /**
     * Request token from connectTwitterAccount, kept until the WebView redirect supplies the
     * verifier that getTwitterAccessToken exchanges with it.
     */
    private RequestToken requestToken;
    private final MaterialDialog dialog;
    /**
     * VK token supplied by the caller; getVkProfile copies its token string and expiresIn into the
     * request.
     */
    private VKAccessToken vkAccessToken;
    private Intent intent;
    /**
     * Chooses the branch in graphApiRequests and getLinkedInProfile, which call equals on it, so
     * it must be set by the constructor used for those flows.
     */
    private Integer accountId;
    /**
     * Facebook login results reach the callbacks registered on LoginManager only through this
     * manager, so the host must forward its activity results to it.
     */
    private CallbackManager callbackManager;
    /**
     * Shown for the Twitter and LinkedIn OAuth pages and hidden again once a token is obtained or
     * the flow is cancelled.
     */
    private WebView webView;
    /**
     * Host fragment; its class decides new connection against reconnect and which of its views are
     * hidden while the WebView is shown.
     */
    private Fragment fragment;
    /**
     * twitter4j client built in connectTwitterAccount and reused in getTwitterAccessToken; both
     * calls must go through the same instance that issued requestToken.
     */
    private Twitter twitter;
    /**
     * Address opened in the external browser when the Loglr sign-in reports an exception.
     */
    private String tumblrConnectUrl;
    /**
     * Facebook token used for the Graph requests and the permission checks; each successful
     * re-login replaces it.
     */
    private AccessToken current_access_token;
    private final String BASE_URL_LINKEDIN_AUTH = "https://www.linkedin.com";
    /**
     * Base address for the LinkedIn profile and organization calls; the token exchange goes to the
     * app's own server instead.
     */
    private final String BASE_URL_LINKEDIN = "https://api.linkedin.com";

    /**
     * Pinterest flow: getPinterestBoards needs pdkClient and pdkResponse. The secret starts as an
     * empty string, so the board request carries "" rather than null.
     */
    public ConnectAccountUtils(Context context, PDKClient pdkClient, String unique_id, PDKResponse pdkResponse, ApiResponseHandler responseHandler, MaterialDialog dialog,Fragment fragment) {
        this.context = context;
        this.pdkResponse = pdkResponse;
        this.pdkClient = pdkClient;
        this.current_unique_id = unique_id;
        this.responseHandler = responseHandler;
        this.current_access_secret = "";
        accountsPresenter = new AccountsPresenter();
        this.dialog = dialog;
        this.fragment = fragment;
        this.currentPostEtraParams = "";
    }

    /**
     * VK flow for getVkProfile; unique_id is compared against the profile id or a community id
     * when reconnecting.
     */
    public ConnectAccountUtils(Context context, VKAccessToken vkAccessToken, Integer accountId, String unique_id,ApiResponseHandler responseHandler, MaterialDialog dialog,Fragment fragment) {
        this.context = context;
        this.vkAccessToken = vkAccessToken;
        this.current_unique_id = unique_id;
        this.accountId = accountId;
        this.responseHandler = responseHandler;
        this.current_access_secret = "";
        accountsPresenter = new AccountsPresenter();
        this.dialog = dialog;
        this.fragment = fragment;
        this.currentPostEtraParams = "";
    }

    /**
     * Google Business flow: intent is the sign-in result read by getGooglePlusProfile. An empty
     * unique_id starts a new connection, and page_id is the business account number matched on
     * reconnect. The secret is filled later from the refresh token.
     */
    public ConnectAccountUtils(Context context, Intent intent,ApiResponseHandler responseHandler,MaterialDialog dialog,Fragment fragment,String unique_id,String page_id) {
        this.context = context;
        this.responseHandler = responseHandler;
        this.accountsPresenter = new AccountsPresenter();
        this.dialog = dialog;
        this.intent = intent;
        this.fragment = fragment;
        this.current_unique_id = unique_id;
        this.current_page_id = page_id;
        this.currentPostEtraParams = "";
    }

    /**
     * WebView flow for Twitter or LinkedIn; accountId decides whether getLinkedInProfile connects
     * the personal profile or goes on to the organization pages.
     */
    public ConnectAccountUtils(Context context, Integer accountId, String unique_id, WebView webView,ApiResponseHandler responseHandler, MaterialDialog dialog,Fragment fragment) {
        this.context = context;
        this.accountId = accountId;
        this.current_unique_id = unique_id;
        this.webView = webView;
        this.current_access_secret = "";
        this.accountsPresenter = new AccountsPresenter();
        this.dialog = dialog;
        this.responseHandler = responseHandler;
        this.fragment = fragment;
        this.currentPostEtraParams = "";
    }

    /**
     * Facebook flow for updateWithToken; accountId selects pages or groups in graphApiRequests.
     */
    public ConnectAccountUtils(Context context, Integer accountId, String unique_id, CallbackManager callbackManager, ApiResponseHandler responseHandler, MaterialDialog dialog,Fragment fragment) {
        this.context = context;
        this.accountId = accountId;
        this.current_unique_id = unique_id;
        this.callbackManager = callbackManager;
        this.current_access_secret = "";
        this.responseHandler = responseHandler;
        this.accountsPresenter = new AccountsPresenter();
        this.dialog = dialog;
        this.fragment = fragment;
        this.currentPostEtraParams = "";
    }

    /**
     * Tumblr flow; cnctres becomes current_unique_id and, on reconnect, is compared with a blog
     * name plus the tumblr.com suffix.
     */
    public ConnectAccountUtils(Context context, String cnctres, String tumblrConnectUrl, ApiResponseHandler responseHandler, MaterialDialog dialog,Fragment fragment) {
        this.context = context;
        this.tumblrConnectUrl = tumblrConnectUrl;
        this.current_unique_id = cnctres;
        this.current_access_secret = "";
        this.accountsPresenter = new AccountsPresenter();
        this.dialog = dialog;
        this.responseHandler = responseHandler;
        this.fragment = fragment;
        this.currentPostEtraParams = "";
    }

    /**
     * WebView constructor without accountId, so accountId stays null and only flows that never
     * read it, such as connectTwitterAccount, fit this instance. The secret stays null until
     * getTwitterAccessToken sets it.
     */
    public ConnectAccountUtils(Context context,String cnctres,ApiResponseHandler responseHandler, MaterialDialog dialog,Fragment fragment,WebView webView) {
        this.context = context;
        this.accountsPresenter = new AccountsPresenter();
        this.dialog = dialog;
        this.responseHandler = responseHandler;
        this.fragment = fragment;
        this.webView = webView;
        this.current_unique_id = cnctres;
    }

    /**
     * Starts the Facebook connect: a basic read-permission login, a Graph /me call for the user
     * id, then graphApiRequests checks for the page or group permissions. Everything after the
     * login call happens in callbacks once the result comes back through callbackManager.
     */
    public void updateWithToken() {
        // Logging out first clears any cached session, so the login dialog asks again and a token
        // from a different Facebook user is not reused.
        LoginManager.getInstance().logOut();

        // The callback is registered before the login starts, so the result of this first login is
        // handled here.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The lambda runs when the /me response arrives; only the id is read from it,
                // while the token and expiry come from the login result.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {

                            // Graph error code 190 means an invalid or expired access token; for
                            // that code only the message is shown. Any other error still goes on
                            // if a JSON object came back, and with no object the no-data toast is
                            // shown.
                            if (response.getError() != null && response.getError().getErrorCode() == 190) {
                                Utilities.getInstance().showToast(context, response.getError().getErrorMessage());
                            } else if (object != null) {
                                current_profile_uniqueid = object.optString("id");
                                // The expiry is stored as the Date's toString text, which is what
                                // later goes into the request's expiry header.
                                current_expire_header = loginResult.getAccessToken().getExpires().toString();
                                current_access_token = loginResult.getAccessToken();
                                current_access_token_string = loginResult.getAccessToken().getToken();

                                // The refresh callbacks are empty, so its result is ignored and
                                // current_access_token stays the token from this login.
                                AccessToken.refreshCurrentAccessTokenAsync(
                                        new AccessToken.AccessTokenRefreshCallback() {
                                            @Override
                                            public void OnTokenRefreshed(AccessToken accessToken) {
                                            }

                                            @Override
                                            public void OnTokenRefreshFailed(FacebookException exception) {
                                            }
                                        }
                                );
                                // Runs only after the four token fields are set, because the
                                // permission checks and Graph calls read current_access_token.
                                graphApiRequests();
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_fb_data));
                            }
                        });
                Bundle parameters = new Bundle();
                // Graph returns only the listed fields; id is the one stored, as
                // current_profile_uniqueid.
                parameters.putString("fields", "id, name, email, picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Only authorization failures while a token exists show a toast and log out; any
                // other error, like a cancel, ends the flow with no message.
                if( error instanceof FacebookAuthorizationException){
                    if(AccessToken.getCurrentAccessToken() != null){
                        Utilities.getInstance().showToast(context, error.getLocalizedMessage());
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        });
        // The context is cast to Activity, so this instance must be built with an Activity context
        // or the cast throws ClassCastException.
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("email", "public_profile"));
    }

    /**
     * Dispatches on accountId to the page or group permission check; any other id does nothing
     * after the login.
     */
    private void graphApiRequests() {

        if (accountId.equals(AppConstants.ID_FACEBOOK_PAGE)) {
            checkFbPagesPermissionGranted();
        } else if (accountId.equals(AppConstants.ID_FACEBOOK_GROUP)) {
            checkFbGrouposPermissionGranted();
        }

    }

    /**
     * Fetches pages at once when manage_pages, publish_pages, read_insights, pages_messaging,
     * read_page_mailboxes and business_management are all granted and none declined. Otherwise it
     * asks for the missing read permissions, then the two publish ones, with a new login for each,
     * and fetches pages after the last grant.
     */
    private void checkFbPagesPermissionGranted() {

        // Each permission must be in the granted set and absent from the declined set; a
        // permission the user turned down shows up in the declined set.
        if (current_access_token.getPermissions().contains("manage_pages") && !current_access_token.getDeclinedPermissions().contains("manage_pages") &&
                current_access_token.getPermissions().contains("publish_pages") && !current_access_token.getDeclinedPermissions().contains("publish_pages") &&
                current_access_token.getPermissions().contains("read_insights") && !current_access_token.getDeclinedPermissions().contains("read_insights") &&
                current_access_token.getPermissions().contains("pages_messaging") && !current_access_token.getDeclinedPermissions().contains("pages_messaging") &&
                current_access_token.getPermissions().contains("read_page_mailboxes") && !current_access_token.getDeclinedPermissions().contains("read_page_mailboxes") &&
                current_access_token.getPermissions().contains("business_management") && !current_access_token.getDeclinedPermissions().contains("business_management")) {
            getFacebookPages();
        } else {
            // Example: a token with all four read permissions but not publish_pages fails the
            // first test, passes this one and reaches the publish-permission login below.
            if (current_access_token.getPermissions().contains("read_insights") && !current_access_token.getDeclinedPermissions().contains("read_insights") &&
                    current_access_token.getPermissions().contains("read_page_mailboxes") && !current_access_token.getDeclinedPermissions().contains("read_page_mailboxes") &&
                    current_access_token.getPermissions().contains("pages_messaging") && !current_access_token.getDeclinedPermissions().contains("pages_messaging") &&
                    current_access_token.getPermissions().contains("business_management") && !current_access_token.getDeclinedPermissions().contains("business_management")) {

                if (current_access_token.getPermissions().contains("manage_pages") && !current_access_token.getDeclinedPermissions().contains("manage_pages") &&
                        current_access_token.getPermissions().contains("publish_pages") && !current_access_token.getDeclinedPermissions().contains("publish_pages")) {
                    getFacebookPages();
                } else {
                    // The publish login starts before its callback is registered; this works
                    // because the result arrives later through callbackManager, after the
                    // registration below has run.
                    LoginManager.getInstance().logInWithPublishPermissions((Activity) context, Arrays.asList("publish_pages", "manage_pages"));

                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            current_access_token = loginResult.getAccessToken();
                            current_access_token_string = loginResult.getAccessToken().getToken();
                            current_expire_header = loginResult.getAccessToken().getExpires().toString();
                            getFacebookPages();
                        }

                        @Override
                        public void onCancel() {
                            // On cancel, pages are still fetched when any token exists, using
                            // current_access_token unchanged, so the list reflects the permissions
                            // of the earlier login.
                            if(AccessToken.getCurrentAccessToken() != null){
                                getFacebookPages();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            if( error instanceof FacebookAuthorizationException){
                                if(AccessToken.getCurrentAccessToken() != null){
                                    Utilities.getInstance().showToast(context, error.getLocalizedMessage());
                                    LoginManager.getInstance().logOut();
                                }
                            }
                        }
                    });
                }
            } else {
                // Asks for the four read permissions together; the callback then checks whether
                // the new token also has the publish pair before a second login.
                LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("read_insights", "read_page_mailboxes", "pages_messaging", "business_management"));
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        current_access_token = loginResult.getAccessToken();
                        current_access_token_string = loginResult.getAccessToken().getToken();
                        current_expire_header = loginResult.getAccessToken().getExpires().toString();
                        // The new token from this login is checked directly, not the field, though
                        // both hold the same token after the assignments above.
                        if (loginResult.getAccessToken().getPermissions().contains("manage_pages") && !loginResult.getAccessToken().getDeclinedPermissions().contains("manage_pages") &&
                                loginResult.getAccessToken().getPermissions().contains("publish_pages") && !loginResult.getAccessToken().getDeclinedPermissions().contains("publish_pages")) {
                            getFacebookPages();
                        } else {
                            // Second login of this chain, for the publish pair only; its success
                            // always fetches pages with the token it returns.
                            LoginManager.getInstance().logInWithPublishPermissions((Activity) context, Arrays.asList("publish_pages", "manage_pages"));
                            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    current_access_token = loginResult.getAccessToken();
                                    current_access_token_string = loginResult.getAccessToken().getToken();
                                    current_expire_header = loginResult.getAccessToken().getExpires().toString();
                                    getFacebookPages();
                                }

                                @Override
                                public void onCancel() {
                                    if(AccessToken.getCurrentAccessToken() != null){
                                        getFacebookPages();
                                    }
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    if( error instanceof FacebookAuthorizationException){
                                        if(AccessToken.getCurrentAccessToken() != null){
                                            Utilities.getInstance().showToast(context, error.getLocalizedMessage());
                                            LoginManager.getInstance().logOut();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        // As in the publish path, cancelling still lists pages with whatever token
                        // is current.
                        if(AccessToken.getCurrentAccessToken() != null){
                            getFacebookPages();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if( error instanceof FacebookAuthorizationException){
                            if(AccessToken.getCurrentAccessToken() != null){
                                Utilities.getInstance().showToast(context, error.getLocalizedMessage());
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Group version of the permission chain, with user_photos as the read permission and
     * publish_to_groups as the publish one. Unlike the page flow, cancelling either prompt ends
     * the flow without fetching groups.
     */
    private void checkFbGrouposPermissionGranted() {


        if (current_access_token.getPermissions().contains("publish_to_groups") && current_access_token.getDeclinedPermissions().contains("publish_to_groups") &&
                current_access_token.getPermissions().contains("user_photos") && current_access_token.getDeclinedPermissions().contains("user_photos")) {
            getFacebookGroups();
        } else {
            // With user_photos granted and not declined, only the publish permission may still be
            // missing.
            if (current_access_token.getPermissions().contains("user_photos") && !current_access_token.getDeclinedPermissions().contains("user_photos")) {

                if (current_access_token.getPermissions().contains("publish_to_groups") && !current_access_token.getDeclinedPermissions().contains("publish_to_groups")) {
                    getFacebookGroups();
                } else {
                    // Publish login for groups only; on success the returned token replaces the
                    // field and groups are fetched.
                    LoginManager.getInstance().logInWithPublishPermissions((Activity) context, Arrays.asList("publish_to_groups"));

                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            current_access_token = loginResult.getAccessToken();
                            current_access_token_string = loginResult.getAccessToken().getToken();
                            current_expire_header = loginResult.getAccessToken().getExpires().toString();
                            getFacebookGroups();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                            if( error instanceof FacebookAuthorizationException){
                                if(AccessToken.getCurrentAccessToken() != null){
                                    Utilities.getInstance().showToast(context, error.getLocalizedMessage());
                                    LoginManager.getInstance().logOut();
                                }
                            }
                        }
                    });
                }
            } else {
                // Read login for user_photos; its success handler checks the returned token for
                // publish_to_groups before asking for it in a second login.
                LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("user_photos"));
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        current_access_token = loginResult.getAccessToken();
                        current_access_token_string = loginResult.getAccessToken().getToken();
                        current_expire_header = loginResult.getAccessToken().getExpires().toString();
                        // Example: the user grants user_photos and had already granted
                        // publish_to_groups earlier, so groups are fetched without a second
                        // prompt.
                        if (loginResult.getAccessToken().getPermissions().contains("publish_to_groups") && !loginResult.getAccessToken().getDeclinedPermissions().contains("publish_to_groups")) {
                            getFacebookGroups();
                        } else {
                            LoginManager.getInstance().logInWithPublishPermissions((Activity) context, Arrays.asList("publish_to_groups"));
                            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    current_access_token = loginResult.getAccessToken();
                                    current_access_token_string = loginResult.getAccessToken().getToken();
                                    current_expire_header = loginResult.getAccessToken().getExpires().toString();
                                    getFacebookGroups();
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    if( error instanceof FacebookAuthorizationException){
                                        if(AccessToken.getCurrentAccessToken() != null){
                                            Utilities.getInstance().showToast(context, error.getLocalizedMessage());
                                            LoginManager.getInstance().logOut();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // Cancelling the read prompt leaves the flow without a toast or a fetch.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if( error instanceof FacebookAuthorizationException){
                            if(AccessToken.getCurrentAccessToken() != null){
                                Utilities.getInstance().showToast(context, error.getLocalizedMessage());
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Lists the pages of the signed-in user with the current token. A new connection puts every
     * page into the picker list; a reconnect sends one connect request per page whose id equals
     * current_unique_id.
     */
    private void getFacebookPages() {
        GraphRequest compareBothIds = GraphRequest.newGraphPathRequest(
                current_access_token,
                "/me/accounts",
                response -> {

                    // Only Graph error 190 is reported; other errors fall through and are handled
                    // by whatever JSON body came back.
                    if (response.getError() != null && response.getError().getErrorCode() == 190) {
                        Utilities.getInstance().showToast(context, response.getError().getErrorMessage());
                    } else {
                        FacebookPageBean fbPageBean;

                        Gson gson = new Gson();

                        // With no JSON body the callback ends with no toast and no navigation.
                        if (response.getJSONObject() != null) {
                            fbPageBean = gson.fromJson(response.getJSONObject().toString(), FacebookPageBean.class);
                            // An empty or missing data array shows the no-pages toast rather than
                            // an empty picker.
                            if (fbPageBean != null && fbPageBean.getData() != null && fbPageBean.getData().size() > 0) {
                                // The picker list in AppConstants is shared by every flow, so it
                                // is cleared before being refilled and never holds entries from
                                // two platforms.
                                if (fragment instanceof ConnectAccountFragment) {
                                    if(AppConstants.socialMediaAccountList.size()>0){
                                        AppConstants.socialMediaAccountList.clear();
                                    }
                                    for (int j = 0; j < fbPageBean.getData().size(); j++) {
                                        AppConstants.socialMediaAccountList.add(new ConnectSocialMediaBean(fbPageBean.getData().get(j),false));
                                    }
                                    moveToFragment(new ConnectSocialMediaFragment(), AppConstants.ID_FACEBOOK_PAGE,context.getString(R.string.txtCnctPage));
                                } else {
                                    // Stays false unless some listed page id matches
                                    // current_unique_id, which drives the reconnect-failed toast
                                    // below.
                                    boolean isValid = false;

                                    for (FacebookPageBean.Datum pageDatum : fbPageBean.getData()) {
                                        // Comparison is by exact string id; a page the user no
                                        // longer manages is not in the list, so the reconnect
                                        // fails.
                                        if (current_unique_id.equals(pageDatum.getId())) {
                                            List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                                            data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(pageDatum.getName(), pageDatum.getLink(), pageDatum.getId(), pageDatum.getPicture().getData().getUrl()));

                                            ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                            // The request carries the user token captured at
                                            // login, not the per-page access_token field that the
                                            // Graph call also returns.
                                            requestBean.setAccessToken(current_access_token_string);
                                            requestBean.setAccountId(AppConstants.ID_FACEBOOK_PAGE);
                                            requestBean.setExpiryHeader(current_expire_header);
                                            // The profile id stays the Facebook user id from /me,
                                            // while the page's own id goes in the account data
                                            // entry.
                                            requestBean.setProfileUniqueId(current_profile_uniqueid);
                                            requestBean.setOnboardComplete("Y");
                                            if (data.size() > 0) {
                                                requestBean.setAccountData(data);
                                            }
                                            Utilities.getInstance().showDialog(dialog);
                                            accountsPresenter.connectNewAccount(responseHandler, requestBean);

                                            isValid = true;
                                        }
                                    }
                                    // Shown when the reconnecting user can no longer see the page,
                                    // for example after signing in with a different Facebook user.
                                    if (!isValid) {
                                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                                    }
                                }
                            }else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_fb_pages));
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Graph returns only these fields; picture is read for the page image and link for the
        // stored page address.
        parameters.putString("fields", "id, name,picture,access_token, manage_pages,link");
        compareBothIds.setParameters(parameters);
        compareBothIds.executeAsync();
    }

    /**
     * Lists the user's groups. A new connection shows only the groups where the user is
     * administrator; a reconnect matches current_unique_id against every returned group.
     */
    private void getFacebookGroups() {
        GraphRequest compareBothIds = GraphRequest.newGraphPathRequest(
                current_access_token,
                "/me/groups",
                response -> {
                    if (response.getError() != null && response.getError().getErrorCode() == 190) {
                        Utilities.getInstance().showToast(context, response.getError().getErrorMessage());
                    } else {
                        FacebookGroupBean fbGroupBean;

                        Gson gson = new Gson();

                        if (response.getJSONObject() != null) {
                            fbGroupBean = gson.fromJson(response.getJSONObject().toString(), FacebookGroupBean.class);
                            // The no-groups toast covers a missing or empty data array; a body
                            // with no JSON shows nothing.
                            if (fbGroupBean != null && fbGroupBean.getData() != null && fbGroupBean.getData().size() > 0) {
                                if (fragment instanceof ConnectAccountFragment) {
                                    if(AppConstants.socialMediaAccountList.size()>0){
                                        AppConstants.socialMediaAccountList.clear();
                                    }
                                    // Only groups the user administers can be connected
                                    for (int j = 0; j < fbGroupBean.getData().size(); j++) {
                                        if (fbGroupBean.getData().get(j).isAdministrator()) {
                                            // The group link is rebuilt from the group id on the
                                            // Facebook domain before the entry is copied into the
                                            // picker bean.
                                            fbGroupBean.getData().get(j).setLink("https://www.facebook.com/"+ fbGroupBean.getData().get(j).getId());
                                            AppConstants.socialMediaAccountList.add(new ConnectSocialMediaBean(fbGroupBean.getData().get(j),false));
                                        }
                                    }
                                    // The list can be empty here even though Graph returned
                                    // groups, when the user administers none of them.
                                    if(AppConstants.socialMediaAccountList.size()>0){
                                        moveToFragment(new ConnectSocialMediaFragment(), AppConstants.ID_FACEBOOK_GROUP,context.getString(R.string.txtFbGroup));
                                    }else {
                                        Utilities.getInstance().showToast(context, context.getString(R.string.txtNoRecords));
                                        // With no groups to connect, a "C" role user without
                                        // PERM_VIEW_POST goes to the accounts screen with a null
                                        // fourth replaceFragment argument; every other user gets
                                        // "manage_posts" there.
                                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")){
                                            if(!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)){
                                                Utilities.getInstance().replaceFragment(context, R.id.container, new ManageAccountsFragment(), null, null, "manage_accounts");
                                            }else {
                                                Utilities.getInstance().replaceFragment(context, R.id.container, new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                                            }
                                        }else {
                                            Utilities.getInstance().replaceFragment(context, R.id.container, new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                                        }
                                    }
                                } else {
                                    // Reconnect path: groups are not filtered by administrator
                                    // here, and the link is not rebuilt, so it is whatever
                                    // /me/groups returned.
                                    boolean isValid = false;

                                    for (FacebookGroupBean.Datum groupDatum : fbGroupBean.getData()) {
                                        if (current_unique_id.equals(groupDatum.getId())) {
                                            List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                                            // The picture chain must be present on the matching
                                            // group, since its URL is read without a null check.
                                            data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(groupDatum.getName(), groupDatum.getLink(), groupDatum.getId(), groupDatum.getPicture().getData().getUrl()));

                                            ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                            requestBean.setAccessToken(current_access_token_string);
                                            requestBean.setAccountId(AppConstants.ID_FACEBOOK_GROUP);
                                            requestBean.setExpiryHeader(current_expire_header);
                                            requestBean.setProfileUniqueId(current_profile_uniqueid);
                                            requestBean.setOnboardComplete("Y");
                                            if (data.size() > 0) {
                                                requestBean.setAccountData(data);
                                            }
                                            Utilities.getInstance().showDialog(dialog);
                                            accountsPresenter.connectNewAccount(responseHandler, requestBean);
                                            isValid = true;
                                        }
                                    }
                                    if (!isValid) {
                                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                                    }
                                }
                            }else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_fb_groups));
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture,administrator,privacy");
        compareBothIds.setParameters(parameters);
        compareBothIds.executeAsync();
    }

    /**
     * Reads the VK profile with the given token. It then connects the personal profile, or lists
     * the user's communities, depending on AppConstants.ACCOUNT_ID. The branch choice comes from
     * that shared constant, not the accountId field passed to the constructor.
     */
    public void getVkProfile() {
        // Asks users.get for the photo field in addition to the default name fields; first_name,
        // last_name and id are read from the reply.
        VKRequest expireRequest = VKApi.users().get(VKParameters.from("fields", "photo"));
        expireRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    // VK wraps users.get results in a response array; the signed-in user is
                    // element 0. A reply without it throws JSONException, which is only logged.
                    JSONObject object = response.json.getJSONArray("response").getJSONObject(0);
                    current_access_token_string = vkAccessToken.accessToken;
                    current_profile_uniqueid = object.optString("id");
                    // expiresIn is copied as a plain number of seconds, unlike the absolute time
                    // used for LinkedIn.
                    current_expire_header = String.valueOf(vkAccessToken.expiresIn);
                    current_access_secret = "";
                    // Example: AppConstants.ACCOUNT_ID equal to ID_VK connects the personal
                    // profile; any other value lists the communities from groups.get.
                    if(AppConstants.ACCOUNT_ID.equals(AppConstants.ID_VK)) {
                        // A new connection sends the profile at once with no picker, since a user
                        // has only one profile.
                        if (fragment instanceof ConnectAccountFragment) {
                            List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                            data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(object.optString("first_name") +" "+ object.optString("last_name"),
                                    "https://vk.com/id" + object.optString("id"),
                                    object.optString("id"),
                                    object.optString("photo")));
                            Utilities.getInstance().showDialog(dialog);
                            ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                            requestBean.setAccessSecret(current_access_secret);
                            requestBean.setAccessToken(current_access_token_string);
                            requestBean.setAccountId(AppConstants.ID_VK);
                            requestBean.setExpiryHeader(current_expire_header);
                            requestBean.setProfileUniqueId(current_profile_uniqueid);
                            requestBean.setOnboardComplete("Y");
                            if (data.size() > 0) {
                                requestBean.setAccountData(data);
                            }
                            accountsPresenter.connectNewAccount(responseHandler, requestBean);
                        }        else if (current_profile_uniqueid.equals(current_unique_id)) {
                            List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                            data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(object.optString("first_name") +" "+ object.optString("last_name"),
                                    "https://vk.com/id" + object.optString("id"),
                                    object.optString("id"),
                                    object.optString("photo")));
                            Utilities.getInstance().showDialog(dialog);
                            ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                            requestBean.setAccessSecret(current_access_secret);
                            requestBean.setAccessToken(current_access_token_string);
                            requestBean.setAccountId(AppConstants.ID_VK);
                            requestBean.setExpiryHeader(current_expire_header);
                            requestBean.setProfileUniqueId(current_profile_uniqueid);
                            requestBean.setOnboardComplete("Y");
                            if (data.size() > 0) {
                                requestBean.setAccountData(data);
                            }
                            accountsPresenter.connectNewAccount(responseHandler, requestBean);
                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                        }
                    } else {
                        // extended=1 makes groups.get return full community objects (name, photo)
                        // instead of bare ids.
                        VKRequest expireRequest1 = VKApi.groups().get(VKParameters.from("extended", 1));
                        expireRequest1.executeWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {

                                try {
                                    // The items array under response is parsed into
                                    // VkCommunityListBean items; a missing key throws
                                    // JSONException and ends the callback after logging.
                                    VkCommunityListBean.Item[] communityArray = new Gson().fromJson(response.json.getJSONObject("response").getJSONArray("items").toString(), VkCommunityListBean.Item[].class);
                                    List<VkCommunityListBean.Item> communityList = Arrays.asList(communityArray);

                                    // checkNullity on the token string gates both branches; a
                                    // missing token shows an authentication failure message.
                                    if (!Utilities.getInstance().checkNullity(vkAccessToken.accessToken)) {
                                        if (fragment instanceof ConnectAccountFragment) {
                                            if(AppConstants.socialMediaAccountList.size()>0){
                                                AppConstants.socialMediaAccountList.clear();
                                            }
                                            for (int j = 0; j < communityList.size(); j++) {
                                                AppConstants.socialMediaAccountList.add(new ConnectSocialMediaBean(communityList.get(j),false));
                                            }
                                                moveToFragment(new ConnectSocialMediaFragment(), AppConstants.ID_VK_COMMUNITY,context.getString(R.string.txtVkCmnty));
                                        } else {
                                            boolean isValid = false;
                                            for (VkCommunityListBean.Item item : communityList) {
                                                // Community ids are numbers, so they are turned into
                                                // strings before comparing with current_unique_id.
                                                if (String.valueOf(item.getId()).equals(current_unique_id)) {
                                                    List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                                                    // The community link is built from the numeric id,
                                                    // and photo50 supplies the image address.
                                                    data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(item.getName(), "https://vk.com/club" + item.getId(), String.valueOf(item.getId()), item.getPhoto50()));

                                                    // This request sets no access secret and shows no
                                                    // progress dialog, unlike the profile path.
                                                    ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                                    requestBean.setAccessToken(current_access_token_string);
                                                    requestBean.setAccountId(AppConstants.ID_VK_COMMUNITY);
                                                    requestBean.setExpiryHeader(current_expire_header);
                                                    requestBean.setProfileUniqueId(current_profile_uniqueid);
                                                    requestBean.setOnboardComplete("Y");
                                                    if (data.size() > 0) {
                                                        requestBean.setAccountData(data);
                                                    }
                                                    accountsPresenter.connectNewAccount(responseHandler, requestBean);

                                                    isValid = true;
                                                }
                                            }
                                            if (!isValid) {
                                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                                            }
                                        }
                                    } else {
                                        Utilities.getInstance().showToast(context, "Sorry authentication failed. ");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // VK request failures and retries are ignored, so a failed call leaves the screen
            // unchanged with no message.
            @Override
            public void onError(VKError error) {}

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {}
        });
    }

    /**
     * Lists the Pinterest boards of the user in pdkResponse. It fills the picker for a new
     * connection, or sends the board whose id matches current_unique_id when reconnecting.
     */
    public void getPinterestBoards() {

        // The profile id comes from the login response supplied to the constructor, so pdkResponse
        // must not be null here.
        current_profile_uniqueid = pdkResponse.getUser().getUid();
        // The token is taken from the shared AppConstants value, not from pdkResponse, so that
        // value must already be set by the login step.
        current_access_token_string = AppConstants.PINTEREST_ACCESSTOKEN;
        current_expire_header = "0";
        // The comma-separated field list limits the board fields Pinterest returns; id, name, url
        // and the image sizes are read below.
        pdkClient.getMyBoards("id,name,url,image,counts", new PDKCallback() {
            @Override
            public void onSuccess(PDKResponse response) {
                Gson boardListGson = new Gson();
                if (response.getData() != null){
                    // The data payload is turned back into JSON text and parsed into an array,
                    // then copied into a modifiable list.
                    List<PinterestBoardListBean> userBoards = new ArrayList<>(Arrays.asList(boardListGson.fromJson(response.getData().toString(), PinterestBoardListBean[].class)));
                    // New-connection path fills the picker list before checking the token, so the
                    // list is refilled even when navigation is refused.
                    if(fragment instanceof ConnectAccountFragment){
                        if(AppConstants.socialMediaAccountList.size()>0){
                            AppConstants.socialMediaAccountList.clear();
                        }
                        for (int j=0;j < userBoards.size();j++){
                            AppConstants.socialMediaAccountList.add(new ConnectSocialMediaBean(userBoards.get(j),false));
                        }
                        // Navigation waits for a non-empty Pinterest token; without it the picker
                        // would open with no token to save.
                        if(!Utilities.getInstance().checkNullity(AppConstants.PINTEREST_ACCESSTOKEN)){
                            moveToFragment(new ConnectSocialMediaFragment(), AppConstants.ID_PINTEREST_BOARD,context.getString(R.string.txtCnctBoard));
                        }else {
                            Utilities.getInstance().showToast(context, "Sorry authentication failed. ");
                        }
                    }else{
                        boolean isValid = false;

                        for (PinterestBoardListBean boardDatum : userBoards) {
                            // Board ids are strings in the bean and are compared with equals, so
                            // case and format must match the stored id.
                            if (boardDatum.getId().equals(current_unique_id)) {
                                List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                                // The 60x60 image is required on the matching board, since its URL
                                // is read without a null check.
                                data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(boardDatum.getName(), boardDatum.getUrl(), boardDatum.getId(), boardDatum.getImage().get60x60().getUrl()));
                                Utilities.getInstance().showDialog(dialog);
                                ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                requestBean.setAccessSecret(current_access_secret);
                                requestBean.setAccessToken(current_access_token_string);
                                requestBean.setAccountId(AppConstants.ID_PINTEREST_BOARD);
                                requestBean.setExpiryHeader(current_expire_header);
                                requestBean.setProfileUniqueId(current_profile_uniqueid);
                                requestBean.setOnboardComplete("Y");
                                if (data.size() > 0) {
                                    requestBean.setAccountData(data);
                                }
                                accountsPresenter.connectNewAccount(responseHandler, requestBean);
                                isValid = true;
                            }
                        }
                        if (!isValid) {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                        }
                    }
                }else{
                    // A response without data is treated as having no boards.
                    Utilities.getInstance().showToast(context, "You do not have any pinterest board.");
                }

            }
            // Failures from the board request are ignored with no message.
            @Override
            public void onFailure(PDKException exception) {}
        });
    }

    /**
     * Opens the Twitter OAuth page inside the WebView. It first hides the host's content, clears
     * any saved login, fetches a request token and loads the authorization page. A redirect
     * carrying oauth_verifier then continues in getTwitterAccessToken.
     */
    public void connectTwitterAccount() {
        // Each host fragment hides the views that would cover the WebView; getTwitterAccessToken
        // restores some of them when a reconnect fails.
        if(fragment instanceof AccountDetailsFragment){
            ((AccountDetailsFragment)fragment).linrParent.setVisibility(View.GONE);
        }else if(fragment instanceof ManageAccountsFragment){
            // On the accounts screen the connect button is hidden when ENTERPRISE_ID holds a value
            // other than "1". Otherwise, with a team panel id set, it is shown only when
            // PERM_CONNECT_ACNT is "Y".
            if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences))
                    && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")){
                ((ManageAccountsFragment)fragment).fabCnctAcnts.hide();
            }else if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences))) {
                if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                    ((ManageAccountsFragment) fragment).fabCnctAcnts.show();
                } else {
                    ((ManageAccountsFragment) fragment).fabCnctAcnts.hide();
                }
            }
            ((ManageAccountsFragment)fragment).swipeRefrshLayout.setVisibility(View.VISIBLE);
        }else if(fragment instanceof ConnectAccountFragment){
            ((ConnectAccountFragment)fragment).swipeRefrshLayout.setVisibility(View.VISIBLE);
        }else if(fragment instanceof AnalyticsTwitterFragment){
            ((AnalyticsTwitterFragment)fragment).linrAnalytics.setVisibility(View.GONE);
        }else if(fragment instanceof TwitterInboxFragment){
            ((TwitterInboxFragment)fragment).linrInbox.setVisibility(View.GONE);
        }else if(fragment instanceof TwtrInboxDetailsFragment){
            ((TwtrInboxDetailsFragment)fragment).linrInput.setVisibility(View.GONE);
            ((TwtrInboxDetailsFragment)fragment).recyclerViewMentions.setVisibility(View.GONE);
            ((TwtrInboxDetailsFragment)fragment).reltvConversations.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);
        // Cache, history, saved form data and cookies are cleared, so a session from a previously
        // connected account does not sign in automatically and the user can pick another account.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // API 22 added removeAllCookies and flush; older versions need CookieSyncManager around
        // the removal so the change reaches storage.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
        Utilities.getInstance().showDialog(dialog);
        // The consumer key and secret come from string resources; the OAuth and REST addresses are
        // set next.
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(context.getString(R.string.com_twitter_sdk_android_CONSUMER_KEY));
        cb.setOAuthConsumerSecret(context.getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET));
        // Twitter's own addresses unless welnetro.server points them elsewhere
        cb.setOAuthRequestTokenURL(Utilities.serverUrl("https://api.twitter.com/oauth/request_token"))
                .setOAuthAccessTokenURL(Utilities.serverUrl("https://api.twitter.com/oauth/access_token"))
                .setRestBaseURL(Utilities.serverUrl("https://api.twitter.com/1.1/"));
        // Enabling email asks twitter4j to request the account email when verifying credentials.
        Configuration configuration = cb.setIncludeEmailEnabled(true).build();
        twitter = new TwitterFactory(configuration).getInstance();
        try {
            // twitter4j makes this network call before returning, on the calling thread. The
            // string passed is the callback URL that the authorization page redirects to with the
            // verifier.
            requestToken = twitter.getOAuthRequestToken("twitterkit-YOUR_CONSUMER_KEY://");
            webView.setWebViewClient(new WebViewClient() {
                // Guards against handling the verifier twice if the WebView reports the callback
                // redirect more than once.
                boolean authComplete = false;
                @Override
                public void onPageFinished(WebView view, String url) {
                    Utilities.getInstance().dismissDialog(dialog, context);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String authorizationUrl) {
                    // The callback redirect is recognised by the oauth_verifier query parameter;
                    // its value is exchanged for an access token in getTwitterAccessToken.
                    if (authorizationUrl.contains("oauth_verifier") && !authComplete) {
                        authComplete = true;
                        Uri uri = Uri.parse(authorizationUrl);
                        String oauth_verifier = uri.getQueryParameter("oauth_verifier");
                        getTwitterAccessToken(oauth_verifier);
                    } else if (authorizationUrl.contains("denied")) {
                            // A denial redirect is loaded into the WebView so the user sees that
                            // page.
                            webView.loadUrl(authorizationUrl);
                    }
                    // Returning true for every URL means the WebView loads none of the intercepted
                    // navigations by itself; only the denied case is reloaded explicitly.
                    return true;
                }
            });
            // The authorization address comes from the request token, so the token and the page
            // belong to the same OAuth exchange.
            String authURL = requestToken.getAuthorizationURL();
            webView.loadUrl(authURL);
        } catch (Exception e) {
            // Any failure while building the client or fetching the request token closes the
            // dialog and shows the service-failure toast.
            Utilities.getInstance().dismissDialog(dialog, context);
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
            e.printStackTrace();
        }
    }

    /**
     * Exchanges the verifier for an access token and secret, reads the Twitter user, and sends a
     * connect request. For a new connection the request is always sent; for a reconnect only when
     * the user id matches the stored one.
     */
    private void getTwitterAccessToken(String oauth_verifier) {

        try {
            // The WebView is hidden before the blocking token calls so the callback page is not
            // left on screen.
            webView.setVisibility(View.GONE);
            // Uses the requestToken and twitter instance kept from connectTwitterAccount; a
            // verifier from any other request token is rejected and ends in the catch below.
            twitter4j.auth.AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauth_verifier);
            // verifyCredentials returns the signed-in user, which supplies the numeric id, screen
            // name and image address.
            User userTwitter = twitter.verifyCredentials();
            current_access_token_string = accessToken.getToken();
            current_access_secret = accessToken.getTokenSecret();
            String screenName = userTwitter.getScreenName();
            current_profile_uniqueid = String.valueOf(userTwitter.getId());
            // Expiry "0" is stored because these OAuth tokens carry no expiry time here.
            current_expire_header = "0";
            String profile_image = userTwitter.getProfileImageURLHttps();
            String profile_url = "https://twitter.com/" + screenName;
            // A new connection sends the profile at once; account id 1 is passed as a literal
            // number here.
            if (fragment instanceof ConnectAccountFragment) {
                List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(screenName, profile_url, current_profile_uniqueid, profile_image));
                ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                requestBean.setAccessSecret(current_access_secret);
                requestBean.setAccessToken(current_access_token_string);
                requestBean.setAccountId(1);
                requestBean.setExpiryHeader(current_expire_header);
                requestBean.setProfileUniqueId(current_profile_uniqueid);
                requestBean.setOnboardComplete("Y");
                if (data.size() > 0) {
                    requestBean.setAccountData(data);
                }
                Utilities.getInstance().showDialog(dialog);
                accountsPresenter.connectNewAccount(responseHandler, requestBean);
            } else {
                // Reconnect accepts only the same Twitter user id as the stored account.
                if (current_unique_id.equals(current_profile_uniqueid)) {
                    List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                    data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(screenName, profile_url, current_profile_uniqueid, profile_image));
                    ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                    requestBean.setAccessSecret(current_access_secret);
                    requestBean.setAccessToken(current_access_token_string);
                    requestBean.setAccountId(1);
                    requestBean.setExpiryHeader(current_expire_header);
                    requestBean.setProfileUniqueId(current_profile_uniqueid);
                    requestBean.setOnboardComplete("Y");
                    if (data.size() > 0) {
                        requestBean.setAccountData(data);
                    }
                    Utilities.getInstance().showDialog(dialog);
                    accountsPresenter.connectNewAccount(responseHandler, requestBean);
                } else {
                    // On a mismatch the host's content is shown again and the WebView hidden,
                    // since no request will follow to refresh the screen.
                    if (fragment instanceof AccountDetailsFragment) {
                        ((AccountDetailsFragment) fragment).webView.setVisibility(View.GONE);
                        ((AccountDetailsFragment) fragment).linrParent.setVisibility(View.VISIBLE);
                    } else if (fragment instanceof AnalyticsTwitterFragment) {
                        ((AnalyticsTwitterFragment) fragment).webView.setVisibility(View.GONE);
                        ((AnalyticsTwitterFragment) fragment).linrAnalytics.setVisibility(View.VISIBLE);
                    }
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                }
            }
        } catch (Exception e) {
            // Exchange or verify failures close the dialog with no toast.
            Utilities.getInstance().dismissDialog(dialog, context);
            e.printStackTrace();
        }
    }

    /**
     * Signs in to Tumblr with Loglr on API 19 and above, then lists the user's blogs for the
     * picker or reconnects the blog named by current_unique_id. Below API 19 the sign-in goes
     * through the external browser instead.
     */
    public void getTumblrBlogs() {

        try {
            // Loglr is used only from API 19 up; older devices take the browser path in the else
            // branch.
            if (Build.VERSION.SDK_INT >= 19) {
                Loglr.INSTANCE.setConsumerKey(context.getString(R.string.tumblr_consumer_key))
                        .setConsumerSecretKey(context.getString(R.string.tumblr_consumer_secret))
                        .setLoginListener(loginResult -> {
                            // A Jumblr client is built with the app keys and the user token from
                            // Loglr's result to read the user and blogs.
                            JumblrClient client = new JumblrClient(context.getString(R.string.tumblr_consumer_key), context.getString(R.string.tumblr_consumer_secret));
                            client.setToken(loginResult.getOAuthToken(), loginResult.getOAuthTokenSecret());
                            // The user is fetched here for the blog list, and fetched again below
                            // just for the name.
                            com.tumblr.jumblr.types.User user = client.user();
                            current_access_token_string = loginResult.getOAuthToken();
                            current_access_secret = loginResult.getOAuthTokenSecret();
                            current_expire_header = "";
                            // The Tumblr user name, not a numeric id, becomes the profile id sent
                            // with the request.
                            current_profile_uniqueid = client.user().getName();
                            // New connection: every blog of the user goes into the shared picker
                            // list before the picker opens.
                            if (fragment instanceof ConnectAccountFragment) {
                                if(AppConstants.socialMediaAccountList.size()>0){
                                    AppConstants.socialMediaAccountList.clear();
                                }
                                for (Blog blog : user.getBlogs()) {
                                    AppConstants.socialMediaAccountList.add(new ConnectSocialMediaBean(blog,false));
                                }
                                moveToFragment(new ConnectSocialMediaFragment(), AppConstants.ID_TUMBLR_BLOG,context.getString(R.string.txtCnctBlog));
                            } else {
                                boolean isValid = false;
                                for (Blog blog : user.getBlogs()) {
                                    // Example: a blog named abc is compared as abc.tumblr.com, so
                                    // current_unique_id must hold the full host name.
                                    if ((blog.getName() + ".tumblr.com").equals(current_unique_id)) {
                                        isValid = true;
                                        List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                                        // The link, the unique id and the 45-pixel avatar address
                                        // are all built from the blog name alone.
                                        data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(blog.getName(), "http://" + blog.getName() + ".tumblr.com", blog.getName() + ".tumblr.com", "https://api.tumblr.com/v2/blog/" + blog.getName() + ".tumblr.com/avatar/45"));
                                        ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                        requestBean.setAccessSecret(current_access_secret);
                                        requestBean.setAccessToken(current_access_token_string);
                                        requestBean.setAccountId(AppConstants.ID_TUMBLR_BLOG);
                                        requestBean.setExpiryHeader(current_expire_header);
                                        requestBean.setProfileUniqueId(current_profile_uniqueid);
                                        requestBean.setOnboardComplete("Y");
                                        if (data.size() > 0) {
                                            requestBean.setAccountData(data);
                                        }
                                        Utilities.getInstance().showDialog(dialog);
                                        accountsPresenter.connectNewAccount(responseHandler, requestBean);
                                    }
                                }
                                if (!isValid) {
                                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                                }
                            }
                        }).setExceptionHandler(e -> {
                    // When Loglr reports an exception, the flow moves to the external browser at
                    // tumblrConnectUrl, and the result then returns outside this class.
                    Uri uri = Uri.parse(tumblrConnectUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {/*No Activity could handle the intent! */}
                })
                        .setUrlCallBack("https://app.example/companyUser/tumblrtoken")
                        .enable2FA(true)
                        .setActionbarColor(R.color.blue)
                        .initiate(context);
            } else {
                // Older devices open a fixed server redirect in the browser with the stored app
                // access token as a query parameter.
                Uri uri = Uri.parse("https://app.example/" +
                        "oauth/accountredirect?url=https%253A%252F%252Fpanel.example%252Faccounts%252Ftumblrauth&access_token=" + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {/*No Activity could handle the intent! */
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts LinkedIn OAuth. The app server supplies the authorization address, which the WebView
     * loads with a fresh session. Its redirect carries a code, checked against the state value,
     * which getLinkedInAccesstoken exchanges for a token.
     */
    public void connectLinkedInAccount() {
        // Hides or shows host views the same way as connectTwitterAccount so the WebView is
        // visible.
        if(fragment instanceof AccountDetailsFragment){
            ((AccountDetailsFragment)fragment).linrParent.setVisibility(View.GONE);
        }else if(fragment instanceof ManageAccountsFragment){
            if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences))
                    && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")){
                ((ManageAccountsFragment)fragment).fabCnctAcnts.hide();
            }else if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences))) {
                if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                    ((ManageAccountsFragment) fragment).fabCnctAcnts.show();
                } else {
                    ((ManageAccountsFragment) fragment).fabCnctAcnts.hide();
                }
            }
            ((ManageAccountsFragment)fragment).swipeRefrshLayout.setVisibility(View.VISIBLE);
        }else if(fragment instanceof ConnectAccountFragment){
            ((ConnectAccountFragment)fragment).swipeRefrshLayout.setVisibility(View.VISIBLE);
        }else if(fragment instanceof AnalyticsLinkedInFragment){
            ((AnalyticsLinkedInFragment)fragment).linrAnalytics.setVisibility(View.GONE);
        }
        // The dialog stays up until the first page of the authorization site finishes loading.
        Utilities.getInstance().showDialog(dialog);

        // The app's own stored access token authorizes the call to the app server, which builds
        // the LinkedIn authorization address for this redirect.
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getRequestTokenSP(map, AppConstants.ID_LINKEDIN, "https://app.example/companyUser/linkedintoken").enqueue(new Callback<RequestTokenResponse>() {
            @Override
            public void onResponse(Call<RequestTokenResponse> call, Response<RequestTokenResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Utilities.getInstance().showDialog(dialog);

                    // The address returned by the server is loaded as is; its state parameter is
                    // kept for checking the redirect.
                    final String url = response.body().getResponse().getUrl();
                    // finalState is captured by the WebView client below; a redirect without the
                    // same state is ignored.
                    final String finalState = Uri.parse(response.body().getResponse().getUrl()).getQueryParameter("state");

                    // Same WebView reset as the Twitter flow, so a previous LinkedIn session does
                    // not sign in automatically.
                    webView.setVisibility(View.VISIBLE);
                    webView.clearCache(true);
                    webView.clearHistory();
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setSaveFormData(false);
                    webSettings.setSavePassword(false);
                    if (Build.VERSION.SDK_INT >= 22) {
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                    } else {
                        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
                        cookieSyncManager.startSync();
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        cookieManager.removeSessionCookie();
                        cookieSyncManager.stopSync();
                        cookieSyncManager.sync();
                    }
                    Utilities.getInstance().showDialog(dialog);

                    // Every navigation passes through this client. Callback redirects are parsed,
                    // the two cancel pages close the WebView, and any other address is loaded into
                    // the same WebView.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url1) {
                            Utilities.getInstance().dismissDialog(dialog, context);

                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String authorizationUrl) {
                            // Only redirects to the registered callback address are parsed; the
                            // check is a prefix match, so any query string is allowed.
                            if (authorizationUrl.startsWith("https://app.example/companyUser/linkedintoken")) {
                                Uri uri = Uri.parse(authorizationUrl);
                                final String stateToken = uri.getQueryParameter("state");
                                // Example: authorization address with state=abc and a redirect
                                // with state=xyz returns true and stays on the page, so no token
                                // is requested.
                                if (stateToken == null || !stateToken.equals(finalState)) {
                                    return true;
                                }
                                //If the user doesn't allow authorization to your application, the authorizationToken Will be null.
                                final String authorizationToken = uri.getQueryParameter("code");
                                if (authorizationToken == null) {
                                    return true;
                                }
                                 // The code is exchanged on the app server; the WebView stays
                                 // visible until the profile call hides it.
                                 getLinkedInAccesstoken(authorizationToken);

                            } else if (authorizationUrl.startsWith("https://www.linkedin.com/oauth/v2/login-cancel")) {
                                // On cancel the WebView stays briefly and is hidden after 2000 ms
                                // with a message asking the user to authorize.
                                webView.clearCache(true);
                                webView.clearHistory();
                                // A Handler created here posts to the current thread's looper,
                                // which on this WebView callback is the main thread that owns the
                                // views.
                                new Handler().postDelayed(() -> {
                                    webView.setVisibility(View.GONE);
                                    webView.clearCache(true);
                                    webView.clearHistory();
                                    Utilities.getInstance().showToast(context, "You Need To Authorize PostPanel App");
                                }, 2000);

                            } else if (authorizationUrl.startsWith("https://www.linkedin.com/oauth/v2/authorization-cancel")) {
                                webView.clearCache(true);
                                webView.clearHistory();
                                new Handler().postDelayed(() -> {
                                    webView.setVisibility(View.GONE);
                                    webView.clearCache(true);
                                    webView.clearHistory();
                                    Utilities.getInstance().showToast(context, "You Need To Authorize PostPanel App");
                                }, 2000);
                            } else {
                                // Other pages, such as login forms, are loaded in the same WebView
                                // instead of leaving for an external browser.
                                webView.loadUrl(authorizationUrl);
                            }
                            // Always true, so the WebView never navigates by itself and each load
                            // goes through loadUrl above.
                            return true;
                        }
                    });
                    // The first load starts the client above; onPageFinished then closes the
                    // progress dialog.
                    webView.loadUrl(url);
                } else {
                    // A failed or empty server reply ends the flow before the WebView is shown.
                    Utilities.getInstance().dismissDialog(dialog, context);
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                }
            }

            @Override
            public void onFailure(Call<RequestTokenResponse> call, Throwable t) {
                // Network failure of the request-token call closes the dialog and shows the
                // service-failure toast.
                Utilities.getInstance().dismissDialog(dialog, context);
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
            }
        });
    }

    /**
     * Opens a fixed server redirect in the external browser with the stored app token; the
     * Pinterest result returns outside this class.
     */
    public void connectPinterest() {
        // The query value is already percent-encoded and is passed to Uri.parse unchanged.
        Uri uri = Uri.parse("https://app.example/" + "oauth/accountredirect?url=https%253A%252F%252Fpanel.example%252Faccounts%252Fpinterestauth&access_token=" + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {/*No Activity could handle the intent! */
            ex.printStackTrace();
        }
    }

    /**
     * Sends the authorization code to the app server, which exchanges it for a LinkedIn access
     * token. Then it stores the token and an absolute expiry and calls getLinkedInProfile.
     */
    private void getLinkedInAccesstoken(String authToken) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        AccessTokenRequest accessTokenRequest = new AccessTokenRequest();
        accessTokenRequest.setCode(authToken);
        accessTokenRequest.setAccountId(AppConstants.ID_LINKEDIN);
        accessTokenRequest.setRedirectUri("https://app.example/companyUser/linkedintoken");
        // The redirect URI sent here must equal the one used when the server built the
        // authorization address, or the exchange fails.
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getAccessTokenSP(map, accessTokenRequest).enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so errors fall to the else
                // branch with the service-failure toast.
                if (response.body() != null) {

                    // Example for the expiry below: at a clock of 1,000,000 s with 3,600 s to
                    // live, the header becomes "1003600".
                    current_access_token_string = response.body().getResponse().getAccessToken();
                    // Expiry is stored as an absolute epoch time in seconds
                    current_expire_header = String.valueOf((System.currentTimeMillis() / 1000) + response.body().getResponse().getExpieryHeader());
                    getLinkedInProfile();
                } else {
                    Utilities.getInstance().dismissDialog(dialog, context);
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                }
            }

            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });
    }

    /**
     * Reads the LinkedIn member profile with the new token. For a personal account it connects or
     * reconnects the member. For an organization account it goes on to getLinkedInPages, which
     * needs current_profile_uniqueid set here.
     */
    private void getLinkedInProfile() {

        Map<String, String> map = new HashMap<>();
        // This call sends the LinkedIn user token, unlike the server calls above that send the app
        // token.
        map.put("Authorization", " Bearer " + current_access_token_string);
        map.put("Connection", "Keep-Alive");
        // LinkedIn's Rest.li 2.0.0 protocol header is needed for the projection syntax in the
        // query below.
        map.put("X-RestLi-Protocol-Version", "2.0.0");
        // The projection asks for names, vanity name and the decorated profile picture streams,
        // which hold the image identifiers read below.
        Utilities.getInstance().initWebServiceCall(BASE_URL_LINKEDIN).getLinkedInProfile(map, "(id,localizedFirstName,localizedLastName,vanityName,profilePicture(displayImage~:playableStreams))").enqueue(new Callback<LinkedInProfileBean>() {
            @Override
            public void onResponse(Call<LinkedInProfileBean> call, Response<LinkedInProfileBean> response) {
                if (response.body() != null) {
                    String imgId = "";
                    // The image address is the identifier of the first identifier of the first
                    // display image element; without a profile picture it stays an empty string.
                    if (response.body().getProfilePicture() != null && !Utilities.getInstance().checkNullity(response.body().getProfilePicture().getDisplayImages().getElements().get(0).getIdentifiers().get(0).getIdentifier())) {
                        imgId = response.body().getProfilePicture().getDisplayImages().getElements().get(0).getIdentifiers().get(0).getIdentifier();
                    }
                    // Set before branching, because the organization path sends it as the profile
                    // id.
                    current_profile_uniqueid = response.body().getId();
                    // The WebView is hidden whatever path follows, since the OAuth part is done.
                    webView.setVisibility(View.GONE);
                    // accountId picks the flow: the personal profile, or organization pages listed
                    // by getLinkedInPages; other ids do nothing.
                    if(accountId.equals(AppConstants.ID_LINKEDIN)) {
                        // A new personal connection is sent at once, with the name made from the
                        // localized first and last names.
                        if (fragment instanceof ConnectAccountFragment) {
                            ((ConnectAccountFragment)fragment).swipeRefrshLayout.setVisibility(View.VISIBLE);

                            List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                            data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(response.body().getLocalizedFirstName() + " " + response.body().getLocalizedLastName(), "https://www.linkedin.com/in/" + response.body().getVanityName(), response.body().getId(), imgId));
                            ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                            requestBean.setAccessToken(current_access_token_string);
                            requestBean.setAccountId(AppConstants.ID_LINKEDIN);
                            requestBean.setExpiryHeader(current_expire_header);
                            requestBean.setProfileUniqueId(current_profile_uniqueid);
                            requestBean.setOnboardComplete("Y");
                            if (data.size() > 0) {
                                requestBean.setAccountData(data);
                            }
                            accountsPresenter.connectNewAccount(responseHandler, requestBean);
                        } else {
                            // Reconnect first restores the host views hidden when the WebView
                            // opened, then checks the member id.
                            if(fragment instanceof AccountDetailsFragment){
                                ((AccountDetailsFragment)fragment).linrParent.setVisibility(View.VISIBLE);
                            }else if(fragment instanceof ManageAccountsFragment){
                                if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences))
                                        && !SharedPreferencesHelper.getPreferences("ENTERPRISE_ID", "1", MyApplication.sharedPreferences).equals("1")){
                                    ((ManageAccountsFragment)fragment).fabCnctAcnts.hide();
                                }else if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences))) {
                                    if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                                        ((ManageAccountsFragment) fragment).fabCnctAcnts.show();
                                    } else {
                                        ((ManageAccountsFragment) fragment).fabCnctAcnts.hide();
                                    }
                                }
                                ((ManageAccountsFragment)fragment).swipeRefrshLayout.setVisibility(View.VISIBLE);
                            }
                                // Only the same LinkedIn member id as the stored account is
                                // reconnected; otherwise the dialog closes with the
                                // reconnect-failed toast.
                                if (current_profile_uniqueid.equals(current_unique_id)) {
                                    List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                                    data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(response.body().getLocalizedFirstName() + " " + response.body().getLocalizedLastName(), "https://www.linkedin.com/in/" + response.body().getVanityName(), response.body().getId(), imgId));
                                    ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                    requestBean.setAccessToken(current_access_token_string);
                                    requestBean.setAccountId(AppConstants.ID_LINKEDIN);
                                    requestBean.setExpiryHeader(current_expire_header);
                                    requestBean.setProfileUniqueId(current_profile_uniqueid);
                                    requestBean.setOnboardComplete("Y");
                                    if (data.size() > 0) {
                                        requestBean.setAccountData(data);
                                    }
                                    accountsPresenter.connectNewAccount(responseHandler, requestBean);
                                } else {
                                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                                    Utilities.getInstance().dismissDialog(dialog, context);
                                }
                            }
                    }else if(accountId.equals(AppConstants.ID_LINKEDIN_PAGE)) {
                        // The organization list is read with the same token and expiry already
                        // stored.
                        getLinkedInPages();
                    }
                } else {
                    // An empty profile body is treated as a service failure.
                    Utilities.getInstance().dismissDialog(dialog, context);
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                }
            }

            @Override
            public void onFailure(Call<LinkedInProfileBean> call, Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });
    }

    /**
     * Lists the organizations where the member holds an approved administrator role. It fills the
     * picker for a new connection, or reconnects the organization whose id equals
     * current_unique_id.
     */
    private void getLinkedInPages() {
        // The account list dialog in the connect screen's adapter is closed before the request, so
        // the picker can follow without it.
        if(fragment instanceof ConnectAccountFragment){
            Utilities.getInstance().dismissDialog(((ConnectAccountFragment)fragment).connectAccountsAdapter.accounts_dialog,context);
        }
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", " Bearer " + current_access_token_string);
        map.put("Connection", "Keep-Alive");
        // The query selects role assignments for the member with role ADMINISTRATOR and state
        // APPROVED, and decorates each with the organization's id, name, vanity name and logo
        // streams.
        Utilities.getInstance().initWebServiceCall(BASE_URL_LINKEDIN).getLinkedInPages(map, "roleAssignee","ADMINISTRATOR","APPROVED","(elements*(*,organizationalTarget~(id,localizedName,vanityName,logoV2(original~:playableStreams))))").enqueue(new Callback<ConnectLinkedinPageBean>() {
            @Override
            public void onResponse(Call<ConnectLinkedinPageBean> call, Response<ConnectLinkedinPageBean> response) {
                // A missing or empty element list takes the else branch, which shows the no-pages
                // toast.
                if (response.body() != null && response.body().getElements() != null && response.body().getElements().size() > 0) {
                    Utilities.getInstance().dismissDialog(dialog, context);
                    // New connection: the organizations go into the shared picker list and the
                    // picker opens with the page header.
                    if (fragment instanceof ConnectAccountFragment) {
                        if (AppConstants.socialMediaAccountList.size() > 0) {
                            AppConstants.socialMediaAccountList.clear();
                        }
                        for (int j = 0; j < response.body().getElements().size(); j++) {
                            AppConstants.socialMediaAccountList.add(new ConnectSocialMediaBean(response.body().getElements().get(j), false));
                        }
                        moveToFragment(new ConnectSocialMediaFragment(), AppConstants.ID_LINKEDIN_PAGE,context.getString(R.string.txtCnctPage));
                    } else {
                        // Reconnect: the WebView is hidden and the host's content is shown before
                        // matching.
                        webView.setVisibility(View.GONE);
                        if(fragment instanceof AccountDetailsFragment){
                            ((AccountDetailsFragment)fragment).linrParent.setVisibility(View.VISIBLE);
                        }else if(fragment instanceof AnalyticsLinkedInFragment){
                            ((AnalyticsLinkedInFragment)fragment).linrAnalytics.setVisibility(View.VISIBLE);
                        }
                        boolean isValid = false;
                        for (ConnectLinkedinPageBean.Element pageData : response.body().getElements()) {
                            // Organization ids are numbers and are compared as strings with
                            // current_unique_id.
                            if (String.valueOf(pageData.getOrganizationalTarget().getId()).equals(current_unique_id)) {
                                List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();
                                String imgId ="";
                                // Without logoV2 the image stays an empty string; otherwise the
                                // first identifier of the first original stream is used.
                                if (pageData.getOrganizationalTarget().getLogoV2() != null){
                                    imgId =  pageData.getOrganizationalTarget().getLogoV2().getOriginals().getElements().get(0).getIdentifiers().get(0).getIdentifier();
                                }
                                // The company link is built from the vanity name, and the id
                                // string becomes the stored unique id.
                                data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(pageData.getOrganizationalTarget().getLocalizedName(), "https://www.linkedin.com/company/" + pageData.getOrganizationalTarget().getVanityName(), String.valueOf(pageData.getOrganizationalTarget().getId()), imgId));

                                ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                requestBean.setAccessToken(current_access_token_string);
                                requestBean.setAccountId(AppConstants.ID_LINKEDIN_PAGE);
                                requestBean.setExpiryHeader(current_expire_header);
                                requestBean.setProfileUniqueId(current_profile_uniqueid);
                                requestBean.setOnboardComplete("Y");
                                if (data.size() > 0) {
                                    requestBean.setAccountData(data);
                                }
                                Utilities.getInstance().showDialog(dialog);
                                accountsPresenter.connectNewAccount(responseHandler, requestBean);

                                isValid = true;
                            }
                        }
                        // No administered organization matched, so the reconnect-failed toast is
                        // shown.
                        if (!isValid) {
                            webView.setVisibility(View.GONE);
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_reconnect_failed));
                        }
                    }
                } else {
                    // Reuses the no-pages string for an empty or failed organization list.
                    Utilities.getInstance().dismissDialog(dialog, context);
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_fb_pages));
                }
            }

            @Override
            public void onFailure(Call<ConnectLinkedinPageBean> call, Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });
    }

    /**
     * Opens a picker screen with the sign-in results captured so far. The bundle passes the
     * secret, token, expiry, profile id and page id under fixed keys, plus the account id and
     * header title given by the caller.
     */
    private void moveToFragment(Fragment targetFragment,int accountId,String header) {

        // Fields not set by the current flow go in as null, for example page_id outside the Google
        // constructor.
        Bundle args = new Bundle();
        args.putString("access_secret", current_access_secret);
        args.putString("profile_access_token", current_access_token_string);
        args.putInt("account_id", accountId);
        args.putString("expire_header", current_expire_header);
        args.putString("profile_unique_id", current_profile_uniqueid);
        args.putString("page_id", current_page_id);
        args.putString("header", header);
        // The new screen replaces the container and is recorded under the back-stack name
        // "connect_account".
        Utilities.getInstance().replaceFragment(context, R.id.container, targetFragment, args, "connect_account", null);
    }

    /**
     * Completes a Google Business sign-in from the result intent. For a new connection it lists
     * the user's business accounts for a picker; for a reconnect it searches every location of the
     * matching account. All token and API calls here block the calling thread.
     */
    public void getGooglePlusProfile() {
        final HttpTransport httpTransport = new NetHttpTransport();
        final JsonFactory jsonFactory = new JacksonFactory();
        // Reads the sign-in account out of the result intent; success or failure is checked inside
        // autheticateGPlusUser.
        Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(intent);

        // An empty unique id means a new connection; otherwise an existing location is reconnected
        if (current_unique_id.equals("")) {
            // The new-connection path shows its dialog only after the token exchange succeeds,
            // while the reconnect path shows it before.
            HashMap<GoogleTokenResponse, GoogleSignInAccount> hashMap = autheticateGPlusUser(httpTransport, jsonFactory, getAccountTask);

            if (hashMap != null) {
                try {
                    GoogleCredential credential = new GoogleCredential.Builder().setClientSecrets(context.getString(R.string.gplus_client_id), context.getString(R.string.gplus_client_secret)).setTransport(httpTransport).setJsonFactory(jsonFactory).build();
                    // The map holds exactly one entry, so its first key is the token response and
                    // its first value the signed-in account.
                    credential.setFromTokenResponse(hashMap.keySet().iterator().next());

                    // Access token, refresh token (kept in current_access_secret) and Google
                    // account id are copied into the shared fields for the request or picker.
                    current_access_token_string = hashMap.keySet().iterator().next().getAccessToken();
                    // The refresh token is stored as the secret so the saved account can get new
                    // access tokens later.
                    current_access_secret = hashMap.keySet().iterator().next().getRefreshToken();
                    current_profile_uniqueid = hashMap.entrySet().iterator().next().getValue().getId();
                    // expiresInSeconds is multiplied by 1000, so the header holds relative
                    // milliseconds: 3599 seconds becomes "3599000".
                    current_expire_header = String.valueOf(hashMap.keySet().iterator().next().getExpiresInSeconds() * 1000);
                    Utilities.getInstance().showDialog(dialog);

                    // Lists the business accounts visible to this credential, with the app name
                    // from resources as the client name.
                    ListAccountsResponse listaccounts = new MyBusiness.Builder(httpTransport, jsonFactory, credential).setApplicationName(context.getString(R.string.app_name)).build().accounts().list().execute();

                    // Signing the Google client out after use makes the next connect show the
                    // account chooser again.
                    if (fragment instanceof ConnectAccountFragment) {
                        ((ConnectAccountFragment) fragment).googleSignInClient.signOut();
                    }
                    // The shared business account list is cleared before refilling, so it only
                    // holds this sign-in's accounts.
                    if (AppConstants.googleMyBusinessAcntsList.size() > 0) {
                        AppConstants.googleMyBusinessAcntsList.clear();
                    }
                    if (listaccounts.getAccounts() != null && listaccounts.getAccounts().size() > 0) {
                        for (Account account : listaccounts.getAccounts()) {
                            // Personal-type accounts are renamed for display before they go into
                            // the list; other types keep their names.
                            if (account.getType().equals("PERSONAL")) {
                                account.setAccountName("Ungroup Location");
                            }
                            AppConstants.googleMyBusinessAcntsList.add(account);
                        }
                        // The picker gets the same keys as moveToFragment except page_id and
                        // header, which the business picker does not receive here.
                        Bundle args = new Bundle();
                        args.putString("access_secret", current_access_secret);
                        args.putString("profile_access_token", current_access_token_string);
                        args.putInt("account_id", AppConstants.ID_BUSINESS);
                        args.putString("expire_header", current_expire_header);
                        args.putString("profile_unique_id", current_profile_uniqueid);
                        Utilities.getInstance().dismissDialog(dialog, context);
                        // The business picker replaces the container with back-stack name
                        // "connect_account" and tag "connect_my_business".
                        Utilities.getInstance().replaceFragment(context, R.id.container, new ConnectGoogleMyBusinessAcntFragment(), args, "connect_account", "connect_my_business");
                    } else {
                        Utilities.getInstance().dismissDialog(dialog, context);
                        // No business accounts means no locations to connect, so the no-locations
                        // toast is shown.
                        Utilities.getInstance().showToast(context, context.getString(R.string.txtNoLocations));
                    }
                } catch (IOException e) {
                    // A failed API call closes the dialog and signs the Google client out with no
                    // toast.
                    Utilities.getInstance().dismissDialog(dialog, context);
                    if (fragment instanceof ConnectAccountFragment) {
                        ((ConnectAccountFragment) fragment).googleSignInClient.signOut();
                    }
                }
            }
        } else {
            // Reconnect: current_unique_id holds the location id and current_page_id the account
            // number to search.
            Utilities.getInstance().showDialog(dialog);
            HashMap<GoogleTokenResponse, GoogleSignInAccount> hashMap = autheticateGPlusUser(httpTransport, jsonFactory, getAccountTask);
            if (hashMap != null) {
                try {
                    GoogleCredential credential = new GoogleCredential.Builder().setClientSecrets(context.getString(R.string.gplus_client_id), context.getString(R.string.gplus_client_secret)).setTransport(httpTransport).setJsonFactory(jsonFactory).build();
                    credential.setFromTokenResponse(hashMap.keySet().iterator().next());

                    current_access_token_string = hashMap.keySet().iterator().next().getAccessToken();
                    current_access_secret = hashMap.keySet().iterator().next().getRefreshToken();
                    current_profile_uniqueid = hashMap.entrySet().iterator().next().getValue().getId();
                    current_expire_header = String.valueOf(hashMap.keySet().iterator().next().getExpiresInSeconds() * 1000);
                    MyBusiness mybusiness = new MyBusiness.Builder(httpTransport, jsonFactory, credential).setApplicationName(context.getString(R.string.app_name)).build();
                    ListAccountsResponse categories = mybusiness.accounts().list().execute();
                    // Whichever host started the reconnect has its Google client signed out, so
                    // the next attempt shows the chooser.
                    Fragment fragment1 = fragment;
                    if (fragment1 instanceof ManageAccountsFragment) {
                        ((ManageAccountsFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof AccountDetailsFragment) {
                        ((AccountDetailsFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof GoogleMyBusinessInboxFragment) {
                        ((GoogleMyBusinessInboxFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof GmbInboxDetailsFragment) {
                        ((GmbInboxDetailsFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof AnalyticsGmbFragment) {
                        ((AnalyticsGmbFragment) fragment1).googleSignInClient.signOut();
                    }
                    // The dialog closes before the location search and opens again only when a
                    // matching location is found and sent.
                    if (categories.getAccounts() != null && categories.getAccounts().size() > 0) {
                        Utilities.getInstance().dismissDialog(dialog, context);
                        for (Account accounts : categories.getAccounts()) {
                            // Account names have the form accounts/<number>; skipping the 9
                            // characters of "accounts/" leaves the number, so "accounts/123" gives
                            // "123".
                            String accountName = accounts.getName().substring(accounts.getName().lastIndexOf("accounts/") + 9);
                            if (accountName.equals(current_page_id)) {
                                // Locations are listed only for the account whose number equals
                                // current_page_id; other accounts are skipped without a call.
                                ListLocationsResponse locations = mybusiness.accounts().locations().list(accounts.getName()).execute();
                                if (locations.getLocations() != null && locations.getLocations().size() > 0) {
                                    for (Location location : locations.getLocations()) {
                                        // The same trick with the 10 characters of "locations/"
                                        // turns "accounts/123/locations/456" into "456".
                                        String locationName = location.getName().substring(location.getName().lastIndexOf("locations/") + 10);
                                        if(locationName.equals(current_unique_id)) {
                                            ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
                                            requestBean.setAccessToken(current_access_token_string);
                                            requestBean.setAccountId(AppConstants.ID_BUSINESS);
                                            requestBean.setExpiryHeader(current_expire_header);
                                            requestBean.setProfileUniqueId(current_profile_uniqueid);
                                            requestBean.setAccessSecret(current_access_secret);
                                            // The page id sent back is the business account number
                                            // that held the matching location.
                                            requestBean.setPageId(current_page_id);
                                            requestBean.setOnboardComplete("Y");
                                            List<ConnectAccountRequestBean.ConnectPageRequestBean> data = new ArrayList<>();

                                            // The location's display name gives both the entry
                                            // name and a search link; the image is left empty.
                                            data.add(new ConnectAccountRequestBean.ConnectPageRequestBean(location.getLocationName(), "https://www.google.com/search?q=" + location.getLocationName(),
                                                    location.getName().substring(location.getName().lastIndexOf("locations/") + 10), ""));
                                                if (data.size() > 0) {
                                                    requestBean.setAccountData(data);
                                                }
                                            Utilities.getInstance().showDialog(dialog);
                                            // Sent once per matching location; if no location
                                            // matches, the screen is left with no message.
                                            accountsPresenter.connectNewAccount(responseHandler, requestBean);
                                        }
                                    }
                                } else {
                                    // The matched account has no locations, so the no-locations
                                    // toast is shown.
                                    Utilities.getInstance().showToast(context, context.getString(R.string.txtNoLocations));
                                }
                            }
                        }
                    } else {
                        Utilities.getInstance().dismissDialog(dialog, context);
                        Utilities.getInstance().showToast(context, context.getString(R.string.txtNoLocations));
                    }
                } catch (IOException e) {
                    // A failed API call closes the dialog and signs out the host's Google client,
                    // with no toast.
                    Utilities.getInstance().dismissDialog(dialog, context);
                    Fragment fragment1 = fragment;
                    if (fragment1 instanceof ManageAccountsFragment) {
                        ((ManageAccountsFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof AccountDetailsFragment) {
                        ((AccountDetailsFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof GoogleMyBusinessInboxFragment) {
                        ((GoogleMyBusinessInboxFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof GmbInboxDetailsFragment) {
                        ((GmbInboxDetailsFragment) fragment1).googleSignInClient.signOut();
                    }else if (fragment1 instanceof AnalyticsGmbFragment) {
                        ((AnalyticsGmbFragment) fragment1).googleSignInClient.signOut();
                    }
                }
            } else {
                // Sign-in or token exchange failed, so the dialog is simply closed.
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        }
    }

    /**
     * Turns the sign-in result into Google tokens by exchanging the account's server auth code at
     * the token endpoint with the app's client id and secret. It returns a one-entry map pairing
     * the token response with the signed-in account, or null when sign-in or the exchange fails.
     */
    private HashMap<GoogleTokenResponse, GoogleSignInAccount> autheticateGPlusUser(HttpTransport httpTransport, JsonFactory jsonFactory, Task<GoogleSignInAccount> getAccountTask) {
        Task<GoogleSignInAccount> task = getAccountTask;
        try {
            // getResult rethrows the sign-in failure as ApiException, which is caught below and
            // turned into null.
            GoogleSignInAccount resultAccount = task.getResult(ApiException.class);
            // The token address goes through Utilities.serverUrl like the Twitter addresses. The
            // call blocks until the token response arrives or throws IOException.
            GoogleTokenResponse tokenResponse = new GoogleAuthorizationCodeTokenRequest(httpTransport, jsonFactory, Utilities.serverUrl("https://oauth2.googleapis.com/" + "token"), context.getString(R.string.gplus_client_id), context.getString(R.string.gplus_client_secret), resultAccount.getServerAuthCode(), "").execute();
            HashMap<GoogleTokenResponse, GoogleSignInAccount> hashMap = new HashMap<>();
            // The map is only a pair holder; callers read its first key and first value.
            hashMap.put(tokenResponse, resultAccount);
            return hashMap;
        } catch (ApiException | IOException e) {
            // Both failure kinds give null, and callers check for null before using the tokens.
            return null;
        }
    }
}
