/*
 * Runs the app's main screen: a navigation drawer whose entries swap fragments into
 * R.id.container, under a header that shows the signed-in user, other logged-in users and team
 * panels. onCreate wires the views, asks for runtime permissions, registers the push token,
 * restores cached account lists from SharedPreferences and starts a version check. The version
 * response either sends the user to MainActivity, routes a notification intent or opens a first
 * screen. A second chain in onApiSuccess(Response) runs settings, accounts, groups, teams and
 * clients in turn, and each step adds to AppConstants.filtersBeanList before calling the next
 * presenter. State is shared through static AppConstants lists and two SharedPreferences files,
 * and where checked, AppConstants.SOURCE equal to "M" selects the *Mongo beans, lists and
 * adapters.
 */
package welnetro.co;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

import retrofit2.Response;

import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.accounts.view.fragments.AccountDetailsFragment;
import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInFragment;
import welnetro.co.analytics.twitter.view.fragments.AnalyticsTwitterFragment;
import welnetro.co.authentication.model.LoginResponseBean;
import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.model.ClientListResponseBean;
import welnetro.co.extras.model.ClientListResponseBeanMongo;
import welnetro.co.extras.model.DeviceTokenRequestBean;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.model.TeamListResponseBean;
import welnetro.co.extras.model.TeamListResponseBeanMongo;
import welnetro.co.extras.model.VersionCheckResponseBean;
import welnetro.co.extras.presenter.ClientListPresenter;
import welnetro.co.extras.presenter.TeamListPresenter;
import welnetro.co.extras.presenter.VersionCheckPresenter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.JWTUtils;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.extras.view.adapters.MultipleAccountsHeaderAdapter;
import welnetro.co.extras.view.adapters.PanelAdapter;
import welnetro.co.extras.view.adapters.PanelAdapterMongo;
import welnetro.co.extras.view.fragments.MoreAccountsBottomSheetFragment;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.groups.presenter.GroupsPresenter;
import welnetro.co.groups.view.fragments.ManageGroupsFragment;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.membership.view.fragments.UpgradeAlertFragment;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.notifications.view.fragments.NotificationsFragment;
import welnetro.co.posts.original.model.FilterBean;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;
import welnetro.co.settings.model.SettingsResponseBean;
import welnetro.co.settings.model.SettingsResponseBeanMongo;
import welnetro.co.settings.presenter.SettingsPresenter;
import welnetro.co.settings.presenter.SwitchMainUserCallback;
import welnetro.co.settings.view.fragments.SettingsFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwitterInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwtrInboxDetailsFragment;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

/**
 * The activity is its own click listener for the drawer rows and its own preference listener for
 * language changes. It receives both kinds of API callback: onApiSuccess(Response) drives the
 * settings-to-clients chain, and onApiSuccess(Response, Object) handles the version check.
 * Utilities.switchUser calls it back through onUserSwitched. Almost all navigation goes through
 * Utilities.replaceFragment into R.id.container, so at most one main fragment is visible at a
 * time, and the back handling and activity-result forwarding look up that single fragment.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ApiResponseHandler, ApiResponseHandlerWithRequest, SwitchMainUserCallback {

    static {
        // This runs once, when the class is loaded, before any instance inflates a layout. It lets
        // AppCompat inflate vector drawables referenced from resources on API levels where the
        // platform cannot do so itself, such as the arrow icons swapped on imgBtnPanel.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Holds this activity, set in onCreate. It is handed to Utilities.switchUser when a
     * notification belongs to another logged-in company, so that onUserSwitched restarts the
     * settings chain after the switch.
     */
    public SwitchMainUserCallback switchMainUserCallback;
    public DrawerLayout drawerLayout;
    /**
     * The upgrade and trial rows of the drawer. Only updateMenu decides their visibility, from
     * ROLE, MEMBERSHIP_ID and TRIAL_USED, and both rows open UpgradeMembershipFragment in onClick.
     */
    public LinearLayout linrUpgrd, linrTrial;
    /**
     * Shows AppConstants.INBOX_COUNT. updateMenu refreshes it only while the user is not locked.
     */
    public TextView txtInboxCount;
    /**
     * The progress dialog created in onCreate. Each terminal step of the API chain dismisses it,
     * as do onApiFailure and unsuccessful responses, and onUserSwitched shows it again before the
     * chain restarts.
     */
    public MaterialDialog dialog;
    /**
     * Set to this in onCreate. The LoginResponseBean branch passes it to
     * settingsPresenter.getSettings, so the settings response comes back into the same
     * onApiSuccess chain.
     */
    public ApiResponseHandler responseHandler;
    /**
     * Used for two requests: it registers the push device token, and it fetches settings, which is
     * the first step of the post-login chain handled in onApiSuccess.
     */
    public SettingsPresenter settingsPresenter;
    /**
     * Built in toggleDrawer with its indicator disabled. The custom imgDrwrMenu button opens and
     * closes the drawer instead.
     */
    ActionBarDrawerToggle drawerToggle;
    ImageView imgProfPic, imgLock;
    Toolbar toolBar;
    /**
     * The drawer rows. onClick paints the selected row sky_blue and the others white, and
     * updateMenu shows or hides each row by role and permissions.
     */
    LinearLayout linrMngPosts, linrMngGrp, linrMngAcnts, linrCreatePost,
            linrPanels, linrNotifications, linrVisualComposer, linrHeader, linrSettings;
    /**
     * The client, group and team presenters each fetch one step of the onApiSuccess chain. The
     * groups step runs only with PERM_CREATE_POST, the teams step only when ROLE is not "C", and
     * the clients step always follows the teams step.
     */
    ClientListPresenter clientListPresenter;
    GroupsPresenter groupsPresenter;
    TeamListPresenter teamListPresenter;
    TextView txtNavPost, txtNavGrp, txtNavAcnt, txtPostCount,
            txtMainUserName, txtMainUserEmail, txtProfPic,
            txtTrial, txtUpgrade, txtNavNotifications, txtCreatePost, txtNavInbox, txtNavAnalytics,
            txtNavSettings, txtNavVisualComposer;
    /**
     * A horizontal list over the static AppConstants.otherLoggedInUsersList. Because the adapter
     * holds that same list object, onResume can fill the list and only needs to call
     * notifyDataSetChanged.
     */
    MultipleAccountsHeaderAdapter multipleAccountsHeaderAdapter;
    ImageButton imgBtnPanel, imgBtnMore, imgDrwrMenu;
    /**
     * onCreate creates only one of these two panel adapters, chosen by AppConstants.SOURCE, and
     * the other stays null. That is why every refresh of them is guarded by a null check.
     */
    PanelAdapter panelAdapter;
    PanelAdapterMongo panelAdapterMongo;
    /**
     * scrollVw holds the menu rows and linrPanels holds the team panel list. The panel toggle in
     * onClick keeps exactly one of them visible, and updateMenu hides scrollVw for locked users.
     */
    ScrollView scrollVw;
    RecyclerView recyclerView, recyclerViewMultiAcnts;
    MaterialProgressBar progressBar;
    AccountsPresenter accountsPresenter;
    /**
     * Starts the version check from onCreate. Its answer arrives in onApiSuccess(Response, Object)
     * and decides what the first screen is.
     */
    VersionCheckPresenter versionCheckPresenter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is registered here and again in onStart, and it is removed in onStop. A
        // change to LANGUAGE is therefore only acted on while the activity is started.
        MyApplication.sharedPreferences1.registerOnSharedPreferenceChangeListener(this);

        // change status bar color
        Utilities.getInstance().changeStatusBarColor(this, getResources().getColor(R.color.blue));

        // The content view must be set before initViews, because every findViewById there searches
        // this layout, and every later step in onCreate uses the fields that initViews fills.
        setContentView(R.layout.activity_home);

        // Replaces the main thread's StrictMode policy with one that permits everything. Disk or
        // network work done on the UI thread of this process is then neither logged nor penalised
        // by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // This must run before the adapters, fonts, toolbar and listeners below are set up, since
        // each of those steps dereferences view fields that are still null until initViews assigns
        // them.
        initViews();

        dialog = Utilities.getInstance().initDialog(this, getString(R.string.progress_wait));

        teamListPresenter = new TeamListPresenter();
        clientListPresenter = new ClientListPresenter();
        groupsPresenter = new GroupsPresenter();
        accountsPresenter = new AccountsPresenter();
        settingsPresenter = new SettingsPresenter();
        versionCheckPresenter = new VersionCheckPresenter();

        responseHandler = this;
        switchMainUserCallback = this;

        // The header list is bound to the shared static list rather than to a copy. Users that
        // onResume adds to AppConstants.otherLoggedInUsersList later appear once
        // notifyDataSetChanged is called.
        multipleAccountsHeaderAdapter = new MultipleAccountsHeaderAdapter(
                this, AppConstants.otherLoggedInUsersList, this);
        // The cast to LinearLayoutManager is needed to reach setOrientation, so
        // WrapContentLinearLayoutManager has to be a LinearLayoutManager subtype, or this line
        // throws ClassCastException. The result is a single horizontal row of user avatars.
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewMultiAcnts.setLayoutManager(layoutManager);
        recyclerViewMultiAcnts.setAdapter(multipleAccountsHeaderAdapter);

        FacebookSdk.setIsDebugEnabled(true);
        // The order of these calls matters. toggleDrawer needs toolBar and imgDrwrMenu from
        // initViews, setUpToolBar installs the toolbar as the support action bar, and
        // initListeners routes every drawer row to onClick.
        setFonts(this);
        toggleDrawer();
        setUpToolBar();
        initListeners();

        // On API 33 and above the PERMISSIONS_FOUR set is requested with code 26, and on older
        // releases PERMISSIONS_THREE is requested with code 25. onRequestPermissionsResult tells
        // the two cases apart by these codes. Each request is only made when hasPermissions
        // reports that something is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Utilities.getInstance().hasPermissions(this, AppConstants.PERMISSIONS_FOUR)) {
                Utilities.getInstance().requestBothPermission(
                        HomeActivity.this, AppConstants.PERMISSIONS_FOUR, 26);
            }
        } else {
            if (!Utilities.getInstance().hasPermissions(this, AppConstants.PERMISSIONS_THREE)) {
                Utilities.getInstance().requestBothPermission(
                        HomeActivity.this, AppConstants.PERMISSIONS_THREE, 25);
            }
        }

        // The push token is only requested when a connection is available. When offline, the user
        // gets a toast, and nothing is saved or sent until a later launch.
        if (Utilities.getInstance().isInternetConnected(this)) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {

                // A failed token task returns quietly, so DEVICETOKEN keeps whatever value it had
                // and no registration is sent.
                if (!task.isSuccessful()) {
                    return;
                }
                // The token has to be saved before sendDeviceToken runs, because that method reads
                // DEVICETOKEN back from sharedPreferences1 rather than taking it as an argument.
                SharedPreferencesHelper.savePreferences("DEVICETOKEN", task.getResult(), MyApplication.sharedPreferences1);
                sendDeviceToken(HomeActivity.this);
            });
        } else {
            Utilities.getInstance().showToast(this, getString(R.string.toast_no_internet));
        }

        // The team panel list inside linrPanels is laid out vertically.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // checkNullity is tested first, so equalsIgnoreCase is never called on a null SOURCE. A
        // null or empty SOURCE, or any value other than "m" or "M", takes the else branch and uses
        // the non-Mongo beans and PanelAdapter.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                AppConstants.SOURCE.equalsIgnoreCase("M")) {
            panelAdapterMongo = new PanelAdapterMongo(this,
                    AppConstants.otherTeamPanelListMongo, this);
            recyclerView.setAdapter(panelAdapterMongo);

            // When the in-memory account list is empty, for example because the process was
            // restarted, it is rebuilt from the ACCOUNTSLIST JSON kept in sharedPreferences. The
            // JSON is parsed once to test that the array is not empty, and a second time to build
            // the list.
            if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                        "ACCOUNTSLIST", "", MyApplication.sharedPreferences))) {
                    if (gson.fromJson(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST",
                            "", MyApplication.sharedPreferences), AccountListResponseBeanMongo.AccountsList[].class).length > 0) {
                        // Arrays.asList returns a fixed-size view. Wrapping it in a new ArrayList
                        // gives a list that code which later clears or adds accounts can change.
                        // Assigning it replaces the static list object outright.
                        AppConstants.accountsBeanArrayListMongo = new ArrayList<>(Arrays.asList(
                                gson.fromJson(SharedPreferencesHelper.getPreferences(
                                        "ACCOUNTSLIST", "", MyApplication.sharedPreferences),
                                        AccountListResponseBeanMongo.AccountsList[].class)));
                    }
                }
            }

        } else {
            panelAdapter = new PanelAdapter(this, AppConstants.otherTeamPanelList, this);
            recyclerView.setAdapter(panelAdapter);

            // This mirrors the branch above for the non-Mongo account beans. The same ACCOUNTSLIST
            // key is parsed as AccountsListResponseBean.AccountsList[].
            if (AppConstants.accountsBeanArrayList.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                        "ACCOUNTSLIST", "", MyApplication.sharedPreferences))) {
                    if (gson.fromJson(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST",
                            "", MyApplication.sharedPreferences), AccountsListResponseBean.AccountsList[].class).length > 0) {
                        AppConstants.accountsBeanArrayList = new ArrayList<>(Arrays.asList(
                                gson.fromJson(SharedPreferencesHelper.getPreferences(
                                        "ACCOUNTSLIST", "", MyApplication.sharedPreferences),
                                        AccountsListResponseBean.AccountsList[].class)));
                    }
                }
            }
        }

        // This runs after the account lists are restored, because for roles other than "O" and "A"
        // updateMenu hides most rows whenever the list for the active SOURCE is empty.
        updateMenu();

        // The version check request carries only the OS name and the app's versionName. If the
        // package lookup fails, the stack trace is printed and the request goes out without an app
        // version.
        DeviceTokenRequestBean deviceTokenRequestBean = new DeviceTokenRequestBean();
        deviceTokenRequestBean.setOs("android");
        try {
            deviceTokenRequestBean.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The saved-state Bundle is handed to the presenter along with this activity as the
        // handler. The reply arrives in onApiSuccess(Response, Object), which adds the default
        // first fragment only when that request object is null.
        versionCheckPresenter.checkVersion(this, deviceTokenRequestBean, savedInstanceState);

        // The flag is raised so the posts screen reloads its data the next time it is shown.
        AppConstants.refreshPage = true;
    }

    /**
     * A post shared inside the app (ACTION_SEND tagged "comingfrom", from the posts, curated, feed
     * and analytics screens) opens in the composer: its extras are the composer's arguments, with
     * the post type taken from the MIME type and the text from EXTRA_TEXT.
     */
    private void openSharedPost() {
        // This is reached only after getIntent().hasExtra("comingfrom") succeeded, so the intent
        // has extras to copy. Copying into a new Bundle keeps the keys added below out of the
        // intent's own extras.
        Bundle shared = new Bundle(getIntent().getExtras());
        String type = getIntent().getType() == null ? "" : getIntent().getType();
        // The choice is made by MIME prefix. For example, "image/png" gives "I", "video/mp4" gives
        // "V", and "text/plain" or a missing type (which becomes "") gives "T".
        shared.putString("post_type", type.startsWith("image") ? "I" : type.startsWith("video") ? "V" : "T");
        shared.putString("post_desc", getIntent().getStringExtra(Intent.EXTRA_TEXT));
        Utilities.getInstance().replaceFragment(this, R.id.container,
                new CreatePostFragment(), shared, "manage_posts", "create_post");
    }

    /**
     * Opens the notifications list without a base back-stack name. It is used when a notification
     * intent asks for "opennotification".
     */
    private void openNotificationFragment() {
        Utilities.getInstance().replaceFragment(this, R.id.container,
                new NotificationsFragment(), null, null, "notifications");
    }

    /**
     * Opens account management. Callers that handle "openaccounts" clear the cached account list
     * first, so the screen starts from an empty list.
     */
    private void openManageAccountsFragment() {
        Utilities.getInstance().replaceFragment(this, R.id.container,
                new ManageAccountsFragment(), null, null, "manage_accounts");
    }

    /**
     * The page counter is reset to 1 and the refresh flag is raised, so the posts list loads from
     * its first page. Callers may set AppConstants.TYPE_OF_POST before this to pick the tab.
     */
    private void openManagePostsFragment() {
        AppConstants.refreshPage = true;
        AppConstants.POST_PAGE_NO = 1;
        Utilities.getInstance().replaceFragment(this, R.id.container,
                new ManagePostsFragment(), null, null, "manage_posts");
    }

    private void openFbInboxDetailsFragment() {
        // All three inbox selections go back to position 0 and the filtered inbox lists are
        // cleared, so the inbox opens unfiltered on its first item. The linrInbox click does the
        // same reset.
        AppConstants.SELECTED_FB_INBOX_POSITION = 0;
        AppConstants.SELECTED_TWTR_INBOX_POSITION = 0;
        AppConstants.SELECTED_GMB_INBOX_POSITION = 0;

        if (AppConstants.fbFilteredInboxLists.size() > 0) {
            AppConstants.fbFilteredInboxLists.clear();
        }
        if (AppConstants.twtrFilteredInboxLists.size() > 0) {
            AppConstants.twtrFilteredInboxLists.clear();
        }
        if (AppConstants.gmbFilteredInboxLists.size() > 0) {
            AppConstants.gmbFilteredInboxLists.clear();
        }

        Bundle arguments = new Bundle();
        // This expects the intent's loginId extra to be a decimal string, for example "42", which
        // becomes the int 42 in the fragment's arguments.
        arguments.putInt("loginId", Integer.valueOf(getIntent().getStringExtra("loginId")));
        Utilities.getInstance().replaceFragment(this, R.id.container,
                new FacebookInboxFragment(), arguments, null, "facebook_inbox");

    }

    /**
     * Registers this device for push messages. The request carries the OS release, the token saved
     * under DEVICETOKEN ("" if none was saved), a readable device name, the app versionName and
     * the OS name. If the package lookup throws, nothing is sent.
     */
    private void sendDeviceToken(Context context) {
        try {
            DeviceTokenRequestBean deviceTokenRequestBean = new DeviceTokenRequestBean();
            String osVersion = String.valueOf(Build.VERSION.RELEASE);
            deviceTokenRequestBean.setVersion(osVersion);
            deviceTokenRequestBean.setDeviceToken(SharedPreferencesHelper.getPreferences(
                    "DEVICETOKEN", "", MyApplication.sharedPreferences1));
            deviceTokenRequestBean.setDeviceModel(getDeviceName());
            deviceTokenRequestBean.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            deviceTokenRequestBean.setOs("android");
            settingsPresenter.sendDeviceToken(deviceTokenRequestBean);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * When the model already begins with the manufacturer, only the model is returned; otherwise
     * the two are joined with a space. The test is case-sensitive. For example, manufacturer
     * "acme" with model "X100" gives "Acme X100", and model "acme X100" gives "Acme X100".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes. A null or empty input gives "", and an input that already
     * starts with an upper-case letter comes back unchanged, for example "Pixel". For "acme" the
     * result is "Acme".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Applies typefaces from the app's assets. The main user name uses Roboto-Medium and every
     * other listed label uses Roboto-Regular, so the name stands out in the drawer header.
     */
    private void setFonts(Context context) {
        Utilities.getInstance().setFont(context, txtNavAcnt, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtNavGrp, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtNavPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtNavNotifications, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtNavAnalytics, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtNavSettings, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtNavInbox, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtTrial, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtCreatePost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtPostCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtInboxCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtMainUserEmail, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtMainUserName, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, txtProfPic, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Every listener here is this activity, so every tap ends up in the onClick switch and is told
     * apart by view id.
     */
    private void initListeners() {
        imgBtnPanel.setOnClickListener(this);
        txtMainUserName.setOnClickListener(this);
        txtMainUserEmail.setOnClickListener(this);
        linrMngGrp.setOnClickListener(this);
        linrMngPosts.setOnClickListener(this);
        linrMngAcnts.setOnClickListener(this);
        linrCreatePost.setOnClickListener(this);
        linrUpgrd.setOnClickListener(this);
        linrNotifications.setOnClickListener(this);
        linrTrial.setOnClickListener(this);
        linrVisualComposer.setOnClickListener(this);
        linrSettings.setOnClickListener(this);
        linrHeader.setOnClickListener(this);
        imgBtnMore.setOnClickListener(this);
    }

    /**
     * The toggle's indicator is disabled, so the toolbar shows no built-in hamburger icon. The
     * custom imgDrwrMenu button does the opening and closing.
     */
    private void toggleDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(false);

        imgDrwrMenu.setOnClickListener(v -> {

            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                // The menu is rebuilt before the drawer opens, so its rows reflect any permission,
                // role or account changes made since the last time it was shown.
                updateMenu();
                drawerLayout.openDrawer(Gravity.START);

                // scrollVw is GONE here only when updateMenu found the user locked. The panel list
                // is then collapsed as well and the arrow reset, so the drawer opens showing
                // neither section.
                if (scrollVw.getVisibility() == View.GONE) {
                    linrPanels.setVisibility(View.GONE);
                    imgBtnPanel.setImageResource(R.drawable.ic_arrow_drop_down_white_24px);
                }

                if (multipleAccountsHeaderAdapter != null) {
                    multipleAccountsHeaderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * setSupportActionBar runs first, so getSupportActionBar returns the toolbar's action bar when
     * the home button is enabled on it.
     */
    private void setUpToolBar() {
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Chooses the first screen when nothing else is requested. With no accounts it opens
     * ManageAccounts. With PERM_VIEW_POST it opens ManagePosts on "QUEUED", with only
     * PERM_CREATE_POST it opens ManagePosts on "DRAFTS", and with neither it opens ManageAccounts.
     * For example, a user with accounts and only create permission lands on drafts. Both SOURCE
     * branches use the same rules and differ only in which account list is checked.
     */
    private void addFirstFragment() {
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                Utilities.getInstance().replaceFragment(this, R.id.container,
                        new ManageAccountsFragment(), null, null, "manage_accounts");
            } else {

                if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                        MyApplication.sharedPreferences)) {

                    if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                            MyApplication.sharedPreferences)) {
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageAccountsFragment(), null, null, "manage_accounts");
                    } else {
                        AppConstants.TYPE_OF_POST = "DRAFTS";
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManagePostsFragment(), null, null, "manage_posts");
                    }

                } else {
                    AppConstants.TYPE_OF_POST = "QUEUED";
                    Utilities.getInstance().replaceFragment(this, R.id.container,
                            new ManagePostsFragment(), null, null, "manage_posts");
                }
            }
        } else {
            if (AppConstants.accountsBeanArrayList.size() == 0) {
                Utilities.getInstance().replaceFragment(this, R.id.container,
                        new ManageAccountsFragment(), null, null, "manage_accounts");
            } else {

                if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                        MyApplication.sharedPreferences)) {

                    if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                            MyApplication.sharedPreferences)) {
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageAccountsFragment(), null, null, "manage_accounts");
                    } else {
                        AppConstants.TYPE_OF_POST = "DRAFTS";
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManagePostsFragment(), null, null, "manage_posts");
                    }

                } else {
                    AppConstants.TYPE_OF_POST = "QUEUED";
                    Utilities.getInstance().replaceFragment(this, R.id.container,
                            new ManagePostsFragment(), null, null, "manage_posts");
                }
            }
        }
    }

    /**
     * Header widgets are looked up inside linrHeader, and the menu button inside the toolbar, so
     * the search is limited to those containers.
     */
    private void initViews() {
        toolBar = findViewById(R.id.toolBar);
        drawerLayout = findViewById(R.id.drawer_layout);

        imgDrwrMenu = toolBar.findViewById(R.id.imgDrwrMenu);
        txtNavAcnt = findViewById(R.id.txtNavAcnt);
        txtPostCount = findViewById(R.id.txtPostCount);
        txtInboxCount = findViewById(R.id.txtInboxCount);
        txtNavPost = findViewById(R.id.txtNavPost);
        txtNavGrp = findViewById(R.id.txtNavGrp);
        txtNavNotifications = findViewById(R.id.txtNavNotifications);
        txtNavAnalytics = findViewById(R.id.txtNavAnalytics);
        txtNavInbox = findViewById(R.id.txtNavInbox);
        txtCreatePost = findViewById(R.id.txtCreatePost);
        txtTrial = findViewById(R.id.txtTrial);
        txtUpgrade = findViewById(R.id.txtUpgrade);
        txtNavVisualComposer = findViewById(R.id.txtNavVisualComposer);
        txtNavSettings = findViewById(R.id.txtNavSettings);

        linrMngAcnts = findViewById(R.id.linrMngAcnts);
        linrMngGrp = findViewById(R.id.linrMngGrp);
        linrMngPosts = findViewById(R.id.linrMngPosts);
        linrCreatePost = findViewById(R.id.linrCreatePost);
        linrSettings = findViewById(R.id.linrSettings);
        linrTrial = findViewById(R.id.linrTrial);
        linrUpgrd = findViewById(R.id.linrUpgrd);
        linrNotifications = findViewById(R.id.linrNotifications);
        linrPanels = findViewById(R.id.linrPanels);
        linrVisualComposer = findViewById(R.id.linrVisualComposer);

        recyclerView = findViewById(R.id.recyclerView);
        scrollVw = findViewById(R.id.scrollVw);

        linrHeader = findViewById(R.id.linrHeader);
        progressBar = linrHeader.findViewById(R.id.progressBar);
        txtMainUserName = linrHeader.findViewById(R.id.txtMainUserName);
        txtMainUserEmail = linrHeader.findViewById(R.id.txtMainUserEmail);
        imgBtnPanel = linrHeader.findViewById(R.id.imgBtnPanel);
        imgBtnMore = linrHeader.findViewById(R.id.imgBtnMore);
        txtProfPic = linrHeader.findViewById(R.id.txtProfPic);
        imgProfPic = linrHeader.findViewById(R.id.imgProfPic);
        imgLock = linrHeader.findViewById(R.id.imgLock);
        recyclerViewMultiAcnts = linrHeader.findViewById(R.id.recyclerViewMultiAcnts);
    }

    /**
     * Each drawer row sets the soft-input mode, highlights its row, closes the drawer and resets
     * paging. Most rows then pop a named back-stack entry inclusively before pushing their
     * fragment under that same name. The name is "manage_accounts" when the user lacks both
     * PERM_VIEW_POST and PERM_CREATE_POST, and "manage_posts" otherwise, which matches the screen
     * addFirstFragment treats as the root.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (v.getId()) {

            // Opens the bottom sheet that lists more accounts. It floats over the container and
            // does not replace the current fragment.
            case R.id.imgBtnMore:

                MoreAccountsBottomSheetFragment moreAccountsBottomSheetFragment =
                        new MoreAccountsBottomSheetFragment();
                moreAccountsBottomSheetFragment.show(getSupportFragmentManager(),
                        moreAccountsBottomSheetFragment.getTag());
                break;

            // The panel list and the menu scroll view swap places. The arrow icon points up while
            // the panels are open and down while the menu is showing.
            case R.id.imgBtnPanel:

                if (linrPanels.getVisibility() == View.GONE) {
                    scrollVw.setVisibility(View.GONE);
                    linrPanels.setVisibility(View.VISIBLE);
                    imgBtnPanel.setImageResource(R.drawable.ic_arrow_drop_up_white_24px);
                } else {
                    linrPanels.setVisibility(View.GONE);
                    scrollVw.setVisibility(View.VISIBLE);
                    imgBtnPanel.setImageResource(R.drawable.ic_arrow_drop_down_white_24px);
                }
                break;

            case R.id.linrTrial:
                // ADJUST_PAN moves the window up so the focused field stays visible without
                // resizing the layout. Every row uses this mode except the inbox, which uses
                // ADJUST_RESIZE.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngGrp.setBackgroundResource(R.color.white);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);
                linrVisualComposer.setBackgroundResource(R.color.white);

                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;

                // popBackStack (not the Immediate form) is queued, and the replace that follows is
                // queued after it. The old "manage_posts" entry is therefore gone before the
                // upgrade screen is added under that name.
                fragmentManager.popBackStack("manage_posts", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Utilities.getInstance().replaceFragment(this, R.id.container,
                        new UpgradeMembershipFragment(), null, "manage_posts", "upgrade");
                break;

            // Upgrade behaves exactly like Trial: both clear the row highlights and open
            // UpgradeMembershipFragment on top of a fresh "manage_posts" entry.
            case R.id.linrUpgrd:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngGrp.setBackgroundResource(R.color.white);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);
                linrVisualComposer.setBackgroundResource(R.color.white);

                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;
                fragmentManager.popBackStack("manage_posts", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Utilities.getInstance().replaceFragment(this, R.id.container,
                        new UpgradeMembershipFragment(), null, "manage_posts", "upgrade");
                break;

            // Opens AnalyticsTwitterFragment. Its back-stack base is "manage_accounts" only when
            // the user has neither view nor create permission, and "manage_posts" in every other
            // case.
            case R.id.linrAnalytics:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngGrp.setBackgroundResource(R.color.white);
                linrVisualComposer.setBackgroundResource(R.color.white);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);

                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;

                if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                        MyApplication.sharedPreferences)) {

                    if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                            MyApplication.sharedPreferences)) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new AnalyticsTwitterFragment(), null, "manage_accounts", "analytics_twitter");
                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new AnalyticsTwitterFragment(), null, "manage_posts", "analytics_twitter");
                    }

                } else {
                    fragmentManager.popBackStackImmediate("manage_posts",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Utilities.getInstance().replaceFragment(this, R.id.container,
                            new AnalyticsTwitterFragment(), null, "manage_posts", "analytics_twitter");
                }
                break;

            // No back stack is popped here. The posts screen replaces the container with a null
            // base name, and refreshPage together with a page reset to 1 makes it reload from the
            // start.
            case R.id.linrMngPosts:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                AppConstants.refreshPage = true;
                linrVisualComposer.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.sky_blue);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrMngGrp.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;

                // TYPE_OF_POST becomes "DRAFTS" only when view permission is missing and create
                // permission is present; every other combination uses "QUEUED". For example, a
                // contributor with create permission only sees drafts.
                if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                        MyApplication.sharedPreferences)) {

                    if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                            MyApplication.sharedPreferences)) {
                        AppConstants.TYPE_OF_POST = "QUEUED";
                    } else {
                        AppConstants.TYPE_OF_POST = "DRAFTS";
                    }

                } else {
                    AppConstants.TYPE_OF_POST = "QUEUED";
                }

                Utilities.getInstance().replaceFragment(this, R.id.container,
                        new ManagePostsFragment(), null, null, "manage_posts");
                break;

            // Prepares the selection state for the composer before it opens. Accounts, groups and
            // clients are unticked in the shared lists, except for the one-account case handled
            // below, so the composer does not start with ticks left over from an earlier post.
            case R.id.linrCreatePost:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                drawerLayout.closeDrawers();

                // Only the full-permission path below passes this Bundle (isVisualComposer false,
                // post_type "T"). The other paths open CreatePostFragment with null arguments.
                Bundle isVisualComposer = new Bundle();
                isVisualComposer.putBoolean("isVisualComposer", false);
                isVisualComposer.putString("post_type", "T");

                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                        AppConstants.SOURCE.equalsIgnoreCase("M")) {

                    // A lone account is pre-ticked only when it needs no reconnect and is not
                    // locked. For example, one unlocked account that does not need reconnecting is
                    // ticked, unless it is of type "users" and has no FB app install, in which
                    // case it stays unticked.
                    if (AppConstants.accountsBeanArrayListMongo.size() == 1 &&
                            !AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() &&
                            !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {

                        if (AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users") &&
                                !AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall()) {
                            AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
                        } else {
                            AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
                        }
                    } else {
                        for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                            AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                        }
                    }

                    for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                        AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
                    }

                    for (int i = 0; i < AppConstants.clientsBeanArrayListMongo.size(); i++) {
                        AppConstants.clientsBeanArrayListMongo.get(i).setChecked(false);
                    }

                    if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                            MyApplication.sharedPreferences)) {

                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                MyApplication.sharedPreferences)) {
                            fragmentManager.popBackStackImmediate("manage_accounts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new CreatePostFragment(), null, "manage_accounts", "create_post");
                        } else {
                            fragmentManager.popBackStackImmediate("manage_posts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new CreatePostFragment(), null, "manage_posts", "create_post");
                        }

                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new CreatePostFragment(), isVisualComposer, "manage_posts", "create_post");
                    }
                } else {
                    // This mirrors the Mongo branch, using string flags: SystemBaseStatus "Y" and
                    // IsLocked "N" fill the role of the boolean reconnect and lock checks, and
                    // FbAppInstall "N" unticks a "users" account.
                    if (AppConstants.accountsBeanArrayList.size() == 1 &&
                            AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") &&
                            AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {

                        if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") &&
                                AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                            AppConstants.accountsBeanArrayList.get(0).setChecked(false);
                        } else {
                            AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                        }
                    } else {
                        for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                            AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                        }
                    }

                    for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                        AppConstants.groupsBeanArrayList.get(i).setChecked(false);
                    }

                    for (int i = 0; i < AppConstants.clientsBeanArrayList.size(); i++) {
                        AppConstants.clientsBeanArrayList.get(i).setChecked(false);
                    }

                    if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                            MyApplication.sharedPreferences)) {

                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                MyApplication.sharedPreferences)) {
                            fragmentManager.popBackStackImmediate("manage_accounts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new CreatePostFragment(), null, "manage_accounts", "create_post");
                        } else {
                            fragmentManager.popBackStackImmediate("manage_posts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new CreatePostFragment(), null, "manage_posts", "create_post");
                        }

                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new CreatePostFragment(), isVisualComposer, "manage_posts", "create_post");
                    }
                }
                break;

            // ADJUST_RESIZE shrinks the layout above the keyboard, so the inbox's bottom input
            // stays on screen.
            case R.id.linrInbox:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                linrMngAcnts.setBackgroundResource(R.color.white);
                linrVisualComposer.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrMngGrp.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);

                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;
                // The inbox selection positions and filtered lists are reset here exactly as in
                // openFbInboxDetailsFragment, but no loginId argument is passed, so the inbox
                // opens without a preselected login.
                AppConstants.SELECTED_FB_INBOX_POSITION = 0;
                AppConstants.SELECTED_GMB_INBOX_POSITION = 0;
                AppConstants.SELECTED_TWTR_INBOX_POSITION = 0;

                if (AppConstants.fbFilteredInboxLists.size() > 0) {
                    AppConstants.fbFilteredInboxLists.clear();
                }
                if (AppConstants.twtrFilteredInboxLists.size() > 0) {
                    AppConstants.twtrFilteredInboxLists.clear();
                }
                if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                    AppConstants.gmbFilteredInboxLists.clear();
                }

                if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                        MyApplication.sharedPreferences)) {

                    if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                            MyApplication.sharedPreferences)) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new FacebookInboxFragment(), null, "manage_accounts", "facebook_inbox");
                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new FacebookInboxFragment(), null, "manage_posts", "facebook_inbox");
                    }

                } else {
                    fragmentManager.popBackStackImmediate("manage_posts",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Utilities.getInstance().replaceFragment(this, R.id.container,
                            new FacebookInboxFragment(), null, "manage_posts", "facebook_inbox");
                }
                break;

            case R.id.linrVisualComposer:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngGrp.setBackgroundResource(R.color.white);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);
                linrVisualComposer.setBackgroundResource(R.color.sky_blue);

                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;
                // The composer's browsing state goes back to its starting values before it opens:
                // both image-page cursors become "1" and QUOTE_COUNTER becomes -1.
                AppConstants.ONLINE_IMAGES_NEXT_PAGE = "1";
                AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE = "1";
                AppConstants.QUOTE_COUNTER = -1;

                if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                        MyApplication.sharedPreferences)) {

                    if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                            MyApplication.sharedPreferences)) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new VisualComposerFragment(), null, "manage_accounts", "visual_composer");
                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new VisualComposerFragment(), null, "manage_posts", "visual_composer");
                    }

                } else {
                    fragmentManager.popBackStackImmediate("manage_posts",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Utilities.getInstance().replaceFragment(this, R.id.container,
                            new VisualComposerFragment(), null, "manage_posts", "visual_composer");
                }
                break;

            // With no accounts, or with neither permission, account management replaces the
            // container with no base name. Otherwise "manage_posts" is popped and account
            // management is pushed under that name, so back returns to posts.
            case R.id.linrMngAcnts:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngAcnts.setBackgroundResource(R.color.sky_blue);
                linrVisualComposer.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrMngGrp.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);
                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;

                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                        AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageAccountsFragment(), null, null, "manage_accounts");
                    } else {

                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {

                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                    MyApplication.sharedPreferences)) {
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new ManageAccountsFragment(), null, null, "manage_accounts");
                            } else {
                                fragmentManager.popBackStackImmediate("manage_posts",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                            }
                        } else {
                            fragmentManager.popBackStackImmediate("manage_posts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                        }
                    }
                } else {
                    if (AppConstants.accountsBeanArrayList.size() == 0) {
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageAccountsFragment(), null, null, "manage_accounts");
                    } else {

                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {

                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                    MyApplication.sharedPreferences)) {
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new ManageAccountsFragment(), null, null, "manage_accounts");
                            } else {
                                fragmentManager.popBackStackImmediate("manage_posts",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                            }
                        } else {
                            fragmentManager.popBackStackImmediate("manage_posts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new ManageAccountsFragment(), null, "manage_posts", "manage_accounts");
                        }
                    }
                }
                break;

            // For groups, the back-stack base follows the account list rather than the
            // permissions: "manage_accounts" while the list is empty, and "manage_posts" once any
            // account exists.
            case R.id.linrMngGrp:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngGrp.setBackgroundResource(R.color.sky_blue);
                linrVisualComposer.setBackgroundResource(R.color.white);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.white);
                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;

                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                        AppConstants.SOURCE.equalsIgnoreCase("M")) {

                    if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageGroupsFragment(), null, "manage_accounts", "manage_groups");
                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageGroupsFragment(), null, "manage_posts", "manage_groups");
                    }

                } else {

                    if (AppConstants.accountsBeanArrayList.size() == 0) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageGroupsFragment(), null, "manage_accounts", "manage_groups");
                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new ManageGroupsFragment(), null, "manage_posts", "manage_groups");
                    }
                }
                break;

            // Settings uses "manage_accounts" as its base when there are no accounts. Otherwise
            // the base follows the usual permission rule: "manage_accounts" without view or create
            // permission, and "manage_posts" in every other case.
            case R.id.linrSettings:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngGrp.setBackgroundResource(R.color.white);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.white);
                linrSettings.setBackgroundResource(R.color.sky_blue);
                linrVisualComposer.setBackgroundResource(R.color.white);

                drawerLayout.closeDrawers();

                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                        AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new SettingsFragment(), null, "manage_accounts", "settings");
                    } else {

                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {

                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                    MyApplication.sharedPreferences)) {
                                fragmentManager.popBackStackImmediate("manage_accounts",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new SettingsFragment(), null, "manage_accounts", "settings");
                            } else {
                                fragmentManager.popBackStackImmediate("manage_posts",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new SettingsFragment(), null, "manage_posts", "settings");
                            }
                        } else {
                            fragmentManager.popBackStackImmediate("manage_posts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new SettingsFragment(), null, "manage_posts", "settings");
                        }
                    }
                } else {

                    if (AppConstants.accountsBeanArrayList.size() == 0) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new SettingsFragment(), null, "manage_accounts", "settings");
                    } else {

                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {

                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                    MyApplication.sharedPreferences)) {
                                fragmentManager.popBackStackImmediate("manage_accounts",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new SettingsFragment(), null, "manage_accounts", "settings");
                            } else {
                                fragmentManager.popBackStackImmediate("manage_posts",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                Utilities.getInstance().replaceFragment(this, R.id.container,
                                        new SettingsFragment(), null, "manage_posts", "settings");
                            }
                        } else {
                            fragmentManager.popBackStackImmediate("manage_posts",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Utilities.getInstance().replaceFragment(this, R.id.container,
                                    new SettingsFragment(), null, "manage_posts", "settings");
                        }
                    }
                }
                break;

            // Notifications follow the same permission rule as analytics and the inbox when
            // choosing the base entry they are pushed on.
            case R.id.linrNotifications:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                linrMngGrp.setBackgroundResource(R.color.white);
                linrVisualComposer.setBackgroundResource(R.color.white);
                linrMngAcnts.setBackgroundResource(R.color.white);
                linrMngPosts.setBackgroundResource(R.color.white);
                linrNotifications.setBackgroundResource(R.color.sky_blue);
                linrSettings.setBackgroundResource(R.color.white);
                drawerLayout.closeDrawers();
                AppConstants.POST_PAGE_NO = 1;

                if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                        MyApplication.sharedPreferences)) {

                    if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                            MyApplication.sharedPreferences)) {
                        fragmentManager.popBackStackImmediate("manage_accounts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new NotificationsFragment(), null, "manage_accounts", "notifications");
                    } else {
                        fragmentManager.popBackStackImmediate("manage_posts",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Utilities.getInstance().replaceFragment(this, R.id.container,
                                new NotificationsFragment(), null, "manage_posts", "notifications");
                    }

                } else {
                    fragmentManager.popBackStackImmediate("manage_posts",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Utilities.getInstance().replaceFragment(this, R.id.container,
                            new NotificationsFragment(), null, "manage_posts", "notifications");
                }
                break;
        }
    }

    /**
     * Fragments that embed a web view consume the first back press by hiding it and showing their
     * normal content, and only a later press leaves. Only the fragment currently in R.id.container
     * is inspected.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ConnectAccountFragment) {
            ConnectAccountFragment connectAccountFragment = (ConnectAccountFragment) fragment;
            if (connectAccountFragment.webView.getVisibility() == View.VISIBLE) {
                connectAccountFragment.webView.setVisibility(View.GONE);
                connectAccountFragment.swipeRefrshLayout.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof ManageAccountsFragment) {
            ManageAccountsFragment manageAccountsFragment = (ManageAccountsFragment) fragment;
            if (manageAccountsFragment.webView.getVisibility() == View.VISIBLE) {
                manageAccountsFragment.webView.setVisibility(View.GONE);
                manageAccountsFragment.swipeRefrshLayout.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof AccountDetailsFragment) {
            AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) fragment;
            if (accountDetailsFragment.webView.getVisibility() == View.VISIBLE) {
                accountDetailsFragment.webView.setVisibility(View.GONE);
                accountDetailsFragment.linrParent.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof FacebookInboxFragment) {
            // The inbox goes back normally only when the back stack holds exactly one entry named
            // "manage_posts". In any other state, for example when the inbox was opened straight
            // from a notification, back finishes the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1 &&
                    getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("manage_posts")) {
                super.onBackPressed();
            } else {
                finish();
            }
        } else if (fragment instanceof TwitterInboxFragment) {
            // TwitterInboxFragment closes its web view first in both cases. A second press then
            // goes back when the single entry is "manage_posts", and finishes the activity
            // otherwise.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1 &&
                    getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("manage_posts")) {
                TwitterInboxFragment twitterInboxFragment = (TwitterInboxFragment) fragment;
                if (twitterInboxFragment.webView.getVisibility() == View.VISIBLE) {
                    twitterInboxFragment.webView.setVisibility(View.GONE);
                    twitterInboxFragment.linrNoData.setVisibility(View.VISIBLE);
                } else {
                    super.onBackPressed();
                }
            } else {
                TwitterInboxFragment twitterInboxFragment = (TwitterInboxFragment) fragment;
                if (twitterInboxFragment.webView.getVisibility() == View.VISIBLE) {
                    twitterInboxFragment.webView.setVisibility(View.GONE);
                    twitterInboxFragment.linrNoData.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        } else if (fragment instanceof TwtrInboxDetailsFragment) {
            TwtrInboxDetailsFragment twtrInboxDetailsFragment = (TwtrInboxDetailsFragment) fragment;
            if (twtrInboxDetailsFragment.webView.getVisibility() == View.VISIBLE) {
                twtrInboxDetailsFragment.webView.setVisibility(View.GONE);
                twtrInboxDetailsFragment.linrNoData.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof AnalyticsTwitterFragment) {
            AnalyticsTwitterFragment analyticsTwitterFragment = (AnalyticsTwitterFragment) fragment;
            if (analyticsTwitterFragment.webView.getVisibility() == View.VISIBLE) {
                analyticsTwitterFragment.webView.setVisibility(View.GONE);
                analyticsTwitterFragment.linrNoData.setVisibility(View.VISIBLE);
                analyticsTwitterFragment.linrAnalytics.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof AnalyticsLinkedInFragment) {
            AnalyticsLinkedInFragment analyticsLinkedInFragment = (AnalyticsLinkedInFragment) fragment;
            if (analyticsLinkedInFragment.webView.getVisibility() == View.VISIBLE) {
                analyticsLinkedInFragment.webView.setVisibility(View.GONE);
                analyticsLinkedInFragment.linrNoData.setVisibility(View.VISIBLE);
                analyticsLinkedInFragment.linrAnalytics.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else {
            // After the default back handling, the shared multi-image selection is emptied, so
            // images picked on a screen the user leaves are not carried into the next one.
            super.onBackPressed();
            if (AppConstants.multiImagesList.size() > 0)
                AppConstants.multiImagesList.clear();
        }
    }

    /**
     * Runs once the user answers the permission prompts started in onCreate with code 25 or 26. If
     * any permission in the set is still denied, the user sees a rationale dialog when the
     * platform wants one, and otherwise a toast pointing to the app settings. An empty
     * grantResults array, which the platform sends when the request is cancelled, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 25) {
            // The map is pre-filled with 0, the value of PERMISSION_GRANTED, so a permission
            // missing from this request counts as granted. Real results then overwrite it. For
            // example, CAMERA denied (-1) with both storage permissions granted makes the check
            // below true.
            Map<String, Integer> permissionResultsMap = new HashMap<>();
            permissionResultsMap.put(Manifest.permission.CAMERA, 0);
            permissionResultsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            permissionResultsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);

            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    permissionResultsMap.put(permissions[i], grantResults[i]);
                }
                if (permissionResultsMap.get(Manifest.permission.CAMERA) != 0
                        || permissionResultsMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0
                        || permissionResultsMap.get(Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {

                    // A rationale is shown when the platform says it should be for at least one of
                    // the permissions. When none qualifies, a denied permission can only be
                    // changed from the app settings, hence the toast.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        showDialogOK((dialogInterface, which) -> {
                        });
                    } else {
                        Toast.makeText(HomeActivity.this,
                                getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        if (requestCode == 26) {
            Map<String, Integer> permissionResultsMap = new HashMap<>();
            permissionResultsMap.put(Manifest.permission.CAMERA, 0);
            permissionResultsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            permissionResultsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);

            // Code 26 is only requested on API 33 and above, where this key is added, so every
            // lookup in the condition below finds a value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionResultsMap.put(Manifest.permission.POST_NOTIFICATIONS, 0);
            }

            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    permissionResultsMap.put(permissions[i], grantResults[i]);
                }
                if (permissionResultsMap.get(Manifest.permission.CAMERA) != 0
                        || permissionResultsMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0
                        || permissionResultsMap.get(Manifest.permission.READ_EXTERNAL_STORAGE) != 0
                        || permissionResultsMap.get(Manifest.permission.POST_NOTIFICATIONS) != 0) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {

                        showDialogOK((dialogInterface, which) -> {
                        });
                    } else {
                        Toast.makeText(HomeActivity.this,
                                getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The dialog shows the storage-permission message with a single OK button. Both callers pass
     * an empty listener, so OK just dismisses it.
     */
    private void showDialogOK(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(HomeActivity.this)
                .setMessage(R.string.alert_storage_permission)
                .setPositiveButton(R.string.btn_Ok, onClickListener)
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateMenu();

        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // The panel toggle button is visible only while the other-team panel list for the
            // active SOURCE has at least one entry.
            if (AppConstants.otherTeamPanelListMongo.size() > 0) {
                imgBtnPanel.setVisibility(View.VISIBLE);
            } else {
                imgBtnPanel.setVisibility(View.GONE);
            }
        } else {
            if (AppConstants.otherTeamPanelList.size() > 0) {
                imgBtnPanel.setVisibility(View.VISIBLE);
            } else {
                imgBtnPanel.setVisibility(View.GONE);
            }
        }

        // The arrow is matched to whichever section is currently showing, since the panel state
        // can change while the activity is paused.
        if (linrPanels.getVisibility() == View.VISIBLE) {
            imgBtnPanel.setImageResource(R.drawable.ic_arrow_drop_up_white_24px);
        } else {
            imgBtnPanel.setImageResource(R.drawable.ic_arrow_drop_down_white_24px);
        }

        // Other logged-in users are read from OTHERLOGGEDINUSERSLIST in sharedPreferences1, and
        // team panels from TEAMPANELSLIST in sharedPreferences. Both use addAll into the existing
        // static lists, so the adapters bound to those lists only need a refresh.
        if (AppConstants.otherLoggedInUsersList.size() == 0) {
            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                    "OTHERLOGGEDINUSERSLIST", "", MyApplication.sharedPreferences1))) {
                AppConstants.otherLoggedInUsersList.addAll(Arrays.asList(new Gson().fromJson(SharedPreferencesHelper.getPreferences(
                        "OTHERLOGGEDINUSERSLIST", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));
            }

            if (multipleAccountsHeaderAdapter != null) {
                multipleAccountsHeaderAdapter.notifyDataSetChanged();
            }
        }

        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (AppConstants.otherTeamPanelListMongo.size() == 0) {
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                        "TEAMPANELSLIST", "", MyApplication.sharedPreferences))) {
                    AppConstants.otherTeamPanelListMongo.addAll(Arrays.asList(new Gson().fromJson(SharedPreferencesHelper.getPreferences(
                            "TEAMPANELSLIST", "", MyApplication.sharedPreferences), SettingsResponseBeanMongo.TeamOwnerMongo[].class)));
                }

                if (panelAdapterMongo != null) {
                    panelAdapterMongo.notifyDataSetChanged();
                }
            }
        } else {
            if (AppConstants.otherTeamPanelList.size() == 0) {
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                        "TEAMPANELSLIST", "", MyApplication.sharedPreferences))) {
                    AppConstants.otherTeamPanelList.addAll(Arrays.asList(new Gson().fromJson(SharedPreferencesHelper.getPreferences(
                            "TEAMPANELSLIST", "", MyApplication.sharedPreferences), SettingsResponseBean.TeamOwner[].class)));
                }

                if (panelAdapter != null) {
                    panelAdapter.notifyDataSetChanged();
                }
            }
        }

        if (multipleAccountsHeaderAdapter != null) {
            multipleAccountsHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The composer's static dialog is dismissed through this activity before super.onDestroy
        // runs, so it is closed while this window still exists.
        Utilities.getInstance().dismissDialog(VisualComposerFragment.materialDialog, this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed to whichever fragment is currently in the container, so that
        // fragment can handle results for activities started through this activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Only the LANGUAGE key matters. The new locale is stored and recreate() builds a new
        // instance, whose attachBaseContext applies it to every string and layout.
        if (s.equals("LANGUAGE")) {
            LocaleManager.setNewLocale(this,
                    SharedPreferencesHelper.getPreferences("LANGUAGE", "", MyApplication.sharedPreferences1));
            recreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so language changes made while this screen is
        // stopped are not acted on here.
        MyApplication.sharedPreferences1.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.sharedPreferences1.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onApiSuccess(Response response) {

        if (response.isSuccessful()) {

            if (response.body() instanceof SettingsResponseBean) {
                // The post filter is reset to the "accounts" group with id "0", which matches the
                // "All accounts" entry built in the accounts step.
                AppConstants.FILTER_NAME = "accounts";
                AppConstants.FILTER_ID = "0";

                multipleAccountsHeaderAdapter.notifyDataSetChanged();

                if (AppConstants.otherTeamPanelList.size() > 0) {
                    imgBtnPanel.setVisibility(View.VISIBLE);
                } else {
                    imgBtnPanel.setVisibility(View.GONE);
                }
                linrPanels.setVisibility(View.GONE);
                imgBtnPanel.setImageResource(R.drawable.ic_arrow_drop_down_white_24px);

                // Here the lock flags are "Y"/"N" strings; the Mongo branch below reads the same
                // flags as booleans. A locked user or team member stops the chain here, and the
                // upgrade alert opens with the settings object as its argument.
                if (((SettingsResponseBean) response.body()).getResponse().getSetting().getUserLocked().equals("Y") ||
                        ((SettingsResponseBean) response.body()).getResponse().getSetting().getIsLocked().equals("Y")) {
                    updateMenu();

                    Utilities.getInstance().dismissDialog(dialog, this);

                    Bundle settings = new Bundle();
                    // The settings bean is stored under "settings", the same key that
                    // onApiSuccess(Response, Object) looks for on the intent before it opens the
                    // upgrade alert.
                    settings.putSerializable("settings", ((SettingsResponseBean) response.body()).getResponse().getSetting());
                    openUpgradeAlertFragment(settings);

                } else {
                    if (panelAdapter != null) {
                        panelAdapter.notifyDataSetChanged();
                    }

                    // An unlocked user moves on to the accounts step, whose response arrives back
                    // in this method.
                    accountsPresenter.getAccountsList(this);
                }
            } else if (response.body() instanceof SettingsResponseBeanMongo) {
                AppConstants.FILTER_NAME = "accounts";
                AppConstants.FILTER_ID = "0";

                multipleAccountsHeaderAdapter.notifyDataSetChanged();

                if (AppConstants.otherTeamPanelListMongo.size() > 0) {
                    imgBtnPanel.setVisibility(View.VISIBLE);
                } else {
                    imgBtnPanel.setVisibility(View.GONE);
                }

                linrPanels.setVisibility(View.GONE);
                imgBtnPanel.setImageResource(R.drawable.ic_arrow_drop_down_white_24px);

                if (((SettingsResponseBeanMongo) response.body()).getResponse().getSetting().getUserLocked() ||
                        ((SettingsResponseBeanMongo) response.body()).getResponse().getSetting().getLocked()) {
                    updateMenu();

                    Utilities.getInstance().dismissDialog(dialog, this);

                    Bundle settings = new Bundle();
                    settings.putSerializable("settings", ((SettingsResponseBeanMongo) response.body()).getResponse().getSetting());
                    openUpgradeAlertFragment(settings);

                } else {
                    if (panelAdapterMongo != null) {
                        panelAdapterMongo.notifyDataSetChanged();
                    }

                    accountsPresenter.getAccountsList(this);
                }
            } else if (response.body() instanceof AccountsListResponseBean) {

                // filtersBeanList is cleared only at this step. The groups, team and clients steps
                // that follow append to it, so the final list is built fresh on each pass through
                // the chain.
                if (AppConstants.filtersBeanList.size() > 0) {
                    AppConstants.filtersBeanList.clear();
                }

                if (AppConstants.accountsBeanArrayList.size() > 0) {

                    List<FilterBean.Datum> accountsData = new ArrayList<>();
                    // The account group always starts with "All accounts" (id "0", account id 0)
                    // and then adds one entry per cached account. For example, two accounts give
                    // three entries. With no cached accounts, no account group is added at all.
                    FilterBean.Datum datumsAllAccounts = new FilterBean.Datum("accounts",
                            getString(R.string.txtAllAcnts), "0", 0);
                    accountsData.add(datumsAllAccounts);
                    for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                        FilterBean.Datum datums = new FilterBean.Datum("accounts",
                                AppConstants.accountsBeanArrayList.get(i).getAccountUsername(),
                                String.valueOf(AppConstants.accountsBeanArrayList.get(i).getLoginId()),
                                AppConstants.accountsBeanArrayList.get(i).getAccountId());
                        accountsData.add(datums);
                    }
                    AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtAcnts),
                            "accounts", accountsData));
                }

                updateMenu();

                // Create permission decides whether the chain goes on to groups. Without it, the
                // chain ends here, dismissing the dialog and choosing a screen.
                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                        MyApplication.sharedPreferences)) {
                    groupsPresenter.getGroupsList(this);
                } else {

                    Utilities.getInstance().dismissDialog(dialog, this);

                    // Notification routing needs both a "noti" extra and a non-null "companyId"
                    // extra. An unknown "noti" value matches no case and opens nothing.
                    if (getIntent() != null &&
                            getIntent().hasExtra("noti") &&
                            getIntent().hasExtra("companyId") &&
                            getIntent().getStringExtra("companyId") != null) {

                        switch (getIntent().getStringExtra("noti")) {
                            case "openconversation":
                                openFbInboxDetailsFragment();
                                break;

                            case "opennotification":
                                openNotificationFragment();
                                break;

                            case "openaccounts":
                                if (AppConstants.accountsBeanArrayList.size() > 0) {
                                    AppConstants.accountsBeanArrayList.clear();
                                }
                                openManageAccountsFragment();
                                break;

                            case "openposts":
                                if (AppConstants.postBeanArrayList.size() > 0) {
                                    AppConstants.postBeanArrayList.clear();
                                }

                                // This expects a notificationType extra. "2" selects "ERRORS" and
                                // "13" selects "CONTRIBUTED"; any other value leaves TYPE_OF_POST
                                // as it was.
                                if (getIntent().getStringExtra("notificationType").equals("2")) {
                                    AppConstants.TYPE_OF_POST = "ERRORS";
                                } else if (getIntent().getStringExtra("notificationType").equals("13")) {
                                    AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                                }

                                openManagePostsFragment();
                                break;
                        }
                    } else {
                        // performClick runs the same onClick case as a tap on that row, so
                        // highlighting, the back-stack base and TYPE_OF_POST are set exactly as
                        // for a user tap.
                        if (AppConstants.accountsBeanArrayList.size() == 0) {
                            linrMngAcnts.performClick();
                        } else {
                            if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                    MyApplication.sharedPreferences)) {
                                linrMngPosts.performClick();
                            } else {
                                linrMngAcnts.performClick();
                            }
                        }
                    }
                }
            } else if (response.body() instanceof AccountListResponseBeanMongo) {

                // This mirrors the accounts branch above for the Mongo beans, building the filter
                // group from AppConstants.accountsBeanArrayListMongo.
                if (AppConstants.filtersBeanList.size() > 0) {
                    AppConstants.filtersBeanList.clear();
                }

                if (AppConstants.accountsBeanArrayListMongo.size() > 0) {

                    List<FilterBean.Datum> accountsData = new ArrayList<>();
                    FilterBean.Datum datumsAllAccounts = new FilterBean.Datum("accounts",
                            getString(R.string.txtAllAcnts), "0", 0);
                    accountsData.add(datumsAllAccounts);
                    for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                        FilterBean.Datum datums = new FilterBean.Datum("accounts",
                                AppConstants.accountsBeanArrayListMongo.get(i).getAccountUsername(),
                                String.valueOf(AppConstants.accountsBeanArrayListMongo.get(i).getLoginId()),
                                AppConstants.accountsBeanArrayListMongo.get(i).getAccountId());
                        accountsData.add(datums);
                    }
                    AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtAcnts),
                            "accounts", accountsData));
                }

                updateMenu();

                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                        MyApplication.sharedPreferences)) {
                    groupsPresenter.getGroupsList(this);
                } else {

                    Utilities.getInstance().dismissDialog(dialog, this);

                    if (getIntent() != null &&
                            getIntent().hasExtra("noti") &&
                            getIntent().hasExtra("companyId") &&
                            getIntent().getStringExtra("companyId") != null) {

                        switch (getIntent().getStringExtra("noti")) {
                            case "openconversation":
                                openFbInboxDetailsFragment();
                                break;

                            case "opennotification":
                                openNotificationFragment();
                                break;

                            case "openaccounts":
                                if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
                                    AppConstants.accountsBeanArrayListMongo.clear();
                                }
                                openManageAccountsFragment();
                                break;

                            case "openposts":
                                if (AppConstants.postBeanArrayListMongo.size() > 0) {
                                    AppConstants.postBeanArrayListMongo.clear();
                                }

                                if (getIntent().getStringExtra("notificationType").equals("2")) {
                                    AppConstants.TYPE_OF_POST = "ERRORS";
                                } else if (getIntent().getStringExtra("notificationType").equals("13")) {
                                    AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                                }

                                openManagePostsFragment();
                                break;
                        }
                    } else {
                        if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                            linrMngAcnts.performClick();
                        } else {
                            if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                    MyApplication.sharedPreferences)) {
                                linrMngPosts.performClick();
                            } else {
                                linrMngAcnts.performClick();
                            }
                        }
                    }
                }
            } else if (response.body() instanceof GroupListResponseBean) {

                // Groups form one filter group of type "groups". Each entry has the group name,
                // the group id as a string and account id 0. An empty group list adds nothing.
                if (AppConstants.groupsBeanArrayList.size() > 0) {

                    List<FilterBean.Datum> groupsData = new ArrayList<>();
                    for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                        FilterBean.Datum datums = new FilterBean.Datum("groups",
                                AppConstants.groupsBeanArrayList.get(i).getGroupName(),
                                String.valueOf(AppConstants.groupsBeanArrayList.get(i).getGroupId()),
                                0);
                        groupsData.add(datums);
                    }
                    AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtGroups),
                            "groups", groupsData));
                }

                // ROLE "C" ends the chain here, and every other role value, including an empty
                // one, goes on to the team step. At this terminal step the fallback opens the
                // posts row whenever accounts exist, without checking PERM_VIEW_POST.
                if (!SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("C")) {
                    teamListPresenter.getTeamsList(this);
                } else {
                    // For role "C" no clients step will run, so the cached client list is emptied
                    // instead of being refreshed.
                    if (AppConstants.clientsBeanArrayList.size() > 0) {
                        AppConstants.clientsBeanArrayList.clear();
                    }

                    Utilities.getInstance().dismissDialog(dialog, this);

                    if (getIntent() != null &&
                            getIntent().hasExtra("noti") &&
                            getIntent().hasExtra("companyId") &&
                            getIntent().getStringExtra("companyId") != null) {

                        switch (getIntent().getStringExtra("noti")) {
                            case "openconversation":
                                openFbInboxDetailsFragment();
                                break;

                            case "opennotification":
                                openNotificationFragment();
                                break;

                            case "openaccounts":
                                if (AppConstants.accountsBeanArrayList.size() > 0) {
                                    AppConstants.accountsBeanArrayList.clear();
                                }
                                openManageAccountsFragment();
                                break;

                            case "openposts":
                                if (AppConstants.postBeanArrayList.size() > 0) {
                                    AppConstants.postBeanArrayList.clear();
                                }

                                if (getIntent().getStringExtra("notificationType").equals("2")) {
                                    AppConstants.TYPE_OF_POST = "ERRORS";
                                } else if (getIntent().getStringExtra("notificationType").equals("13")) {
                                    AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                                }

                                openManagePostsFragment();
                                break;
                        }
                    } else {
                        if (AppConstants.accountsBeanArrayList.size() == 0) {
                            linrMngAcnts.performClick();
                        } else {
                            linrMngPosts.performClick();
                        }
                    }
                }
            } else if (response.body() instanceof GroupListResponseBeanMongo) {

                // This mirrors the groups branch above for the Mongo group beans, with the same
                // rule for the "C" role.
                if (AppConstants.groupsBeanArrayListMongo.size() > 0) {

                    List<FilterBean.Datum> groupsData = new ArrayList<>();
                    for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                        FilterBean.Datum datums = new FilterBean.Datum("groups",
                                AppConstants.groupsBeanArrayListMongo.get(i).getGroupName(),
                                String.valueOf(AppConstants.groupsBeanArrayListMongo.get(i).getGroupId()),
                                0);
                        groupsData.add(datums);
                    }
                    AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtGroups),
                            "groups", groupsData));
                }

                if (!SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("C")) {
                    teamListPresenter.getTeamsList(this);
                } else {
                    if (AppConstants.clientsBeanArrayListMongo.size() > 0) {
                        AppConstants.clientsBeanArrayListMongo.clear();
                    }

                    Utilities.getInstance().dismissDialog(dialog, this);

                    if (getIntent() != null &&
                            getIntent().hasExtra("noti") &&
                            getIntent().hasExtra("companyId") &&
                            getIntent().getStringExtra("companyId") != null) {

                        switch (getIntent().getStringExtra("noti")) {
                            case "openconversation":
                                openFbInboxDetailsFragment();
                                break;

                            case "opennotification":
                                openNotificationFragment();
                                break;

                            case "openaccounts":
                                if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
                                    AppConstants.accountsBeanArrayListMongo.clear();
                                }
                                openManageAccountsFragment();
                                break;

                            case "openposts":
                                if (AppConstants.postBeanArrayListMongo.size() > 0) {
                                    AppConstants.postBeanArrayListMongo.clear();
                                }

                                if (getIntent().getStringExtra("notificationType").equals("2")) {
                                    AppConstants.TYPE_OF_POST = "ERRORS";
                                } else if (getIntent().getStringExtra("notificationType").equals("13")) {
                                    AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                                }

                                openManagePostsFragment();
                                break;
                        }
                    } else {
                        if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                            linrMngAcnts.performClick();
                        } else {
                            linrMngPosts.performClick();
                        }
                    }
                }
            } else if (response.body() instanceof TeamListResponseBean) {

                // The team filter is added only when TEAMPANELID is "0" (which is also the default
                // when the key is absent) or ROLE is "A". For example, TEAMPANELID "7" with ROLE
                // "O" skips the filter, and the clients step still runs.
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0",
                        MyApplication.sharedPreferences).equals("0") ||
                        SharedPreferencesHelper.getPreferences("ROLE", "",
                                MyApplication.sharedPreferences).equals("A")) {
                    if (((TeamListResponseBean) response.body()).getResponse().getTeamList().size() > 0) {

                        List<FilterBean.Datum> teamData = new ArrayList<>();
                        for (int i = 0; i < ((TeamListResponseBean) response.body()).getResponse().getTeamList().size(); i++) {
                            // Only entries flagged "Y" as team members are listed. If the response
                            // has entries but none is flagged, the "team" group is still added,
                            // with an empty list.
                            if (((TeamListResponseBean) response.body()).getResponse().getTeamList().get(i).getTeamMember().equals("Y")) {
                                FilterBean.Datum datums = new FilterBean.Datum("team",
                                        ((TeamListResponseBean) response.body()).getResponse().getTeamList().get(i).getFirstName(),
                                        String.valueOf(((TeamListResponseBean) response.body()).getResponse().getTeamList().get(i).getTeamId()),
                                        0);
                                teamData.add(datums);
                            }
                        }
                        AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtTeamMember),
                                "team", teamData));
                    }
                }

                // The chain always continues to clients after the team step, whether or not a team
                // filter was added.
                clientListPresenter.getClientsList(this);
            } else if (response.body() instanceof TeamListResponseBeanMongo) {

                // This mirrors the team branch above, with the member flag read as a boolean.
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0",
                        MyApplication.sharedPreferences).equals("0") ||
                        SharedPreferencesHelper.getPreferences("ROLE", "",
                                MyApplication.sharedPreferences).equals("A")) {
                    if (((TeamListResponseBeanMongo) response.body()).getResponse().getTeamList().size() > 0) {

                        List<FilterBean.Datum> teamData = new ArrayList<>();
                        for (int i = 0; i < ((TeamListResponseBeanMongo) response.body()).getResponse().getTeamList().size(); i++) {
                            if (((TeamListResponseBeanMongo) response.body()).getResponse().getTeamList().get(i).isTeamMember()) {
                                FilterBean.Datum datums = new FilterBean.Datum("team",
                                        ((TeamListResponseBeanMongo) response.body()).getResponse().getTeamList().get(i).getFirstName(),
                                        String.valueOf(((TeamListResponseBeanMongo) response.body()).getResponse().getTeamList().get(i).getTeamId()),
                                        0);
                                teamData.add(datums);
                            }
                        }
                        AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtTeamMember),
                                "team", teamData));
                    }
                }

                clientListPresenter.getClientsList(this);
            } else if (response.body() instanceof ClientListResponseBean) {

                // Clients use the same TEAMPANELID/ROLE condition as teams. Each client entry
                // takes the first name and the team id from the response's team list.
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0",
                        MyApplication.sharedPreferences).equals("0") ||
                        SharedPreferencesHelper.getPreferences("ROLE", "",
                                MyApplication.sharedPreferences).equals("A")) {
                    if (((ClientListResponseBean) response.body()).getResponse().getTeamList().size() > 0) {

                        List<FilterBean.Datum> clientData = new ArrayList<>();
                        for (int i = 0; i < ((ClientListResponseBean) response.body()).getResponse().getTeamList().size(); i++) {

                            FilterBean.Datum datums = new FilterBean.Datum("clients",
                                    ((ClientListResponseBean) response.body()).getResponse().getTeamList().get(i).getFirstName(),
                                    String.valueOf(((ClientListResponseBean) response.body()).getResponse().getTeamList().get(i).getTeamId()),
                                    0);
                            clientData.add(datums);
                        }
                        AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtClients),
                                "client", clientData));
                    }
                }

                // The client step is always terminal: the dialog closes, and the intent or the
                // account state decides which screen opens.
                Utilities.getInstance().dismissDialog(dialog, this);

                if (getIntent() != null &&
                        getIntent().hasExtra("noti") &&
                        getIntent().hasExtra("companyId") &&
                        getIntent().getStringExtra("companyId") != null) {

                    switch (getIntent().getStringExtra("noti")) {
                        case "openconversation":
                            openFbInboxDetailsFragment();
                            break;

                        case "opennotification":
                            openNotificationFragment();
                            break;

                        case "openaccounts":
                            if (AppConstants.accountsBeanArrayList.size() > 0) {
                                AppConstants.accountsBeanArrayList.clear();
                            }
                            openManageAccountsFragment();
                            break;

                        case "openposts":
                            if (AppConstants.postBeanArrayList.size() > 0) {
                                AppConstants.postBeanArrayList.clear();
                            }

                            if (getIntent().getStringExtra("notificationType").equals("2")) {
                                AppConstants.TYPE_OF_POST = "ERRORS";
                            } else if (getIntent().getStringExtra("notificationType").equals("13")) {
                                AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                            }

                            openManagePostsFragment();
                            break;
                    }
                } else {
                    if (AppConstants.accountsBeanArrayList.size() == 0) {
                        linrMngAcnts.performClick();
                    } else {
                        linrMngPosts.performClick();
                    }
                }
            } else if (response.body() instanceof ClientListResponseBeanMongo) {

                // This mirrors the client branch above for the Mongo beans, clearing the Mongo
                // account or post lists when routing a notification.
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0",
                        MyApplication.sharedPreferences).equals("0") ||
                        SharedPreferencesHelper.getPreferences("ROLE", "",
                                MyApplication.sharedPreferences).equals("A")) {
                    if (((ClientListResponseBeanMongo) response.body()).getResponse().getTeamList().size() > 0) {

                        List<FilterBean.Datum> clientData = new ArrayList<>();
                        for (int i = 0; i < ((ClientListResponseBeanMongo) response.body()).getResponse().getTeamList().size(); i++) {

                            FilterBean.Datum datums = new FilterBean.Datum("clients",
                                    ((ClientListResponseBeanMongo) response.body()).getResponse().getTeamList().get(i).getFirstName(),
                                    String.valueOf(((ClientListResponseBeanMongo) response.body()).getResponse().getTeamList().get(i).getTeamId()),
                                    0);
                            clientData.add(datums);
                        }
                        AppConstants.filtersBeanList.add(new FilterBean(getString(R.string.txtClients),
                                "client", clientData));
                    }
                }

                Utilities.getInstance().dismissDialog(dialog, this);

                if (getIntent() != null &&
                        getIntent().hasExtra("noti") &&
                        getIntent().hasExtra("companyId") &&
                        getIntent().getStringExtra("companyId") != null) {

                    switch (getIntent().getStringExtra("noti")) {
                        case "openconversation":
                            openFbInboxDetailsFragment();
                            break;

                        case "opennotification":
                            openNotificationFragment();
                            break;

                        case "openaccounts":
                            if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
                                AppConstants.accountsBeanArrayListMongo.clear();
                            }
                            openManageAccountsFragment();
                            break;

                        case "openposts":
                            if (AppConstants.postBeanArrayListMongo.size() > 0) {
                                AppConstants.postBeanArrayListMongo.clear();
                            }

                            if (getIntent().getStringExtra("notificationType").equals("2")) {
                                AppConstants.TYPE_OF_POST = "ERRORS";
                            } else if (getIntent().getStringExtra("notificationType").equals("13")) {
                                AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                            }

                            openManagePostsFragment();
                            break;
                    }
                } else {
                    if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                        linrMngAcnts.performClick();
                    } else {
                        linrMngPosts.performClick();
                    }
                }
            } else if (response.body() instanceof LoginResponseBean) {
                try {
                    // The API token is decoded by JWTUtils and its result is parsed as a JSON
                    // object. The raw token and the companyId claim are then saved to
                    // sharedPreferences.
                    JSONObject jsonObject = new JSONObject(JWTUtils.decode(((LoginResponseBean) response.body()).getResponse().getApiToken()));
                    SharedPreferencesHelper.savePreferences("ACCESSTOKEN", ((LoginResponseBean) response.body()).getResponse().getApiToken(), MyApplication.sharedPreferences);
                    SharedPreferencesHelper.savePreferences("COMPANY_ID", jsonObject.getString("companyId"), MyApplication.sharedPreferences);

                    // In the stored LOGGEDINUSERS list, every entry whose companyId matches the
                    // token gets the new token and enterpriseId, and the list is written back. Any
                    // exception, such as a token that cannot be decoded or a missing claim, skips
                    // the rest of this block silently.
                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS",
                            "", MyApplication.sharedPreferences1))) {

                        if (new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS",
                                "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class).length != 0) {
                            List<LoggedInUsersBean> loggedInUsersBeanlist = new ArrayList<>(Arrays.asList(new Gson().
                                    fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                            MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));

                            if (loggedInUsersBeanlist.size() > 0) {
                                for (int i = 0; i < loggedInUsersBeanlist.size(); i++) {
                                    if (loggedInUsersBeanlist.get(i).getCompanyId().equals(jsonObject.getString("companyId"))) {
                                        loggedInUsersBeanlist.get(i).setAccessToken(((LoginResponseBean) response.body()).getResponse().getApiToken());
                                        loggedInUsersBeanlist.get(i).setEnterpriseId(jsonObject.getString("enterpriseId"));
                                    }
                                }
                            }
                            SharedPreferencesHelper.savePreferences("LOGGEDINUSERS", new Gson().toJson(loggedInUsersBeanlist), MyApplication.sharedPreferences1);
                        }
                    }
                } catch (Exception e) {
                }

                // Whether or not the block above succeeded, the chain restarts at the settings
                // step, with this activity receiving the reply.
                settingsPresenter.getSettings(responseHandler);
            }
        } else {
            // Any non-2xx reply at any step closes the progress dialog and hands the response to
            // the shared failure handler in Utilities.
            Utilities.getInstance().dismissDialog(dialog, this);
            Utilities.getInstance().handleApiFailureResponse(this, response);
        }

    }

    @Override
    public void onApiSuccess(Response response, Object request) {

        if (response.isSuccessful()) {

            if (response.body() instanceof VersionCheckResponseBean) {

                Integer forceUpgrade = ((VersionCheckResponseBean) response.body()).getResponse().getForceUpgrade();
                // forceUpgrade 1 forces the upgrade path; every other value continues into this
                // app.
                if (forceUpgrade.equals(1)) {
                    Intent launchIntent = new Intent(this, MainActivity.class);
                    launchIntent.putExtra("force_update_message",
                            ((VersionCheckResponseBean) response.body()).getResponse().getMessage());
                    startActivity(launchIntent);
                    finish();
                } else {
                    if (getIntent() != null && getIntent().hasExtra("noti") &&
                            getIntent().hasExtra("companyId") && getIntent().getStringExtra("companyId") != null) {
                        // For each notification type, a companyId equal to the saved COMPANY_ID
                        // opens the target screen at once. Otherwise the first stored logged-in
                        // user with that companyId is switched to. onUserSwitched then reruns the
                        // settings chain, and its final step routes this same intent. If no stored
                        // user matches, nothing is opened.
                        switch (getIntent().getStringExtra("noti")) {
                            case "opennotification":
                                if (getIntent().getStringExtra("companyId").equals(
                                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                                MyApplication.sharedPreferences))) {
                                    openNotificationFragment();
                                } else {
                                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                                            "LOGGEDINUSERS", "", MyApplication.sharedPreferences1))) {

                                        if (new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                MyApplication.sharedPreferences1), LoggedInUsersBean[].class).length > 0) {

                                            List<LoggedInUsersBean> loggedInUsersBeanList = new ArrayList<>(Arrays.asList(new Gson().
                                                    fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                            MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));

                                            if (loggedInUsersBeanList.size() > 0) {
                                                for (LoggedInUsersBean loggedInUsersBean :
                                                        loggedInUsersBeanList) {

                                                    if (loggedInUsersBean.getCompanyId().equals(getIntent().getStringExtra("companyId"))) {
                                                        Utilities.getInstance().switchUser(loggedInUsersBean, switchMainUserCallback);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case "openconversation":
                                if (getIntent().getStringExtra("companyId").equals(
                                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                                MyApplication.sharedPreferences))) {
                                    openFbInboxDetailsFragment();
                                } else {
                                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                                            "LOGGEDINUSERS", "", MyApplication.sharedPreferences1))) {

                                        if (new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                MyApplication.sharedPreferences1), LoggedInUsersBean[].class).length > 0) {

                                            List<LoggedInUsersBean> loggedInUsersBeanList = new ArrayList<>(Arrays.asList(new Gson().
                                                    fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                            MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));

                                            if (loggedInUsersBeanList.size() > 0) {
                                                for (LoggedInUsersBean loggedInUsersBean :
                                                        loggedInUsersBeanList) {

                                                    if (loggedInUsersBean.getCompanyId().equals(getIntent().getStringExtra("companyId"))) {
                                                        Utilities.getInstance().switchUser(loggedInUsersBean, switchMainUserCallback);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case "openaccounts":
                                if (getIntent().getStringExtra("companyId").equals(
                                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                                MyApplication.sharedPreferences))) {
                                    // Before account management opens, the cached account list for
                                    // the active SOURCE is emptied.
                                    if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                                            AppConstants.SOURCE.equalsIgnoreCase("M")) {
                                        if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
                                            AppConstants.accountsBeanArrayListMongo.clear();
                                        }
                                    } else {
                                        if (AppConstants.accountsBeanArrayList.size() > 0) {
                                            AppConstants.accountsBeanArrayList.clear();
                                        }
                                    }
                                    openManageAccountsFragment();
                                } else {
                                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                                            "LOGGEDINUSERS", "", MyApplication.sharedPreferences1))) {

                                        if (new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                MyApplication.sharedPreferences1), LoggedInUsersBean[].class).length > 0) {

                                            List<LoggedInUsersBean> loggedInUsersBeanList = new ArrayList<>(Arrays.asList(new Gson().
                                                    fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                            MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));

                                            if (loggedInUsersBeanList.size() > 0) {
                                                for (LoggedInUsersBean loggedInUsersBean :
                                                        loggedInUsersBeanList) {

                                                    if (loggedInUsersBean.getCompanyId().equals(getIntent().getStringExtra("companyId"))) {
                                                        Utilities.getInstance().switchUser(loggedInUsersBean, switchMainUserCallback);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case "openposts":
                                if (getIntent().getStringExtra("companyId").equals(
                                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                                MyApplication.sharedPreferences))) {

                                    // Before the posts screen opens, the cached post list for the
                                    // active SOURCE is emptied, and then the notificationType
                                    // picks the tab as in the chain above.
                                    if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                                            AppConstants.SOURCE.equalsIgnoreCase("M")) {
                                        if (AppConstants.postBeanArrayListMongo.size() > 0) {
                                            AppConstants.postBeanArrayListMongo.clear();
                                        }
                                    } else {
                                        if (AppConstants.postBeanArrayList.size() > 0) {
                                            AppConstants.postBeanArrayList.clear();
                                        }
                                    }

                                    if (getIntent().getStringExtra("notificationType").equals("2")) {
                                        AppConstants.TYPE_OF_POST = "ERRORS";
                                    } else if (getIntent().getStringExtra("notificationType").equals("13")) {
                                        AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                                    }
                                    openManagePostsFragment();
                                } else {
                                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences(
                                            "LOGGEDINUSERS", "", MyApplication.sharedPreferences1))) {

                                        if (new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                MyApplication.sharedPreferences1), LoggedInUsersBean[].class).length > 0) {

                                            List<LoggedInUsersBean> loggedInUsersBeanList = new ArrayList<>(Arrays.asList(new Gson().
                                                    fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                                                            MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));

                                            if (loggedInUsersBeanList.size() > 0) {
                                                for (LoggedInUsersBean loggedInUsersBean :
                                                        loggedInUsersBeanList) {

                                                    if (loggedInUsersBean.getCompanyId().equals(getIntent().getStringExtra("companyId"))) {
                                                        Utilities.getInstance().switchUser(loggedInUsersBean, switchMainUserCallback);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    } else if (getIntent() != null && getIntent().hasExtra("settings")) {
                        openUpgradeAlertFragment(getIntent().getExtras());
                    } else if (getIntent() != null && getIntent().hasExtra("comingfrom")) {
                        openSharedPost();
                    } else {
                        // The default first screen is added only when the version request object
                        // is null. A non-null request leaves the container as it is.
                        if (request == null) {
                            addFirstFragment();
                        }
                    }
                }
            }
        }
    }

    /**
     * Both API chains report transport failures here. The user sees a generic toast and the
     * progress dialog is closed, and the chain stops at whichever step failed.
     */
    @Override
    public void onApiFailure(Throwable throwable) {
        Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
        Utilities.getInstance().dismissDialog(dialog, this);
    }

    /**
     * Called after Utilities.switchUser finishes. The progress dialog is shown and the chain
     * restarts from settings for the newly active user.
     */
    public void onUserSwitched() {
        Utilities.getInstance().showDialog(dialog);
        settingsPresenter.getSettings(this);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * The panel adapter for the active SOURCE is refreshed first, so the panel list reflects the
     * settings just received. The alert is then added with no base back-stack name.
     */
    private void openUpgradeAlertFragment(Bundle settings) {
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (panelAdapterMongo != null) {
                panelAdapterMongo.notifyDataSetChanged();
            }
        } else {
            if (panelAdapter != null) {
                panelAdapter.notifyDataSetChanged();
            }
        }

        Utilities.getInstance().replaceFragment(this, R.id.container,
                new UpgradeAlertFragment(), settings, null, "upgrade_alert");
    }

    /**
     * Rebuilds the drawer from saved preferences and the cached account lists. It runs on create,
     * on resume, each time the drawer opens, and after each accounts or settings response, so it
     * must be cheap to repeat and must set every row it controls in each branch.
     */
    private void updateMenu() {
        if (SharedPreferencesHelper.getPreferences("USER_NAME", "",
                MyApplication.sharedPreferences).equals(SharedPreferencesHelper.getPreferences("EMAIL",
                "", MyApplication.sharedPreferences))) {
            txtMainUserName.setText(SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences));
            txtMainUserEmail.setVisibility(View.GONE);
        } else {
            txtMainUserName.setText(SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences));
            txtMainUserEmail.setVisibility(View.VISIBLE);
            txtMainUserEmail.setText(SharedPreferencesHelper.getPreferences("EMAIL", "", MyApplication.sharedPreferences));
        }

        Utilities.getInstance().loadAvtarForEmail(this, SharedPreferencesHelper.getPreferences("EMAIL", "",
                MyApplication.sharedPreferences), imgProfPic, txtProfPic);

        // A user locked on either USER_LOCKED or IS_TEAM_MEMBER_LOCKED sees the lock icon and no
        // menu rows, because scrollVw is hidden. Everyone else sees the menu, shaped by role
        // below.
        if (!SharedPreferencesHelper.getPreferences("USER_LOCKED", false,
                MyApplication.sharedPreferences) &&
                !SharedPreferencesHelper.getPreferences("IS_TEAM_MEMBER_LOCKED", false,
                        MyApplication.sharedPreferences)) {

            imgLock.setVisibility(View.GONE);
            scrollVw.setVisibility(View.VISIBLE);

            String role = SharedPreferencesHelper.getPreferences("ROLE", "",
                    MyApplication.sharedPreferences);
            // For role "O", membership "13" with TRIAL_USED "N" shows both the upgrade and trial
            // rows. TRIAL_USED "P", or "Y" with membership "13", shows upgrade only. Any other
            // membership with TRIAL_USED other than "P" hides both. Membership "13" with another
            // TRIAL_USED value, such as "", matches no branch and leaves both rows as they were.
            if (role.equals("O")) {
                if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "",
                        MyApplication.sharedPreferences).equals("13") &&
                        SharedPreferencesHelper.getPreferences("TRIAL_USED", "",
                                MyApplication.sharedPreferences).equals("N")) {
                    linrUpgrd.setVisibility(View.VISIBLE);
                    linrTrial.setVisibility(View.VISIBLE);
                } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "",
                        MyApplication.sharedPreferences).equals("P")) {
                    linrUpgrd.setVisibility(View.VISIBLE);
                    linrTrial.setVisibility(View.GONE);
                } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "",
                        MyApplication.sharedPreferences).equals("Y") &&
                        SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "",
                                MyApplication.sharedPreferences).equals("13")) {
                    linrUpgrd.setVisibility(View.VISIBLE);
                    linrTrial.setVisibility(View.GONE);
                } else if (!SharedPreferencesHelper.getPreferences("TRIAL_USED", "",
                        MyApplication.sharedPreferences).equals("P") &&
                        !SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "",
                                MyApplication.sharedPreferences).equals("13")) {
                    linrUpgrd.setVisibility(View.GONE);
                    linrTrial.setVisibility(View.GONE);
                }

                linrMngPosts.setVisibility(View.VISIBLE);
                linrMngGrp.setVisibility(View.VISIBLE);
                linrCreatePost.setVisibility(View.VISIBLE);
                linrNotifications.setVisibility(View.VISIBLE);

                linrVisualComposer.setVisibility(View.VISIBLE);

                txtNavPost.setText(getString(R.string.txtMngPosts));
            } else if (role.equals("A")) {
                linrUpgrd.setVisibility(View.GONE);
                linrTrial.setVisibility(View.GONE);

                linrMngPosts.setVisibility(View.VISIBLE);
                linrMngGrp.setVisibility(View.VISIBLE);
                linrCreatePost.setVisibility(View.VISIBLE);
                linrNotifications.setVisibility(View.VISIBLE);

                linrVisualComposer.setVisibility(View.VISIBLE);

                txtNavPost.setText(getString(R.string.txtMngPosts));
            } else {
                linrUpgrd.setVisibility(View.GONE);
                linrTrial.setVisibility(View.GONE);

                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                        AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                        linrCreatePost.setVisibility(View.GONE);
                        linrNotifications.setVisibility(View.GONE);

                        linrVisualComposer.setVisibility(View.GONE);

                        linrMngPosts.setVisibility(View.GONE);

                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                MyApplication.sharedPreferences)) {
                            linrMngGrp.setVisibility(View.GONE);
                        } else {
                            linrMngGrp.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {

                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                    MyApplication.sharedPreferences)) {
                                linrMngPosts.setVisibility(View.GONE);
                            } else {
                                linrMngPosts.setVisibility(View.VISIBLE);
                            }
                        } else {
                            linrMngPosts.setVisibility(View.VISIBLE);
                        }

                        if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                MyApplication.sharedPreferences)) {
                            linrMngGrp.setVisibility(View.VISIBLE);
                            linrNotifications.setVisibility(View.VISIBLE);

                            linrVisualComposer.setVisibility(View.VISIBLE);
                            linrCreatePost.setVisibility(View.VISIBLE);

                        } else {
                            linrMngGrp.setVisibility(View.GONE);
                            linrNotifications.setVisibility(View.GONE);

                            linrVisualComposer.setVisibility(View.GONE);

                            linrCreatePost.setVisibility(View.GONE);
                        }

                        if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {
                            txtNavPost.setText(getString(R.string.txtMngPosts));
                        } else {
                            txtNavPost.setText(getString(R.string.txtMngDrafts));
                        }
                    }
                } else {
                    // This mirrors the Mongo branch above, using the non-Mongo account list to
                    // decide whether any accounts exist.
                    if (AppConstants.accountsBeanArrayList.size() == 0) {
                        linrCreatePost.setVisibility(View.GONE);
                        linrNotifications.setVisibility(View.GONE);

                        linrVisualComposer.setVisibility(View.GONE);

                        linrMngPosts.setVisibility(View.GONE);

                        if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                MyApplication.sharedPreferences)) {
                            linrMngGrp.setVisibility(View.GONE);
                        } else {
                            linrMngGrp.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (!SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {

                            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                    MyApplication.sharedPreferences)) {
                                linrMngPosts.setVisibility(View.GONE);
                            } else {
                                linrMngPosts.setVisibility(View.VISIBLE);
                            }
                        } else {
                            linrMngPosts.setVisibility(View.VISIBLE);
                        }

                        if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false,
                                MyApplication.sharedPreferences)) {
                            linrMngGrp.setVisibility(View.VISIBLE);
                            linrNotifications.setVisibility(View.VISIBLE);

                            linrVisualComposer.setVisibility(View.VISIBLE);

                            linrCreatePost.setVisibility(View.VISIBLE);
                        } else {
                            linrMngGrp.setVisibility(View.GONE);
                            linrNotifications.setVisibility(View.GONE);

                            linrVisualComposer.setVisibility(View.GONE);

                            linrCreatePost.setVisibility(View.GONE);
                        }

                        if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false,
                                MyApplication.sharedPreferences)) {
                            txtNavPost.setText(getString(R.string.txtMngPosts));
                        } else {
                            txtNavPost.setText(getString(R.string.txtMngDrafts));
                        }
                    }
                }
            }

            // The inbox counter is updated only for unlocked users. While locked it keeps its
            // previous text, though scrollVw is hidden.
            txtInboxCount.setText(AppConstants.INBOX_COUNT);

        } else {
            // Locking hides the whole menu scroll view instead of individual rows. The
            // toggleDrawer handler and onClick rely on scrollVw being GONE to tell that the user
            // is locked.
            imgLock.setVisibility(View.VISIBLE);
            scrollVw.setVisibility(View.GONE);
        }
    }

}
