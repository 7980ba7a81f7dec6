package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.SignInJobsTest.await;
import static welnetro.co.SignInJobsTest.signInToHome;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.notifications.view.NotificationsActivity;
import welnetro.co.notifications.view.fragments.NotificationsFragment;
import welnetro.standin.StandInServer;

/**
 * J21 (reminder lists), J22 (share a reminder) and J23 (push messages), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersAndPushJobsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(Utilities.SERVER_PROPERTY, server.url());
        AppConstants.isEditClicked = false;
    }

    @After
    public void stopServer() {
        System.clearProperty(Utilities.SERVER_PROPERTY);
        server.stop();
    }

    /** From the launcher: signs in and opens the reminders from the drawer. */
    private static HomeActivity openReminders(String email, String password) throws InterruptedException {
        HomeActivity home = signInToHome(email, password);
        home.findViewById(R.id.linrNotifications).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsFragment);
        return home;
    }

    private static View page(HomeActivity home, int index) {
        Fragment reminders = home.getSupportFragmentManager().findFragmentById(R.id.container);
        return reminders.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** The postIds the stand-in lists under instagramStatus for the signed-in user. */
    private List<String> onServer(String status) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/instagram/notification/list?limit=50&instagramStatus=" + status).openConnection();
        connection.setRequestProperty("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        List<String> ids = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            for (JsonElement post : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("response").getAsJsonArray("posts")) {
                ids.add(post.getAsJsonObject().get("postId").getAsString());
            }
        }
        return ids;
    }

    @Test
    public void remindersPagePastTenAndOneMarkedDeliveredMovesToTheDeliveredTab() throws Exception {
        HomeActivity home = openReminders("owner@sql.example", "secret1");
        RecyclerView scheduled = page(home, 0).findViewById(R.id.recyclerView);
        await(() -> AppConstants.notificationsSchdBeanList.size() == 10);

        // scrolled near the end, the next page follows
        scheduled.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> AppConstants.notificationsSchdBeanList.size() == 12 && !AppConstants.notificationsSchdBeanList.contains(null));
        assertEquals("Fresh sourdough at 7am #bread", AppConstants.notificationsSchdBeanList.get(0).getPostContent());

        // edit, tick the first one and mark it: the list reloads from page one without it
        page(home, 0).findViewById(R.id.linrEdit).performClick();
        scheduled.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scheduled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkNoti).performClick();
        page(home, 0).findViewById(R.id.linrMark).performClick();
        await(() -> AppConstants.notificationsSchdBeanList.get(0).getPostId() == 1002);
        assertTrue(onServer("D").contains("1001"));
        assertFalse(onServer("R").contains("1001"));

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        await(() -> AppConstants.notificationsDeliveredBeanList.size() == 2);
        assertTrue(AppConstants.notificationsDeliveredBeanList.stream().anyMatch(p -> p.getPostId() == 1001));
    }

    /** Makes the app (package) installed here, with an activity that takes the share action. */
    private static void install(String packageName, String action) {
        ComponentName share = new ComponentName(packageName, packageName + ".ShareHandler");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(share, filter);
    }

    /** Confirms the account question and lets the "caption copied" bar run out; returns what the app started. */
    private static Intent confirmAndShare(NotificationsActivity reminder) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(reminder).getNextStartedActivity();
    }

    @Test
    public void aReminderIsSharedToTheInstagramFeedWithItsDownloadedImageAndMarkedDelivered() throws Exception {
        HomeActivity home = openReminders("owner@mongo.example", "secret2");
        await(() -> AppConstants.notificationsSchdBeanListMongo.size() == 10);
        RecyclerView scheduled = page(home, 0).findViewById(R.id.recyclerView);
        scheduled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linrShareOnInsta).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("r202-01", opened.getStringExtra("post_id"));
        NotificationsActivity reminder = Robolectric.buildActivity(NotificationsActivity.class, opened).setup().get();
        // the caption comes from the post's details and goes to the clipboard
        await(() -> "Tulips just arrived".equals(((TextView) reminder.findViewById(R.id.txtInsta)).getText().toString()));
        ClipboardManager clipboard = (ClipboardManager) reminder.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Tulips just arrived", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);
        install("com.instagram.android", "com.instagram.share.ADD_TO_FEED");
        reminder.findViewById(R.id.imgAddFeed).performClick();
        Intent feed = confirmAndShare(reminder);

        assertEquals("com.instagram.share.ADD_TO_FEED", feed.getAction());
        assertEquals("com.instagram.android", feed.getPackage());
        assertEquals("image/jpeg", feed.getType());
        File shared = new File(((Uri) feed.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(BitmapFactory.decodeFile(shared.getPath()) != null);
        assertTrue(onServer("D").contains("r202-01"));
    }
}
