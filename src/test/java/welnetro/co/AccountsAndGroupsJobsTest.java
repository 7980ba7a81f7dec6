/*
 * Robolectric tests drive HomeActivity from sign-in through the drawer's account and group screens
 * by tapping real views, then check both what the screen shows and what the server returns for the
 * signed-in user. Static helpers find fragments and lay out list rows so that their views exist;
 * served and its wrappers read the server's JSON back over HTTP with the saved access token.
 * Network SDKs that cannot reach the test server are replaced: ShadowGraph and ShadowVkRequest
 * answer from static maps, and sign-in results are delivered with receiveResult. Every step waits
 * with await because server calls finish asynchronously.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.SignInJobsTest.await;
import static welnetro.co.SignInJobsTest.signInToHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.scheduleslots.view.fragments.TimeSlotsFragment;
import welnetro.co.accounts.view.fragments.AccountDetailsFragment;
import welnetro.co.accounts.view.fragments.AccountGroupsListFragment;
import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.accounts.view.fragments.ConnectGoogleMyBusinessAcntFragment;
import welnetro.co.accounts.view.fragments.ConnectSocialMediaFragment;
import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.groups.view.fragments.CreateGroupFragment;
import welnetro.co.groups.view.fragments.GroupDetailsFragment;
import welnetro.co.groups.view.fragments.ManageGroupsFragment;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

/**
 * Accounts, connecting a network, time slots and groups from the launcher, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsAndGroupsJobsTest extends StandInJobs {

    /**
     * The fragment that is current in the container, or null before one is added, so callers check
     * its type before using it.
     */
    static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a drawer row and waits for its screen. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(HomeActivity home, int row, Class<T> type) throws InterruptedException {
        home.findViewById(row).performClick();
        // The click can swap screens after it returns, so the wait needs both the right type and a
        // created view; without the view check, callers could read findViewById on a fragment
        // whose view does not exist yet.
        await(() -> type.isInstance(screen(home)) && screen(home).getView() != null);
        return (T) screen(home);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Robolectric runs no layout pass on its own, so the list is measured 480 px wide and up
        // to 4000 px tall and then laid out; this binds enough rows for the lookup below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // Returns null for a position that is still unbound or beyond the adapter, and callers
        // then fail on itemView.
        return list.findViewHolderForAdapterPosition(position);
    }

    /** What the stand-in answers the signed-in user for path (its "response"). */
    private JsonElement served(String path) {
        try {
            // A plain GET on the server path, carrying the access token the app saved at sign-in,
            // so the answer belongs to the same user the app shows.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            connection.setRequestProperty("Authorization", " Bearer "
                    + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // Only the "response" member of the top-level object is returned; a reply that is
                // not an object makes getAsJsonObject throw IllegalStateException.
                return JsonParser.parseReader(in).getAsJsonObject().get("response");
            }
        } catch (IOException e) {
            // IO failures are rethrown unchecked, so callers, lambdas included, need no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    /** The add / remove button of the first group's row. */
    private static ImageButton groupButton(RecyclerView list) {
        // Looks row 0 up through the layout manager on every call, so after the list binds its
        // rows again it still gives the current button; if row 0 is not laid out,
        // findViewByPosition returns null and the chain throws.
        return (ImageButton) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgAdd);
    }

    /** How many accounts the stand-in holds for the signed-in user. */
    private int accountCount() {
        // Counts the "list" array of the /accounts/list response; tests compare it with the
        // adapter's item count to tell when the screen holds every account.
        return served("/accounts/list").getAsJsonObject().getAsJsonArray("list").size();
    }

    private static String last(List<String> names) {
        // The final element; an empty list throws IndexOutOfBoundsException.
        return names.get(names.size() - 1);
    }

    /** The stand-in's account by login id, null when it holds none. */
    private JsonObject servedAccount(int loginId) {
        // Scans the whole list on every call and compares loginId as an int; the first match wins.
        for (JsonElement account : served("/accounts/list").getAsJsonObject().getAsJsonArray("list")) {
            if (account.getAsJsonObject().get("loginId").getAsInt() == loginId) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void accountsListShowsEachStateAndResumesAPausedAccount() throws Exception {
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        ManageAccountsFragment accounts = open(home, R.id.linrMngAcnts, ManageAccountsFragment.class);
        RecyclerView list = accounts.getView().findViewById(R.id.recyclerView);
        // Read once before waiting, so the wait ends only when the adapter holds exactly as many
        // rows as the server lists.
        int count = accountCount();
        await(() -> list.getAdapter().getItemCount() == count);

        // Each row's reconnect image is tagged with its account state, and the first five rows
        // must carry these tags in this order; row 1 is the paused account.
        String[] states = {"", "paused", "reconnect", "authorize", "locked"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], row(list, i).itemView.findViewById(R.id.imgReconnect).getTag());
        }
        assertEquals("florist.gram", ((TextView) row(list, 1).itemView.findViewById(R.id.txtAcntTypeName)).getText().toString());

        // Tapping the paused row's image resumes the account; the test waits for the toast and
        // then for the row to be bound again with a cleared tag, and the server record for login
        // id 27 must no longer be paused.
        row(list, 1).itemView.findViewById(R.id.imgReconnect).performClick();
        await(() -> ShadowToast.showedToast("Account resumed successfully"));
        await(() -> "".equals(row(list, 1).itemView.findViewById(R.id.imgReconnect).getTag()));
        // INVISIBLE rather than GONE, so the hidden image still takes its space in the row.
        assertEquals(View.INVISIBLE, row(list, 1).itemView.findViewById(R.id.imgReconnect).getVisibility());
        assertEquals(false, servedAccount(27).get("isPaused").getAsBoolean());
    }

    /** Opens the details of the account in the list's row. */
    static AccountDetailsFragment details(HomeActivity home, int position) throws InterruptedException {
        ManageAccountsFragment accounts = open(home, R.id.linrMngAcnts, ManageAccountsFragment.class);
        RecyclerView list = accounts.getView().findViewById(R.id.recyclerView);
        // Waits until the adapter has a row at position, because row() returns null for positions
        // it lacks.
        await(() -> list.getAdapter().getItemCount() > position);
        row(list, position).itemView.findViewById(R.id.linrAcnt).performClick();
        // Besides the screen swap, the wait needs the latest dialog to be closed, so the caller
        // does not read fields while a dialog is still up.
        await(() -> screen(home) instanceof AccountDetailsFragment && !ShadowDialog.getLatestDialog().isShowing());
        return (AccountDetailsFragment) screen(home);
    }

    /** The page of the account details' pager (0 groups, 1 time slots), laid out. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(HomeActivity home, AccountDetailsFragment details, int tab, Class<T> type) throws InterruptedException {
        ((TabLayout) details.getView().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Selecting a tab only moves the pager; laying out the window makes the pager create the
        // page fragment, which is then found among the details' child fragments by class.
        layout(home);
        await(() -> details.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // get() cannot fail here, because the wait above already saw a fragment of this type.
        return (T) details.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    static void layout(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        // The whole window is measured at a fixed 480 by 800 px, so pages and lists get real
        // sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Idling the main looper runs the posts and fragment transactions that this layout
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the latest dialog to be a MaterialDialog; any other dialog makes the cast throw
     * ClassCastException.
     */
    static void tapPositive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void accountDetailsRenameRefusesAShortNameThenRenamesAndPausesTheAccount() throws Exception {
        // This owner's first account is login id 11 on the server, named sqlbakery and running.
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        AccountDetailsFragment details = details(home, 0);
        TextView name = details.getView().findViewById(R.id.txtAcntName);
        EditText edit = details.getView().findViewById(R.id.edtAcntName);
        assertEquals("sqlbakery", name.getText().toString());
        assertEquals("Running", ((TextView) details.getView().findViewById(R.id.txtAcntStatus)).getText().toString());

        // The test uses the toolbar menu image as an edit toggle: one tap before typing and one
        // after to submit.
        View menu = home.findViewById(R.id.imgMenu);
        menu.performClick();
        edit.setText("Buns");
        menu.performClick();
        // A four-letter name is refused with the invalid-name toast, and the server keeps the old
        // name.
        assertEquals(home.getString(R.string.txt_invalid_acnt_name), ShadowToast.getTextOfLatestToast());
        assertEquals("sqlbakery", servedAccount(11).get("accountUsername").getAsString());

        menu.performClick();
        edit.setText("Sql Bakery Tweets");
        menu.performClick();
        // The rename is saved asynchronously, so the test waits on the label before it checks the
        // server record.
        await(() -> "Sql Bakery Tweets".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Sql Bakery Tweets", servedAccount(11).get("accountUsername").getAsString());

        View toggle = details.getView().findViewById(R.id.swtch);
        toggle.performClick();
        // Waiting on the switch tag lets the asynchronous pause finish before the status label and
        // the server's isPaused value are checked.
        await(() -> "N".equals(toggle.getTag()));
        assertEquals(home.getString(R.string.txtPaused), ((TextView) details.getView().findViewById(R.id.txtAcntStatus)).getText().toString());
        assertEquals("Y", servedAccount(11).get("isPaused").getAsString());
    }

    @Test
    public void accountGroupsTabRemovesAndAddsTheAccountThenTheAccountIsDeleted() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        AccountDetailsFragment details = details(home, 0);
        // Tab 0 of the details pager lists the groups, each with a button that adds this account
        // to the group or removes it.
        AccountGroupsListFragment groups = page(home, details, 0, AccountGroupsListFragment.class);
        RecyclerView list = groups.getView().findViewById(R.id.recyclerView);
        ImageButton morning = (ImageButton) row(list, 0).itemView.findViewById(R.id.imgAdd);
        assertEquals("Morning", ((TextView) row(list, 0).itemView.findViewById(R.id.txtAcntTypeName)).getText().toString());

        // the row is looked up afresh each time: the list binds its rows again when the answer comes
        morning.performClick();
        // The first tap removes the account from Morning. The wait needs three things: the
        // server's groups array empty, the cached group's action flipped to add, and the button
        // enabled again, which marks the request as finished.
        await(() -> servedAccount(11).getAsJsonArray("groups").size() == 0
                && "add".equals(AppConstants.groupsBeanArrayList.get(0).getAction()) && groupButton(list).isEnabled());
        groupButton(list).performClick();
        // The second tap adds the account back, and all three conditions flip back the other way.
        await(() -> servedAccount(11).getAsJsonArray("groups").size() == 1
                && "delete".equals(AppConstants.groupsBeanArrayList.get(0).getAction()) && groupButton(list).isEnabled());

        // Deleting asks for confirmation first; the positive button sends the delete, and the app
        // returns to Manage Accounts.
        groups.getView().findViewById(R.id.txtDelAcnt).performClick();
        tapPositive();
        await(() -> screen(home) instanceof ManageAccountsFragment);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.toast_acnt_deleted)));
        assertNull(servedAccount(11));
        // The app's cached account list now matches the server's count, and login id 12 comes
        // first because 11 was the first row and is gone.
        assertEquals(accountCount(), AppConstants.accountsBeanArrayList.size());
        assertEquals(12, (int) AppConstants.accountsBeanArrayList.get(0).getLoginId());
    }

    @Test
    public void aGroupChangeTheStandInRefusesShowsItsMessageAndFreesTheGroupRows() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        AccountGroupsListFragment groups = page(home, details(home, 0), 0, AccountGroupsListFragment.class);
        // meanwhile the account is deleted elsewhere
        HttpURLConnection delete = (HttpURLConnection) new URL(server.url() + "/accounts/delete").openConnection();
        // Deletes login id 11 on the server directly over HTTP, with the user's token, while the
        // app still shows the account.
        delete.setRequestMethod("DELETE");
        delete.setDoOutput(true);
        delete.setRequestProperty("Content-Type", "application/json");
        delete.setRequestProperty("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        delete.getOutputStream().write("{\"loginIds\":[11]}".getBytes(StandardCharsets.UTF_8));
        // A 200 confirms the server removed it before the app acts on its older copy.
        assertEquals(200, delete.getResponseCode());

        // The group button is tapped for an account the server no longer holds. The app must show
        // the server's message, enable the row's button again, and leave the cached action at
        // delete, because no change was applied.
        ImageButton morning = (ImageButton) row(groups.getView().findViewById(R.id.recyclerView), 0).itemView.findViewById(R.id.imgAdd);
        morning.performClick();
        await(() -> ShadowToast.showedToast("This account is no longer connected"));
        RecyclerView list = groups.getView().findViewById(R.id.recyclerView);
        assertTrue(row(list, 0).itemView.findViewById(R.id.imgAdd).isEnabled());
        assertEquals("delete", AppConstants.groupsBeanArrayList.get(0).getAction());
    }

    /** The times shown under a day of the schedule tab. */
    static List<String> times(TimeSlotsFragment slots, int dayList) {
        RecyclerView list = slots.getView().findViewById(dayList);
        List<String> times = new ArrayList<>();
        // Binds every row through row() and reads its time text in adapter order; the strings use
        // the app's 12-hour format, for example 09:30 AM.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            times.add(((TextView) row(list, i).itemView.findViewById(R.id.txtTime)).getText().toString());
        }
        return times;
    }

    /** Adds a slot at hour:minute on the schedule tab for the day at dayRow of the days dialog. */
    static void addSlot(TimeSlotsFragment slots, int dayRow, int hour, int minute) {
        slots.getView().findViewById(R.id.txtAddSlot).performClick();
        // The add button opens a MaterialDialog of days; in these tests, dayRow 1 ends up as
        // Tuesday's list.
        RecyclerView days = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        row(days, dayRow).itemView.performClick();
        tapPositive();
        // Idling lets the positive action open the time picker, which is then fetched by its
        // fragment tag.
        shadowOf(Looper.getMainLooper()).idle();
        RadialTimePickerDialogFragment picker = (RadialTimePickerDialogFragment) slots.getChildFragmentManager().findFragmentByTag("timePickerDialogFragment");
        // The picker's clock face is not driven; onTimeSet is called directly with a 24-hour hour,
        // so 14 and 5 must show as 02:05 PM.
        slots.onTimeSet(picker, hour, minute);
    }

    /** The stand-in's slots of loginId: day name to times. */
    private Map<String, List<String>> servedSlots(int loginId) {
        Map<String, List<String>> week = new HashMap<>();
        JsonElement slots = served("/accounts/view/" + loginId).getAsJsonObject().get("scheduleSlots");
        // The server returns slots in one of two shapes: an object keyed by day name whose values
        // are arrays of time strings, or an array of day objects.
        if (slots.isJsonObject()) {
            slots.getAsJsonObject().entrySet().forEach(day -> week.put(day.getKey(),
                    day.getValue().getAsJsonArray().asList().stream().map(JsonElement::getAsString).collect(Collectors.toList())));
        } else {
            // For the array shape, each dayName is lowercased and its slot array becomes the list
            // of startTime values. For example, an entry with dayName Tue and one slot starting
            // 10:00 AM becomes tue mapped to [10:00 AM], matching the keys of the object shape.
            slots.getAsJsonArray().forEach(day -> week.put(day.getAsJsonObject().get("dayName").getAsString().toLowerCase(),
                    day.getAsJsonObject().getAsJsonArray("slot").asList().stream()
                            .map(slot -> slot.getAsJsonObject().get("startTime").getAsString()).collect(Collectors.toList())));
        }
        return week;
    }

    @Test
    public void timeSlotsShowPerDayAndAreAddedForChosenDaysAndDeleted() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        TimeSlotsFragment slots = page(home, details(home, 0), 1, TimeSlotsFragment.class);
        // The account starts with two Monday slots and one Wednesday slot, and the Monday list is
        // shown in time order.
        assertEquals(List.of("09:30 AM", "04:15 PM"), times(slots, R.id.recyclerViewMon));
        assertEquals(List.of("12:00 PM"), times(slots, R.id.recyclerViewWed));

        // Tuesday had no slots, so the new slot is the day's only entry both on screen and on the
        // server.
        addSlot(slots, 1, 14, 5);
        await(() -> times(slots, R.id.recyclerViewTue).equals(List.of("02:05 PM")));
        assertEquals(List.of("02:05 PM"), servedSlots(11).get("tue"));

        // Closing the first Monday row deletes 09:30 AM and leaves 04:15 PM.
        row(slots.getView().findViewById(R.id.recyclerViewMon), 0).itemView.findViewById(R.id.imgBtnClose).performClick();
        await(() -> times(slots, R.id.recyclerViewMon).equals(List.of("04:15 PM")));
        assertEquals(List.of("04:15 PM"), servedSlots(11).get("mon"));
    }

    @Test
    public void timeSlotsOfAMongoAccountAreSavedAsTheWholeWeek() throws Exception {
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        TimeSlotsFragment slots = page(home, details(home, 0), 1, TimeSlotsFragment.class);
        assertEquals(List.of("10:00 AM"), times(slots, R.id.recyclerViewTue));

        // 07:30 is placed before the existing 10:00 AM, both on screen and in the stored week.
        addSlot(slots, 1, 7, 30);
        await(() -> times(slots, R.id.recyclerViewTue).equals(List.of("07:30 AM", "10:00 AM")));
        assertEquals(List.of("07:30 AM", "10:00 AM"), servedSlots(21).get("tue"));

        // Deleting Saturday's only slot must leave an empty list under sat rather than drop the
        // day, and Tuesday must be unchanged; this checks that the whole week is written back each
        // time.
        row(slots.getView().findViewById(R.id.recyclerViewSat), 0).itemView.findViewById(R.id.imgBtnClose).performClick();
        await(() -> times(slots, R.id.recyclerViewSat).isEmpty());
        assertEquals(List.of(), servedSlots(21).get("sat"));
        assertEquals(List.of("07:30 AM", "10:00 AM"), servedSlots(21).get("tue"));
    }

    /** The stand-in's group by name with its member login ids, null when it holds none. */
    private List<Integer> servedMembers(String groupName) {
        for (JsonElement group : served("/group/list").getAsJsonObject().getAsJsonArray("groupList")) {
            if (group.getAsJsonObject().get("groupName").getAsString().equals(groupName)) {
                // Returns the member loginIds of the first group whose name matches exactly, in
                // the server's order; callers compare the result with List.of, so the order
                // matters.
                return group.getAsJsonObject().getAsJsonArray("accounts").asList().stream()
                        .map(account -> account.getAsJsonObject().get("loginId").getAsInt()).collect(Collectors.toList());
            }
        }
        return null;
    }

    static String text(RecyclerView list, int position, int view) {
        // Binds the row through row() and reads its text; a view id that is not a TextView makes
        // the cast throw ClassCastException.
        return ((TextView) row(list, position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void groupsAreListedAndCreatedWithChosenAccountsUnlessTheNameIsShortOrTaken() throws Exception {
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        ManageGroupsFragment groups = open(home, R.id.linrMngGrp, ManageGroupsFragment.class);
        // This owner starts with exactly one group, Weekend.
        await(() -> ((RecyclerView) groups.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals("Weekend", text(groups.getView().findViewById(R.id.recyclerView), 0, R.id.txtAcntTypeName));

        groups.getView().findViewById(R.id.fabAddGrp).performClick();
        await(() -> screen(home) instanceof CreateGroupFragment && screen(home).getView() != null);
        View create = screen(home).getView();
        View done = home.findViewById(R.id.imgMenu);
        ((EditText) create.findViewById(R.id.edtGrpName)).setText("Wed");
        // Three letters are refused before anything else, with the same invalid-name toast the
        // account rename uses.
        done.performClick();
        assertEquals(home.getString(R.string.txt_invalid_acnt_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edtGrpName)).setText("weekend");
        // weekend differs from the existing Weekend only in case and is still refused as taken, so
        // the name check ignores case.
        done.performClick();
        await(() -> ShadowToast.showedToast("A group named weekend already exists"));

        create.findViewById(R.id.linrSelectAcnt).performClick();
        View picker = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // Ticking the first account and tapping done sets the selected count to 1.
        row(picker.findViewById(R.id.recyclerViewAcnt), 0).itemView.findViewById(R.id.checkAcnts).performClick();
        picker.findViewById(R.id.imgBtnDone).performClick();
        assertEquals("1", ((TextView) create.findViewById(R.id.txtNoSlctdAcnts)).getText().toString());
        // refreshing the accounts in the picker empties the choice, and the count says so
        create.findViewById(R.id.linrSelectAcnt).performClick();
        View again = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        again.findViewById(R.id.imgBtnRefrsh).performClick();
        // The count drops to 0 only when the refresh answer arrives, so the test waits for it.
        await(() -> "0".equals(((TextView) create.findViewById(R.id.txtNoSlctdAcnts)).getText().toString()));
        row(again.findViewById(R.id.recyclerViewAcnt), 0).itemView.findViewById(R.id.checkAcnts).performClick();
        again.findViewById(R.id.imgBtnDone).performClick();
        assertEquals("1", ((TextView) create.findViewById(R.id.txtNoSlctdAcnts)).getText().toString());
        ((EditText) create.findViewById(R.id.edtGrpName)).setText("Bouquets");
        ((EditText) create.findViewById(R.id.edtGrpDesc)).setText("Made to order");
        // With a valid name and one chosen account, the group is created on the server with login
        // id 21 as its only member.
        done.performClick();
        await(() -> ShadowToast.showedToast(home.getString(R.string.toast_new_grp_created)));
        assertEquals(List.of(21), servedMembers("Bouquets"));
        // the account keeps its other group beside the new one
        assertEquals(List.of("Weekend", "Bouquets"), AppConstants.accountsBeanArrayListMongo.get(0).getGroups().stream()
                .map(AccountListResponseBeanMongo.GroupsBean::getGroupName).collect(Collectors.toList()));

        // Going back must reload the group list, and the new group appears after Weekend, at
        // position 1.
        home.onBackPressed();
        await(() -> screen(home) instanceof ManageGroupsFragment && screen(home).getView() != null);
        RecyclerView list = screen(home).getView().findViewById(R.id.recyclerView);
        assertEquals("Bouquets", text(list, 1, R.id.txtAcntTypeName));
    }

    @Test
    public void groupDetailsAddAndRemoveAccountsThenTheGroupIsRenamedAndDeleted() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        ManageGroupsFragment groups = open(home, R.id.linrMngGrp, ManageGroupsFragment.class);
        RecyclerView groupList = groups.getView().findViewById(R.id.recyclerView);
        // This owner has one group, Morning; opening it lists accounts, each with an add or remove
        // button.
        await(() -> groupList.getAdapter().getItemCount() == 1);
        row(groupList, 0).itemView.findViewById(R.id.linrAcnt).performClick();
        await(() -> screen(home) instanceof GroupDetailsFragment && screen(home).getView() != null);
        GroupDetailsFragment details = (GroupDetailsFragment) screen(home);
        RecyclerView members = details.getView().findViewById(R.id.recyclerView);

        // Row 1 is an account outside the group, and adding it makes the server's membership [11,
        // 12] in that order.
        row(members, 1).itemView.findViewById(R.id.imgAdd).performClick();
        await(() -> List.of(11, 12).equals(servedMembers("Morning")));
        // The test waits until row 0's button is enabled again, so the second tap does not land
        // while the first change is still pending.
        await(() -> row(members, 0).itemView.findViewById(R.id.imgAdd).isEnabled());
        row(members, 0).itemView.findViewById(R.id.imgAdd).performClick();
        await(() -> List.of(12).equals(servedMembers("Morning")));

        // The menu image opens an edit dialog fragment tagged dialog; idling commits that
        // transaction so the dialog's view exists.
        home.findViewById(R.id.imgMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View edit = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((EditText) edit.findViewById(R.id.edtGrpName)).setText("Morn");
        edit.findViewById(R.id.imgBtnDone).performClick();
        // A four-letter group name is refused locally, just as account names are.
        assertEquals(home.getString(R.string.txt_invalid_acnt_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edtGrpName)).setText("Morning Bakes");
        ((EditText) edit.findViewById(R.id.edtGrpDesc)).setText("Fresh at seven");
        edit.findViewById(R.id.imgBtnDone).performClick();
        await(() -> "Morning Bakes".equals(((TextView) details.getView().findViewById(R.id.txtGrpName)).getText().toString()));
        assertEquals("Fresh at seven", ((TextView) details.getView().findViewById(R.id.txtGrpDesc)).getText().toString());
        // The rename keeps the members, so the group found under its new name still holds only 12.
        assertEquals(List.of(12), servedMembers("Morning Bakes"));

        // After confirmation, both the list screen and the server hold zero groups.
        details.getView().findViewById(R.id.txtDelGrp).performClick();
        tapPositive();
        await(() -> screen(home) instanceof ManageGroupsFragment && screen(home).getView() != null);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.toast_grp_deleted)));
        assertEquals(0, ((RecyclerView) screen(home).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(0, served("/group/list").getAsJsonObject().getAsJsonArray("groupList").size());
    }

    /** Manage Accounts, then its connect button: the grid of networks. */
    static ConnectAccountFragment connectGrid(HomeActivity home) throws InterruptedException {
        ManageAccountsFragment accounts = open(home, R.id.linrMngAcnts, ManageAccountsFragment.class);
        // Waits for at least one account row, so the list has loaded before the connect button is
        // used.
        await(() -> ((RecyclerView) accounts.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        accounts.getView().findViewById(R.id.fabCnctAcnts).performClick();
        await(() -> screen(home) instanceof ConnectAccountFragment && screen(home).getView() != null);
        return (ConnectAccountFragment) screen(home);
    }

    /** Taps the grid's network with this name. */
    static void tapNetwork(ConnectAccountFragment grid, String name) {
        RecyclerView list = grid.getView().findViewById(R.id.recyclerView);
        // Binds each grid row in turn so its label can be read, and clicks the first row whose
        // label matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(list, i, R.id.txtAcntTypeName).equals(name)) {
                row(list, i).itemView.findViewById(R.id.linrAcnt).performClick();
                return;
            }
        }
        // An unknown name fails the test at once instead of leaving a later wait to time out.
        throw new AssertionError("no " + name + " in the grid");
    }

    /** Types a user name into the user name dialog and submits it. */
    static void submitUserName(String name) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edtUsername)).setText(name);
        // Expects the user name dialog to be the latest one; the positive button submits whatever
        // was typed, even an empty string.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The names Manage Accounts lists, once it lists as many accounts as the stand-in holds. */
    List<String> accountNames(HomeActivity home) throws InterruptedException {
        // accountCount is read again on every check, so after a connect the wait ends only when
        // the screen lists exactly what the server holds; the list is then taken from the fragment
        // that is current at that point.
        await(() -> screen(home) instanceof ManageAccountsFragment && screen(home).getView() != null
                && ((RecyclerView) screen(home).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == accountCount());
        RecyclerView list = screen(home).getView().findViewById(R.id.recyclerView);
        int count = list.getAdapter().getItemCount();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(text(list, i, R.id.txtAcntTypeName));
        }
        return names;
    }

    /** The stand-in's account of this network by its user name, null when it holds none. */
    private JsonObject servedAccount(String accountType, String name) {
        for (JsonElement account : served("/accounts/list").getAsJsonObject().getAsJsonArray("list")) {
            JsonObject object = account.getAsJsonObject();
            // accountType must match the server's own label for the network, such as instagram or
            // tik-tok, and the user name must match exactly.
            if (object.get("accountType").getAsString().equals(accountType) && object.get("accountUsername").getAsString().equals(name)) {
                return object;
            }
        }
        return null;
    }

    @Test
    public void instagramIsConnectedByUserNameWithTheDefaultTimeSlots() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        ConnectAccountFragment grid = connectGrid(home);
        tapNetwork(grid, home.getString(R.string.txtInsta));
        // An empty name is refused with a toast, and nothing is stored on the server.
        submitUserName("");
        assertEquals("Username cannot be empty. ", ShadowToast.getTextOfLatestToast());
        assertNull(servedAccount("instagram", ""));

        tapNetwork(grid, home.getString(R.string.txtInsta));
        submitUserName("sql.bakery");
        // After a successful connect, the app returns to Manage Accounts and lists the new account
        // last.
        assertEquals("sql.bakery", last(accountNames(home)));
        JsonObject connected = servedAccount("instagram", "sql.bakery");
        assertEquals("https://www.instagram.com/sql.bakery", connected.get("accountUrl").getAsString());
        // A new account gets a default week of 09:00 AM, 01:00 PM and 05:00 PM; the other connect
        // tests check the same three times on other days.
        assertEquals(List.of("09:00 AM", "01:00 PM", "05:00 PM"), servedSlots(connected.get("loginId").getAsInt()).get("mon"));
    }

    @Test
    public void tikTokIsConnectedByUserNameForAMongoUserWhoseSlotsAreSaved() throws Exception {
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        tapNetwork(connectGrid(home), "TikTok");
        submitUserName("mongo.florist");
        assertEquals("mongo.florist", last(accountNames(home)));
        // TikTok is stored under the type tik-tok, and a new account starts unpaused.
        JsonObject connected = servedAccount("tik-tok", "mongo.florist");
        assertEquals(false, connected.get("isPaused").getAsBoolean());
        assertEquals(List.of("09:00 AM", "01:00 PM", "05:00 PM"), servedSlots(connected.get("loginId").getAsInt()).get("sun"));
    }

    @Test
    public void aConnectTheStandInRefusesShowsTheNameAndReturnsToManageAccounts() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        tapNetwork(connectGrid(home), home.getString(R.string.txtInsta));
        submitUserName("florist.gram");
        // Called only to wait until Manage Accounts shows the server's list again; the names are
        // not used.
        accountNames(home);
        // The refusal toast puts the tried name between the sorry and not-connected strings, each
        // joined with a single space.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.toast_sorry) + " florist.gram " + home.getString(R.string.toast_nt_cnctd)));
        assertNull(servedAccount("instagram", "florist.gram"));
    }

    @Test
    public void tumblrFallsBackToTheBrowserAndPinterestOpensItsConnectPage() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        ConnectAccountFragment grid = connectGrid(home);
        // These two networks open in the browser through an ACTION_VIEW intent whose URL ends with
        // the app's access token, so the browser acts for the signed-in user.
        String token = SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences);
        tapNetwork(grid, home.getString(R.string.txtTumblrBlog));
        Intent tumblr = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tumblr.getAction());
        assertEquals("https://app.scheduler.example/oauth/accountredirect?url=https%253A%252F%252Fpanel.scheduler.example%252Faccounts%252Ftumblrauth&access_token=" + token,
                tumblr.getDataString());

        tapNetwork(grid, home.getString(R.string.txtPinBoard));
        Intent pinterest = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pinterest.getAction());
        assertTrue(pinterest.getDataString().endsWith("pinterestauth&access_token=" + token));
    }

    /**
     * Plays the browser and the person at the network: opens the consent page the WebView was sent
     * to (on the stand-in, through the server setting, as Robolectric's WebView loads nothing) and
     * follows its "Allow" link, which the app's WebViewClient intercepts.
     */
    static void allowInWebView(WebView webView) throws Exception {
        // Waits until the WebView is visible and has been asked to load a URL.
        await(() -> webView.getVisibility() == View.VISIBLE && shadowOf(webView).getLastLoadedUrl() != null);
        String page;
        // The page is read with a plain URL stream, not through the WebView.
        try (InputStream in = new URL(Utilities.serverUrl(shadowOf(webView).getLastLoadedUrl())).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The first href in the page is taken as the Allow link, and the test fails if there is
        // none.
        Matcher allow = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(allow.find());
        // The &amp; entities are turned back into &, so the app's client receives the query as
        // separate pairs; calling shouldOverrideUrlLoading directly stands for the link tap.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, allow.group(1).replace("&amp;", "&"));
    }

    /** Ticks the rows of the page picker (pages, boards, locations) and taps done. */
    static void connectPages(HomeActivity home, int... rows) throws InterruptedException {
        await(() -> screen(home) instanceof ConnectSocialMediaFragment && screen(home).getView() != null);
        RecyclerView pages = screen(home).getView().findViewById(R.id.recyclerView);
        // setChecked fires the box's change listener just as a tap would, and the menu image then
        // submits the ticked rows.
        for (int row : rows) {
            ((CheckBox) row(pages, row).itemView.findViewById(R.id.checkPage)).setChecked(true);
        }
        home.findViewById(R.id.imgMenu).performClick();
    }

    @Test
    public void twitterIsConnectedThroughItsSignInPage() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        ConnectAccountFragment grid = connectGrid(home);
        tapNetwork(grid, home.getString(R.string.txtTwtrProf));
        allowInWebView(grid.webView);
        assertEquals("bakerynews", last(accountNames(home)));
        JsonObject connected = servedAccount("twitter", "bakerynews");
        assertEquals("4401", connected.get("uniqueId").getAsString());
        assertEquals("https://twitter.com/bakerynews", connected.get("accountUrl").getAsString());
    }

    @Test
    public void linkedInProfileIsConnectedThroughTheServersSignIn() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        ConnectAccountFragment grid = connectGrid(home);
        tapNetwork(grid, home.getString(R.string.txtLnkdInPrfl));
        allowInWebView(grid.webView);
        assertEquals("Sam Baker", last(accountNames(home)));
        JsonObject connected = servedAccount("linkedin", "Sam Baker");
        assertEquals("https://www.linkedin.com/in/sam-baker", connected.get("accountUrl").getAsString());
        assertEquals(List.of("09:00 AM", "01:00 PM", "05:00 PM"), servedSlots(connected.get("loginId").getAsInt()).get("fri"));
    }

    @Test
    public void linkedInPagesAreListedAndTheChosenOneIsConnected() throws Exception {
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        ConnectAccountFragment grid = connectGrid(home);
        tapNetwork(grid, home.getString(R.string.txtLnkdInPage));
        allowInWebView(grid.webView);
        await(() -> screen(home) instanceof ConnectSocialMediaFragment && screen(home).getView() != null);
        RecyclerView pages = screen(home).getView().findViewById(R.id.recyclerView);
        // The picker lists two pages, and only the ticked one, row 1, may be stored, which the
        // null check for the other page confirms.
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("Bakery Friends", text(pages, 1, R.id.txtPageName));
        connectPages(home, 1);
        assertEquals("Bakery Friends", last(accountNames(home)));
        assertNull(servedAccount("suitcase", "Sql Bakery Co"));
        JsonObject connected = servedAccount("suitcase", "Bakery Friends");
        assertEquals("https://www.linkedin.com/company/bakery-friends", connected.get("accountUrl").getAsString());
        // The slots are awaited rather than asserted at once, so the check does not depend on
        // whether they are saved before or after the account is listed.
        await(() -> List.of("09:00 AM", "01:00 PM", "05:00 PM").equals(servedSlots(connected.get("loginId").getAsInt()).get("wed")));
    }

    /**
     * Google Sign-In's result as the app receives it in onActivityResult: the signed-in account with
     * the server auth code the stand-in's Google person holds (the SDK's own sign-in cannot reach it).
     */
    static Intent googleSignInResult(String serverAuthCode) throws Exception {
        // The account is built through a declared constructor made accessible by reflection; if
        // the parameter list does not match the library's, getDeclaredConstructor throws
        // NoSuchMethodException.
        Constructor<GoogleSignInAccount> constructor = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class,
                String.class, String.class, String.class, Uri.class, String.class, long.class, String.class, List.class,
                String.class, String.class);
        constructor.setAccessible(true);
        // Dividing Long.MAX_VALUE by 1000 leaves room to turn the value into milliseconds without
        // overflow, so the expiry stays far in the future.
        GoogleSignInAccount account = constructor.newInstance(3, "g-1001", null, "owner@sql.example", "Sam Baker", null,
                serverAuthCode, Long.MAX_VALUE / 1000, "g-1001", new ArrayList<>(List.of(new Scope("https://www.googleapis.com/auth/business.manage"))),
                "Sam", "Baker");
        // The result intent carries the account and a success status under the extra keys the
        // app's result handling reads.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void googleBusinessLocationsAreListedPerAccountAndTheChosenOneIsConnected() throws Exception {
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        tapNetwork(connectGrid(home), home.getString(R.string.txtGoglLocation));
        // Tapping the network must start sign-in for a result with the app's GOOGLE_SIGN_IN code,
        // and the test answers it with the prepared account.
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppConstants.GOOGLE_SIGN_IN, signIn.requestCode);
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, googleSignInResult("4/standin-server-auth-code"));

        await(() -> screen(home) instanceof ConnectGoogleMyBusinessAcntFragment && screen(home).getView() != null);
        RecyclerView businesses = screen(home).getView().findViewById(R.id.recyclerView);
        assertEquals("Bakery Group", text(businesses, 0, R.id.txtAcntName));
        assertEquals("Ungroup Location", text(businesses, 1, R.id.txtAcntName));
        // Businesses are listed per account, and tapping the first one shows its locations.
        row(businesses, 0).itemView.performClick();

        await(() -> screen(home) instanceof ConnectSocialMediaFragment && screen(home).getView() != null);
        RecyclerView locations = screen(home).getView().findViewById(R.id.recyclerView);
        assertEquals("London, Greater London", text(locations, 0, R.id.txtLocAreaName));
        // an unverified location cannot be ticked
        assertEquals(View.VISIBLE, row(locations, 1).itemView.findViewById(R.id.imgLock).getVisibility());
        assertEquals(View.GONE, row(locations, 1).itemView.findViewById(R.id.checkPage).getVisibility());
        // Only the verified location in row 0 can be ticked; it is stored with a uniqueId and a
        // pageId that come from the server.
        connectPages(home, 0);
        assertEquals("Sql Bakery High Street", last(accountNames(home)));
        JsonObject connected = servedAccount("briefcase", "Sql Bakery High Street");
        assertEquals("7001", connected.get("uniqueId").getAsString());
        assertEquals("3001", connected.get("pageId").getAsString());
    }

    /**
     * Facebook's Graph API, which cannot be pointed at the stand-in: the test hands the app the
     * Graph's answers (ANSWERS, by path) in its request callbacks on the main thread; any other
     * request fails as one without a network would, and none leaves the machine.
     */
    @Implements(className = "com.facebook.GraphRequest$Companion")
    public static class ShadowGraph {
        /**
         * Keys are graph paths exactly as the app builds them, so me and /me/accounts are separate
         * entries; the map is static, so its entries are shared by the tests that install this
         * shadow.
         */
        static final Map<String, String> ANSWERS = new HashMap<>();

        @Implementation
        protected GraphRequestAsyncTask executeBatchAsync(GraphRequestBatch batch) {
            // Uses the synchronous method below for the answers, then posts a single task that
            // calls the callbacks in batch order and skips requests that have none.
            List<GraphResponse> responses = executeBatchAndWait(batch);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (int i = 0; i < batch.size(); i++) {
                    if (batch.get(i).getCallback() != null) {
                        batch.get(i).getCallback().onCompleted(responses.get(i));
                    }
                }
            });
            return null;
        }

        @Implementation
        protected List<GraphResponse> executeBatchAndWait(GraphRequestBatch batch) {
            List<GraphResponse> responses = new ArrayList<>();
            for (GraphRequest request : batch.getRequests()) {
                String answer = ANSWERS.get(request.getGraphPath());
                try {
                    // A known path gets a response built from the stored JSON text; any other path
                    // gets the error response built by constructErrorResponses for a
                    // FacebookException.
                    responses.add(answer != null ? new GraphResponse(request, null, answer, new JSONObject(answer))
                            : GraphResponse.constructErrorResponses(List.of(request), null, new FacebookException("offline")).get(0));
                } catch (JSONException e) {
                    // Malformed stored JSON is a test setup error, so the test stops instead of
                    // turning it into a Graph error.
                    throw new IllegalStateException(e);
                }
            }
            return responses;
        }
    }

    /** VK's API, which cannot be pointed at the stand-in: the test hands each request's answer (ANSWERS, by method). */
    @Implements(VKRequest.class)
    public static class ShadowVkRequest {
        static final Map<String, String> ANSWERS = new HashMap<>();
        /**
         * Robolectric injects the real VKRequest being shadowed, and its methodName selects the
         * answer.
         */
        @RealObject
        private VKRequest request;

        @Implementation
        protected void executeWithListener(VKRequest.VKRequestListener listener) {
            VKResponse response = new VKResponse();
            response.request = request;
            // The answer is looked up by API method name, for example users.get.
            response.responseString = ANSWERS.get(request.methodName);
            try {
                response.json = new JSONObject(response.responseString);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // The listener always runs later on the main looper, never inside executeWithListener
            // itself.
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        }
    }

    /** Facebook Login's result as the app receives it in onActivityResult, for the login it started. */
    static void facebookLogin(HomeActivity home, String... permissions) {
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // Reads back the login request the app started, so the token and the result match that
        // request's application id.
        LoginClient.Request request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token expires one hour from now (3,600,000 ms), grants exactly the permissions
        // passed in, and lists none as declined or expired.
        AccessToken token = new AccessToken("fb-token-777", request.getApplicationId(), "777", List.of(permissions), List.of(), List.of(),
                AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3_600_000), new Date(), new Date(System.currentTimeMillis() + 3_600_000));
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token));
        // The result goes to the intent that was started, so the app's onActivityResult handles it
        // like a finished Facebook login.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, result);
    }

    @Test
    @Config(shadows = ShadowGraph.class)
    public void facebookPagesAreListedAfterLoginAndTheChosenOneIsConnected() throws Exception {
        // Graph answers are set before sign-in: me gives the user, and /me/accounts gives two
        // pages.
        ShadowGraph.ANSWERS.put("me", "{\"id\":\"777\",\"name\":\"Sam Baker\"}");
        ShadowGraph.ANSWERS.put("/me/accounts", "{\"data\":[{\"id\":\"5101\",\"name\":\"Sql Bakery Cakes\",\"link\":\"https://www.facebook.com/5101\","
                + "\"picture\":{\"data\":{\"url\":\"\"}}},{\"id\":\"5102\",\"name\":\"Sql Bakery Bread\",\"link\":\"https://www.facebook.com/5102\","
                + "\"picture\":{\"data\":{\"url\":\"\"}}}]}");
        HomeActivity home = signInToHome("owner@sql.example", "secret1");
        tapNetwork(connectGrid(home), home.getString(R.string.txtFbPage));
        facebookLogin(home, "email", "public_profile", "manage_pages", "publish_pages", "read_insights", "pages_messaging",
                "read_page_mailboxes", "business_management");

        await(() -> screen(home) instanceof ConnectSocialMediaFragment && screen(home).getView() != null);
        assertEquals("Sql Bakery Bread", text(screen(home).getView().findViewById(R.id.recyclerView), 1, R.id.txtPageName));
        // Only row 1 is ticked, so the server stores the second page with its id and the login
        // token, and does not store the first page.
        connectPages(home, 1);
        assertEquals("Sql Bakery Bread", last(accountNames(home)));
        JsonObject connected = servedAccount("facebook-official", "Sql Bakery Bread");
        assertEquals("5102", connected.get("uniqueId").getAsString());
        assertEquals("fb-token-777", connected.get("accessToken").getAsString());
        assertNull(servedAccount("facebook-official", "Sql Bakery Cakes"));
    }

    @Test
    @Config(shadows = ShadowGraph.class)
    public void facebookGroupsTheUserRunsAreConnectedAndTheAppIsToBeAuthorized() throws Exception {
        ShadowGraph.ANSWERS.put("me", "{\"id\":\"888\",\"name\":\"Mia Rose\"}");
        ShadowGraph.ANSWERS.put("/me/groups", "{\"data\":[{\"id\":\"6100\",\"name\":\"Florist Club\",\"administrator\":true,\"privacy\":\"OPEN\","
                + "\"picture\":{\"data\":{\"url\":\"\"}}},{\"id\":\"6200\",\"name\":\"Neighbours\",\"administrator\":false,\"privacy\":\"OPEN\","
                + "\"picture\":{\"data\":{\"url\":\"\"}}}]}");
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        tapNetwork(connectGrid(home), home.getString(R.string.txtFbGroup));
        facebookLogin(home, "email", "public_profile", "user_photos", "publish_to_groups");

        await(() -> screen(home) instanceof ConnectSocialMediaFragment && screen(home).getView() != null);
        RecyclerView groups = screen(home).getView().findViewById(R.id.recyclerView);
        // Of the two groups, only the one whose administrator flag is true is listed, so the
        // picker holds one row.
        assertEquals(1, groups.getAdapter().getItemCount());
        connectPages(home, 0);
        List<String> names = accountNames(home);
        assertEquals("Florist Club", last(names));
        RecyclerView list = screen(home).getView().findViewById(R.id.recyclerView);
        assertEquals("authorize", row(list, names.size() - 1).itemView.findViewById(R.id.imgReconnect).getTag());
        // the new group is not authorized yet: Manage Accounts asks for it
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && home.getString(R.string.txtAuthFbGroup).equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        // Facebook groups are stored under the type users, with the group's link as accountUrl.
        assertEquals("https://www.facebook.com/6100", servedAccount("users", "Florist Club").get("accountUrl").getAsString());
    }

    @Test
    @Config(shadows = ShadowVkRequest.class)
    public void aVkProfileToReconnectIsReconnectedFromItsRowAfterVkLogin() throws Exception {
        ShadowVkRequest.ANSWERS.put("users.get", "{\"response\":[{\"id\":5005,\"first_name\":\"Mia\",\"last_name\":\"Florist\",\"photo\":\"\"}]}");
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        ManageAccountsFragment accounts = open(home, R.id.linrMngAcnts, ManageAccountsFragment.class);
        RecyclerView list = accounts.getView().findViewById(R.id.recyclerView);
        int count = accountCount();
        await(() -> list.getAdapter().getItemCount() == count);
        // Row 2 is the account tagged reconnect in the state order checked by the first test;
        // tapping its image starts VK login for a result.
        row(list, 2).itemView.findViewById(R.id.imgReconnect).performClick();

        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // replaceToken is reached by reflection to store a current VK token before the result
        // arrives, so the result intent itself can be empty.
        Method replaceToken = VKAccessToken.class.getDeclaredMethod("replaceToken", Context.class, VKAccessToken.class);
        replaceToken.setAccessible(true);
        replaceToken.invoke(null, home.getApplicationContext(), VKAccessToken.tokenFromParameters(
                Map.of(VKAccessToken.ACCESS_TOKEN, "vk-token-5005", VKAccessToken.USER_ID, "5005", VKAccessToken.EXPIRES_IN, "0")));
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

        await(() -> ShadowToast.showedToast((home.getString(R.string.toast_recnctd) + " Mia Florist " + home.getString(R.string.toast_sucsfly))));
        // The tag clears only once the row is bound again after the server has taken the new
        // token.
        await(() -> "".equals(row(((RecyclerView) screen(home).getView().findViewById(R.id.recyclerView)), 2).itemView.findViewById(R.id.imgReconnect).getTag()));
        JsonObject reconnected = servedAccount(28);
        // Server record 28 must no longer be flagged for reconnect and must hold the token stored
        // above.
        assertEquals(false, reconnected.get("isReconnect").getAsBoolean());
        assertEquals("vk-token-5005", reconnected.get("accessToken").getAsString());
    }
}
