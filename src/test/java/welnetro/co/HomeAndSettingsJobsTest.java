/*
 * Drives HomeActivity end to end under Robolectric: each test signs in through the SignInJobsTest
 * helpers, taps real views, waits for the asynchronous result, and then checks shared preferences,
 * the static lists in AppConstants, toasts and the company data on `server`, read through
 * CoreArea.company. The private helpers do the shared work. open taps a drawer row and waits for
 * its fragment in R.id.container. row lays out a RecyclerView so it has child views and finds the
 * one showing a text. pick chooses an item from the latest MaterialDialog. Tests that change a
 * company's setting must do so before signing in, because Home loads it during sign-in. A
 * ShadowToast.reset must come before any action whose toast is then awaited.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.analytics.twitter.view.fragments.AnalyticsTwitterFragment;
import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.JWTUtils;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.view.fragments.MoreAccountsBottomSheetFragment;
import welnetro.co.groups.view.fragments.ManageGroupsFragment;
import welnetro.co.membership.view.fragments.UpgradeAlertFragment;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.notifications.view.fragments.NotificationsFragment;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;
import welnetro.co.settings.view.fragments.SettingsFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;
import welnetro.standin.CoreArea;

/**
 * From the launcher against the stand-in server: the drawer, signed-in users, team
 * panels, settings, membership, the locked plan screen and the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSettingsJobsTest extends StandInJobs {

    // ------------------------------------------------------------------ helpers

    /** The setting the stand-in keeps for a company. */
    private JsonObject setting(String companyId) {
        // Returns the company's setting object from the server data. Tests change it in place with
        // addProperty and the app then sees the change: aTrialAlreadyUsedIsRefused relies on this
        // when it marks the trial used after the plans have loaded.
        return CoreArea.company(server, companyId).getAsJsonObject("setting");
    }

    /**
     * The search is limited to the drawer's scroll view, so a row id is only matched inside the
     * drawer. The locked-plan test shows that this whole view can be GONE.
     */
    static View drawerRow(HomeActivity home, int id) {
        return home.findViewById(R.id.scrollVw).findViewById(id);
    }

    /**
     * Returns the fragment now in the main container. It is null until Home shows its first
     * screen, which is why home() and choosingSpanishRecreatesHomeInSpanish wait for it to be
     * non-null.
     */
    static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a drawer row and waits for its screen. */
    private static <T extends Fragment> T open(HomeActivity home, int row, Class<T> type) throws InterruptedException {
        // The click does not swap the fragment at once. The wait requires the expected class and
        // isResumed, so callers can use getView() on the returned fragment straight away.
        drawerRow(home, row).performClick();
        SignInJobsTest.await(() -> type.isInstance(screen(home)) && screen(home).isResumed());
        return type.cast(screen(home));
    }

    /** Waits for the Home chain started by a switch, a sign-in or a panel change to end. */
    private static void awaitReload(HomeActivity home) throws InterruptedException {
        // Home shows its `dialog` while a reload chain runs. The wait ends as soon as that dialog
        // is no longer showing.
        SignInJobsTest.await(() -> !home.dialog.isShowing());
    }

    /** The row of a list whose text view shows text. */
    private static View row(RecyclerView list, int textId, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Every row must hold a TextView with textId; a row without one fails with a
            // NullPointerException rather than being skipped.
            if (text.equals(((TextView) item.findViewById(textId)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static RecyclerView layout(RecyclerView list) {
        // Measures the list at exactly 1080 wide and at most 4000 high, then lays it out at the
        // measured height. For example, ten 200-pixel rows measure 2000, and all ten become
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * Returns null when no dialog has been shown or the latest one is not a MaterialDialog, so
     * await conditions check for null before using it.
     */
    static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog ? (MaterialDialog) dialog : null;
    }

    /** Picks an item of the list dialog on screen. */
    private static void pick(String item) throws InterruptedException {
        // The checks run left to right, so a missing dialog or a null item list ends the condition
        // before contains is reached. The wait also covers items that are filled in after the
        // dialog opens.
        SignInJobsTest.await(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().getItems() != null
                && latestDialog().getItems().contains(item));
        MaterialDialog dialog = latestDialog();
        // Lays out the dialog's own list and clicks the row whose library title text view matches,
        // which selects that item as a user tap would.
        row(dialog.getRecyclerView(), com.afollestad.materialdialogs.R.id.md_title, item).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Parses the JSON array stored under LOGGEDINUSERS in sharedPreferences1 and keeps its stored
     * order; the tests compare that order, for example 303 before 101. It is only called after a
     * sign-in has stored the list.
     */
    private static List<String> signedInCompanies() {
        List<String> ids = new ArrayList<>();
        for (LoggedInUsersBean user : new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "",
                MyApplication.sharedPreferences1), LoggedInUsersBean[].class)) {
            ids.add(user.getCompanyId());
        }
        return ids;
    }

    static String pref(String key) {
        // Reads from MyApplication.sharedPreferences, not sharedPreferences1 where the signed-in
        // list and rate-prompt counters live, and returns "" for a missing key, as the logout
        // check relies on.
        return SharedPreferencesHelper.getPreferences(key, "", MyApplication.sharedPreferences);
    }

    private static MoreAccountsBottomSheetFragment openAccountsSheet(HomeActivity home) throws InterruptedException {
        // The sheet has no tag to look up, so sheet() scans all fragments by class. The wait also
        // requires its view, because callers click views inside it at once.
        home.findViewById(R.id.imgBtnMore).performClick();
        SignInJobsTest.await(() -> sheet(home) != null && sheet(home).getView() != null);
        return sheet(home);
    }

    private static MoreAccountsBottomSheetFragment sheet(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreAccountsBottomSheetFragment) {
                return (MoreAccountsBottomSheetFragment) fragment;
            }
        }
        return null;
    }

    /** From the accounts sheet: "Add existing account", sign-in; returns the sign-in screen's result. */
    private static Intent addUser(HomeActivity home, String email, String password) throws InterruptedException {
        // Taps the sheet's add-account row, which must start MainActivity. The sign-in screen is
        // then built from that same intent, so it receives whatever extras Home put in it. The
        // result is SignInJobsTest.signIn's intent, and it is null on a failed sign-in, as
        // aWrongPasswordWhenAddingAUserKeepsTheSignedInUser asserts.
        openAccountsSheet(home).getView().findViewById(R.id.reltvAddAcnt).performClick();
        Intent signIn = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), signIn.getComponent().getClassName());
        // Draining the started-activity queue here means later getNextStartedActivity calls in a
        // test see only activities started after this point.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier requests (Home's permission request) are not the sign-in's result
        }
        // Clearing toasts means any toast read after the sign-in, such as the wrong-password
        // message, comes from this sign-in.
        ShadowToast.reset();
        return SignInJobsTest.signIn(Robolectric.buildActivity(MainActivity.class, signIn).setup().get(), email, password);
    }

    private static HomeActivity home(Intent intent) throws InterruptedException {
        // Builds and resumes a new HomeActivity from the sign-in result, then waits until its
        // first screen is attached before returning.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        SignInJobsTest.await(() -> screen(home) != null);
        return home;
    }

    // ------------------------------------------------------------------ the drawer

    /** Each drawer row and the screen it opens, notifications after settings, the plan's rows last. */
    static final Map<Integer, Class<? extends Fragment>> DRAWER_ROWS = new LinkedHashMap<>();

    static {
        // A LinkedHashMap keeps insertion order, so everyDrawerRowOpensItsScreen visits the rows
        // in exactly this sequence. The trial and upgrade rows both map to
        // UpgradeMembershipFragment; their keys differ, so both stay in the map.
        DRAWER_ROWS.put(R.id.linrCreatePost, CreatePostFragment.class);
        DRAWER_ROWS.put(R.id.linrMngPosts, ManagePostsFragment.class);
        DRAWER_ROWS.put(R.id.linrMngAcnts, ManageAccountsFragment.class);
        DRAWER_ROWS.put(R.id.linrMngGrp, ManageGroupsFragment.class);
        DRAWER_ROWS.put(R.id.linrInbox, FacebookInboxFragment.class);
        DRAWER_ROWS.put(R.id.linrAnalytics, AnalyticsTwitterFragment.class);
        DRAWER_ROWS.put(R.id.linrVisualComposer, VisualComposerFragment.class);
        DRAWER_ROWS.put(R.id.linrSettings, SettingsFragment.class);
        DRAWER_ROWS.put(R.id.linrNotifications, NotificationsFragment.class);
        DRAWER_ROWS.put(R.id.linrTrial, UpgradeMembershipFragment.class);
        DRAWER_ROWS.put(R.id.linrUpgrd, UpgradeMembershipFragment.class);
    }

    @Test
    public void everyDrawerRowOpensItsScreen() throws Exception {
        // a test's own call: the company is on the plan whose drawer offers the trial and the upgrade
        setting("202").addProperty("membershipId", 13);
        // The sign-in comes after the setting change, so Home loads membershipId 13 and the
        // plan-dependent rows.
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");

        // The drawer is reopened before every row. Each row must be VISIBLE there, and open then
        // waits for that row's fragment class to be shown and resumed.
        for (Map.Entry<Integer, Class<? extends Fragment>> row : DRAWER_ROWS.entrySet()) {
            home.findViewById(R.id.imgDrwrMenu).performClick();
            assertEquals(View.VISIBLE, drawerRow(home, row.getKey()).getVisibility());
            open(home, row.getKey(), row.getValue());
        }
    }

    // ------------------------------------------------------------------ signed-in users

    @Test
    public void signedInUsersAreAddedSwitchedRemovedAndLoggedOut() throws Exception {
        // Three sign-ins in turn: each addUser result starts a fresh Home, and the last user added
        // becomes the current one. That is why USER_NAME is then the panel lead's company and the
        // header lists the other two.
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        home = home(addUser(home, "owner@mongo.example", "secret2"));
        home = home(addUser(home, "lead@panel.example", "secret3"));

        // the header shows the two other signed-in users
        assertEquals("Panel Studio", pref("USER_NAME"));
        RecyclerView avatars = layout(home.findViewById(R.id.recyclerViewMultiAcnts));
        assertEquals(2, avatars.getChildCount());
        // The test does not fix the order of otherLoggedInUsersList, so the avatar index is chosen
        // by company id: index 0 if its company is 101, otherwise 1.
        int sqlUser = AppConstants.otherLoggedInUsersList.get(0).getCompanyId().equals("101") ? 0 : 1;
        View sql = avatars.getChildAt(sqlUser);
        assertEquals("O", ((TextView) sql.findViewById(R.id.txtProfPic)).getText().toString());

        // switch: Home reloads with that user's data
        final HomeActivity current = home;
        // `home` is reassigned above, so the lambdas capture the final copy `current`. The switch
        // reloads this same activity, and the later checks still read views from it.
        ShadowToast.reset();
        sql.findViewById(R.id.txtProfPic).performClick();
        awaitReload(current);
        assertEquals("101", pref("COMPANY_ID"));
        assertEquals("Sam Baker", ((TextView) home.findViewById(R.id.txtMainUserName)).getText().toString());
        // After the switch, the account list must match company 101 on the server in size, so the
        // previous user's accounts are not left behind.
        assertEquals(CoreArea.company(server, "101").getAsJsonArray("accounts").size(), AppConstants.accountsBeanArrayList.size());

        // remove another user: the current one stays
        MoreAccountsBottomSheetFragment sheet = openAccountsSheet(home);
        // Edit mode shows each row's remove and logout controls. Tapping the row's remove button
        // and then its logout text signs that user out.
        sheet.getView().findViewById(R.id.txtEdit).performClick();
        RecyclerView users = sheet.getView().findViewById(R.id.recyclerView);
        View mongo = row(users, R.id.txtAcntName, "Mongo Florist");
        mongo.findViewById(R.id.imgBtnRemove).performClick();
        mongo.findViewById(R.id.txtLogout).performClick();
        awaitReload(current);
        // Removing a non-current user keeps the others in stored order and leaves COMPANY_ID and
        // USER_NAME on the current user.
        assertEquals(List.of("303", "101"), signedInCompanies());
        assertEquals("101", pref("COMPANY_ID"));
        assertEquals("Sam Baker", pref("USER_NAME"));

        // log out the current user: the next one takes over
        sheet = openAccountsSheet(home);
        sheet.getView().findViewById(R.id.txtEdit).performClick();
        // Logging out the current user (company 101) leaves only 303, which becomes current:
        // USER_NAME changes and the account list takes 303's size.
        row(sheet.getView().findViewById(R.id.recyclerView), R.id.txtAcntName, "Sam Baker").findViewById(R.id.txtLogout).performClick();
        awaitReload(current);
        assertEquals(List.of("303"), signedInCompanies());
        assertEquals("Panel Studio", pref("USER_NAME"));
        // Written as a difference equal to zero, this asserts that the account list has exactly
        // the size of company 303's accounts.
        assertEquals(0, AppConstants.accountsBeanArrayList.size() - CoreArea.company(server, "303").getAsJsonArray("accounts").size());
    }

    @Test
    public void aWrongPasswordWhenAddingAUserKeepsTheSignedInUser() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        // The token is saved first so the test can prove a failed add leaves the current session
        // untouched.
        String token = pref("ACCESSTOKEN");

        assertNull(addUser(home, "owner@mongo.example", "not-the-password"));

        assertEquals("The email or password is incorrect", toast());
        assertEquals(List.of("101"), signedInCompanies());
        assertEquals(token, pref("ACCESSTOKEN"));
    }

    // ------------------------------------------------------------------ team panels

    @Test
    public void switchingToATeamPanelLoadsThePanelsCompany() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        home.findViewById(R.id.imgDrwrMenu).performClick();
        // The panel button fills linrPanels in the drawer. Each panel row is named by the lead's
        // email, which row matches against txtPanelName.
        home.findViewById(R.id.imgBtnPanel).performClick();
        RecyclerView panels = home.findViewById(R.id.linrPanels).findViewById(R.id.recyclerView);

        row(panels, R.id.txtPanelName, "lead@panel.example").performClick();
        awaitReload(home);

        assertEquals("303", pref("TEAMPANELID"));
        // Both the stored TEAMPANELID and the panelId claim inside the new access token must be
        // 303. JWTUtils.decode returns the token's JSON payload, which JSONObject parses.
        assertEquals("303", new JSONObject(JWTUtils.decode(pref("ACCESSTOKEN"))).getString("panelId"));
        // The loginIds must match company 303's accounts in the same order, not just the same set.
        List<Integer> shown = new ArrayList<>();
        AppConstants.accountsBeanArrayList.forEach(account -> shown.add(account.getLoginId()));
        List<Integer> panelAccounts = new ArrayList<>();
        CoreArea.company(server, "303").getAsJsonArray("accounts").forEach(account -> panelAccounts.add(account.getAsJsonObject().get("loginId").getAsInt()));
        assertEquals(panelAccounts, shown);
        // the panel in use is marked in the drawer, and the user stays the same
        assertEquals(home.getResources().getColor(R.color.blue),
                ((TextView) row(panels, R.id.txtPanelName, "lead@panel.example").findViewById(R.id.txtPanelName)).getCurrentTextColor());
        // A panel switch changes only the panel in use: COMPANY_ID stays with the signed-in user,
        // 101.
        assertEquals("101", pref("COMPANY_ID"));
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void settingsPauseChangeTimeZoneRateAndLogOut() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        SettingsFragment settings = open(home, R.id.linrSettings, SettingsFragment.class);
        RecyclerView list = settings.getView().findViewById(R.id.recyclerView);

        row(list, R.id.txtAcntTypeName, home.getString(R.string.txtRunning)).findViewById(R.id.linrAcnt).performClick();
        SignInJobsTest.await(() -> home.getString(R.string.toast_status_updated).equals(toast()));
        row(list, R.id.txtAcntTypeName, home.getString(R.string.txtPaused));
        assertFalse(setting("202").get("isActive").getAsBoolean());

        row(list, R.id.txtAcntTypeName, home.getString(R.string.txtChngTimezn)).findViewById(R.id.linrAcnt).performClick();
        // The dialog lists display labels, while the server and the TIMEZONE preference both store
        // the zone id Asia/Tokyo.
        pick("(GMT+09:00) Tokyo");
        SignInJobsTest.await(() -> home.getString(R.string.toast_timezn_updtd).equals(toast()));
        assertEquals("Asia/Tokyo", setting("202").get("timeZone").getAsString());
        assertEquals("Asia/Tokyo", pref("TIMEZONE"));

        row(list, R.id.txtAcntTypeName, home.getString(R.string.txtRateUs)).findViewById(R.id.linrAcnt).performClick();
        // Rate us starts an activity whose data is the store's market URI for this package.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=welnetro.co", store.getDataString());

        row(list, R.id.txtAcntTypeName, home.getString(R.string.txtLogout)).findViewById(R.id.linrAcnt).performClick();
        // Logout asks for confirmation. Confirming starts MainActivity, empties the signed-in list
        // to "[]" and clears the token to "".
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[]", SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1));
        assertEquals("", pref("ACCESSTOKEN"));
    }

    @Test
    public void choosingSpanishRecreatesHomeInSpanish() throws Exception {
        // The activity is built through a controller, not signInToHome, so the test can drive the
        // lifecycle and observe recreation. signIn supplies Home's intent.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                SignInJobsTest.signIn(SignInJobsTest.openSignIn(), "owner@sql.example", "secret1")).setup();
        HomeActivity home = controller.get();
        SignInJobsTest.await(() -> screen(home) != null);
        SettingsFragment settings = open(home, R.id.linrSettings, SettingsFragment.class);
        // after a trip to the background
        controller.pause().stop().restart().start().resume();

        // The row is found by its English text, since the language is still English at this point.
        row(settings.getView().findViewById(R.id.recyclerView), R.id.txtAcntTypeName, "Languages")
                .findViewById(R.id.linrAcnt).performClick();
        pick("Español");
        // Recreation replaces the activity the controller holds, so the wait ends when
        // controller.get() is no longer the original instance.
        SignInJobsTest.await(() -> controller.get() != home);

        assertEquals("es", setting("101").get("defaultLanguage").getAsString());
        HomeActivity spanish = controller.get();
        assertEquals("es", spanish.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the drawer and the Settings screen, recreated, in Spanish
        assertEquals("Ajustes", ((TextView) spanish.findViewById(R.id.txtNavSettings)).getText().toString());
        assertEquals("Gestionar publicaciones", ((TextView) spanish.findViewById(R.id.txtNavPost)).getText().toString());
        // The Settings fragment is restored into the new activity, but its view comes later, so
        // the wait covers both before its list is read.
        SignInJobsTest.await(() -> screen(spanish) instanceof SettingsFragment && screen(spanish).getView() != null);
        assertEquals("Ajustes", ((TextView) spanish.findViewById(R.id.txtToolbar)).getText().toString());
        RecyclerView list = screen(spanish).getView().findViewById(R.id.recyclerView);
        row(list, R.id.txtAcntTypeName, "Idiomas");
        row(list, R.id.txtAcntTypeName, "Cerrar sesión");
    }

    // ------------------------------------------------------------------ plans and the trial

    private static UpgradeMembershipFragment openPlans(HomeActivity home) throws InterruptedException {
        // Plans are reached from the Settings membership row. The wait requires the monthly
        // adapter to hold items, because the plans load asynchronously after the fragment appears.
        SettingsFragment settings = open(home, R.id.linrSettings, SettingsFragment.class);
        row(settings.getView().findViewById(R.id.recyclerView), R.id.txtAcntTypeName, home.getString(R.string.txtMembrshp))
                .findViewById(R.id.linrAcnt).performClick();
        SignInJobsTest.await(() -> screen(home) instanceof UpgradeMembershipFragment && screen(home).getView() != null
                && ((RecyclerView) screen(home).getView().findViewById(R.id.recyclerViewMonthlyPlans)).getAdapter().getItemCount() > 0);
        return (UpgradeMembershipFragment) screen(home);
    }

    @Test
    public void plansTrialAndAnUpgradeThatNeverCompletes() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        // Company 101 starts without the trial row, which is the same state asserted again after
        // the trial is used.
        assertEquals(View.GONE, drawerRow(home, R.id.linrTrial).getVisibility());
        View plans = openPlans(home).getView();
        assertEquals("Free", ((TextView) plans.findViewById(R.id.txtCurrentPlanName)).getText().toString());
        // Yearly shows linrYear, and the Agency row must exist in its list. Switching back to
        // Monthly keeps the rest of the test on the monthly list.
        plans.findViewById(R.id.btnYearly).performClick();
        assertEquals(View.VISIBLE, plans.findViewById(R.id.linrYear).getVisibility());
        row(plans.findViewById(R.id.recyclerViewYearlyPlans), R.id.txtPlanHd, "Agency");
        plans.findViewById(R.id.btnMonthly).performClick();

        // the trial of the monthly Pro plan
        row(plans.findViewById(R.id.recyclerViewMonthlyPlans), R.id.txtPlanHd, "Pro").findViewById(R.id.linrTryPlan).performClick();
        // Both conditions must hold: TRIAL_USED set to P locally and the current plan label
        // showing Pro.
        SignInJobsTest.await(() -> "P".equals(pref("TRIAL_USED")) && "Pro".equals(((TextView) plans.findViewById(R.id.txtCurrentPlanName)).getText().toString()));
        assertEquals("Your free trial of Pro has started", toast());
        // The server must record the new membershipId, trialUsed P and analytics enabled; the test
        // compares these values as they stand.
        assertEquals(21, setting("101").get("membershipId").getAsInt());
        assertEquals("P", setting("101").get("trialUsed").getAsString());
        assertEquals("Y", setting("101").get("enableAnalytics").getAsString());
        assertEquals(View.GONE, drawerRow(home, R.id.linrTrial).getVisibility());
        assertEquals(View.VISIBLE, drawerRow(home, R.id.linrUpgrd).getVisibility());
        // Once a trial is used, the try button is hidden on the other plans as well.
        assertEquals(View.GONE, row(plans.findViewById(R.id.recyclerViewMonthlyPlans), R.id.txtPlanHd, "Agency")
                .findViewById(R.id.linrTryPlan).getVisibility());

        // the upgrade opens the stand-in's payment page, which takes no payment
        row(plans.findViewById(R.id.recyclerViewMonthlyPlans), R.id.txtPlanHd, "Agency").findViewById(R.id.linrUpgrdPlan).performClick();
        SignInJobsTest.await(() -> plans.findViewById(R.id.webView).getVisibility() == View.VISIBLE);
        String page = shadowOf((android.webkit.WebView) plans.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page URL must start with the server URL plus the payment path, carrying the current
        // access token, followed by a url parameter. The message argument prints the actual URL on
        // failure.
        assertTrue(page, page.startsWith(server.url() + "/oauth/payment?access_token=" + pref("ACCESSTOKEN") + "&url="));
        // The page body is fetched straight from the server at the same URL, and must name the
        // plan and the company.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Agency</h1><p>Sql Bakery: payments cannot be taken here"));
        }
        // The plan list is hidden while the payment page shows. The membership stays 21 because
        // the page takes no payment.
        assertEquals(View.GONE, plans.findViewById(R.id.nestedScrollView).getVisibility());
        assertEquals(21, setting("101").get("membershipId").getAsInt());
    }

    @Test
    public void aTrialAlreadyUsedIsRefused() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        View plans = openPlans(home).getView();
        // meanwhile the trial was taken on another device
        setting("101").addProperty("trialUsed", "Y");
        // Clearing toasts means the wait below ends only on the toast from this refused trial.
        ShadowToast.reset();

        row(plans.findViewById(R.id.recyclerViewMonthlyPlans), R.id.txtPlanHd, "Pro").findViewById(R.id.linrTryPlan).performClick();
        SignInJobsTest.await(() -> toast() != null);

        assertEquals("The free trial has already been used", toast());
        // A refused trial leaves membershipId at 1.
        assertEquals(1, setting("101").get("membershipId").getAsInt());
    }

    // ------------------------------------------------------------------ the locked plan screen

    @Test
    public void aLockedPlanShowsTheUpgradeAlertThatLeadsToThePlans() throws Exception {
        setting("101").addProperty("userLocked", "Y");
        setting("101").addProperty("expierDate", "30 Nov 2026");
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");

        assertTrue(screen(home) instanceof UpgradeAlertFragment);
        View alert = screen(home).getView();
        assertEquals(home.getString(R.string.txtPlanDeactivateDesc) + " 30 Nov 2026",
                ((TextView) alert.findViewById(R.id.txtPlanDeactivateDesc)).getText().toString());
        // While the plan is locked the whole drawer scroll view is GONE, so no other screen can be
        // reached from it.
        assertEquals(View.GONE, home.findViewById(R.id.scrollVw).getVisibility());

        // The alert's upgrade button is the way out, and it leads to UpgradeMembershipFragment.
        alert.findViewById(R.id.reltvUpgrdPlan).performClick();
        SignInJobsTest.await(() -> screen(home) instanceof UpgradeMembershipFragment);
    }

    // ------------------------------------------------------------------ the rate prompt

    @Test
    public void theRatePromptSendsFeedbackAfterTheSessionsCount() throws Exception {
        // six sessions so far; this start is the seventh
        SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "7", MyApplication.sharedPreferences1);
        // With the counter at 6 and the threshold at 7, this launch reaches the threshold and
        // triggers the prompt.
        SharedPreferencesHelper.savePreferences("SHOW_RATEDIALOG_COUNTER", "6", MyApplication.sharedPreferences1);
        // no store app here: the in-app review cannot bind
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // With in-app review unable to bind, Home shows its own smiley dialog after sign-in.
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");

        // the smiley dialog instead, then feedback for a low rating
        SignInJobsTest.await(() -> latestDialog() != null && latestDialog().getCustomView() != null
                && latestDialog().getCustomView().findViewById(R.id.smileyRating) != null);
        View smileys = latestDialog().getCustomView().findViewById(R.id.smileyRating);
        smileys.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        smileys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 50, 0));
        SignInJobsTest.await(() -> latestDialog().getCustomView().findViewById(R.id.edtFeedBack) != null);
        MaterialDialog feedback = latestDialog();
        ((EditText) feedback.getCustomView().findViewById(R.id.edtFeedBack)).setText("More fonts, please");
        // Sending feedback posts an event to the server. The wait ends when company 101 gains a
        // crm array.
        feedback.getActionButton(DialogAction.POSITIVE).performClick();
        SignInJobsTest.await(() -> CoreArea.company(server, "101").has("crm"));

        // The first crm event must be an App Review carrying the rating and the review text typed
        // above.
        JsonElement event = CoreArea.company(server, "101").getAsJsonArray("crm").get(0);
        assertEquals("App Review", event.getAsJsonObject().get("en").getAsString());
        assertEquals(2, event.getAsJsonObject().getAsJsonObject("data").get("rate").getAsInt());
        assertEquals("More fonts, please", event.getAsJsonObject().getAsJsonObject("data").get("review").getAsString());
        // After feedback the threshold becomes 60 and the counter resets to 0, both in
        // sharedPreferences1.
        assertEquals("60", SharedPreferencesHelper.getPreferences("SHOW_IN_SESSIONS", "", MyApplication.sharedPreferences1));
        assertEquals("0", SharedPreferencesHelper.getPreferences("SHOW_RATEDIALOG_COUNTER", "", MyApplication.sharedPreferences1));
    }
}
