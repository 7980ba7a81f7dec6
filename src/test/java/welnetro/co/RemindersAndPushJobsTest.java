/*
 * Drives the app's reminder screens and push handling end to end under Robolectric, signing in
 * through SignInJobsTest.signInToHome and polling with its await until network callbacks land on
 * the main looper. Each test reads the static lists in AppConstants, which freshState empties
 * first, and checks what the server reports by querying its notification list over HTTP with the
 * app's saved access token. Sharing tests register fake share targets with ShadowPackageManager,
 * confirm the account dialog and then inspect the intent the reminder screen started. Push tests
 * hand RemoteMessages to MyFirebaseMessagingService and read the posted notifications and their
 * tap intents back from the shadow NotificationManager.
 */
package welnetro.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.SignInJobsTest.await;
import static welnetro.co.SignInJobsTest.signInToHome;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.notifications.gcm.MyFirebaseMessagingService;
import welnetro.co.notifications.view.NotificationsActivity;
import welnetro.co.notifications.view.fragments.NotificationsFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;
import welnetro.co.tiktokapi.TikTokEntryActivity;

/**
 * Reminder lists, sharing a reminder and push messages, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersAndPushJobsTest extends StandInJobs {

    /**
     * Runs before every test because AppConstants holds static state that lives on between tests
     * in the same JVM; without the reset, the list sizes awaited later would not start from an
     * empty list and the edit flag would carry over.
     */
    @Before
    public void freshState() throws Exception {
        AppConstants.isEditClicked = false;
        // the lists of an earlier test are not this one's first page
        AppConstants.notificationsSchdBeanList.clear();
        AppConstants.notificationsSchdBeanListMongo.clear();
        // FileProvider keeps the roots of the first test's files folder; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Reflection is needed because sCache is a private static field, and get(null) reads it
        // without an instance; if the library renames the field, getDeclaredField throws
        // NoSuchFieldException before any test body runs.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** From the launcher: signs in and opens the reminders from the drawer. */
    private static HomeActivity openReminders(String email, String password) throws InterruptedException {
        HomeActivity home = signInToHome(email, password);
        home.findViewById(R.id.linrNotifications).performClick();
        // The drawer click swaps the container's fragment asynchronously, so the method waits for
        // a NotificationsFragment instead of returning right after the click.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsFragment);
        return home;
    }

    /**
     * Returns the view of the child fragment at index on the reminders screen; the tests use 0 for
     * the scheduled list and 1 for the delivered list. A page not yet created makes get throw
     * IndexOutOfBoundsException.
     */
    private static View page(HomeActivity home, int index) {
        Fragment reminders = home.getSupportFragmentManager().findFragmentById(R.id.container);
        return reminders.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** The reminders the stand-in lists under instagramStatus for the signed-in user, by postId. */
    private Map<String, JsonObject> onServer(String status) throws IOException {
        // limit=50 caps the answer, so a status holding more than 50 reminders would leave some
        // out of the returned map.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/instagram/notification/list?limit=50&instagramStatus=" + status).openConnection();
        // The header carries the token the app saved at sign-in, so the server answers for the
        // same user the app is showing.
        connection.setRequestProperty("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Map<String, JsonObject> posts = new HashMap<>();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Expects a body shaped as response.posts[]; a missing member gives null and a
            // NullPointerException, failing the test. Keys are postId read as a string, so numeric
            // ids such as 1001 are looked up as "1001", and a repeated postId keeps only the last
            // entry.
            for (JsonElement post : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("response").getAsJsonArray("posts")) {
                posts.put(post.getAsJsonObject().get("postId").getAsString(), post.getAsJsonObject());
            }
        }
        return posts;
    }

    @Test
    public void remindersPagePastTenAndOneMarkedDeliveredMovesToTheDeliveredTab() throws Exception {
        HomeActivity home = openReminders("owner@sql.example", "secret1");
        RecyclerView scheduled = page(home, 0).findViewById(R.id.recyclerView);
        // Scheduled reminders arrive ten per page, so the first page alone gives exactly 10.
        await(() -> AppConstants.notificationsSchdBeanList.size() == 10);

        // scrolled near the end, the next page follows
        scheduled.scrollToPosition(9);
        // idleFor advances the looper clock so delayed scroll handling runs. The await also
        // requires that no null entry remains, so it passes only once the items are all in place;
        // 12 means a second page of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> AppConstants.notificationsSchdBeanList.size() == 12 && !AppConstants.notificationsSchdBeanList.contains(null));

        // edit, tick the first one and mark it: the list reloads from page one without it
        page(home, 0).findViewById(R.id.linrEdit).performClick();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled back to position 0 and the looper idled before the row is used.
        scheduled.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scheduled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkNoti).performClick();
        page(home, 0).findViewById(R.id.linrMark).performClick();
        // 12 reminders less the marked one leaves 11, of which only the reloaded first page of 10
        // is in the list, and 1001 is not among them.
        await(() -> AppConstants.notificationsSchdBeanList.size() == 10
                && AppConstants.notificationsSchdBeanList.stream().noneMatch(post -> post.getPostId() == 1001));
        // Checks both sides on the server: 1001 now lists under status D and no longer under R.
        assertTrue(onServer("D").containsKey("1001"));
        assertFalse(onServer("R").containsKey("1001"));

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Selecting the second tab loads the delivered list; 2 entries including 1001 means the
        // marked reminder joined one that was already there.
        await(() -> AppConstants.notificationsDeliveredBeanList.size() == 2);
        assertTrue(AppConstants.notificationsDeliveredBeanList.stream().anyMatch(p -> p.getPostId() == 1001));
        assertEquals(View.VISIBLE, page(home, 1).findViewById(R.id.recyclerView).getVisibility());
    }

    /** Installs the app packageName here, with an activity that takes the share action (if any). */
    private static void install(String packageName, String action) {
        // The activity is always named packageName + ".ShareHandler", so a second install for the
        // same package reuses it and only adds another filter. With a null action the package
        // exists but answers no share intent.
        ComponentName share = new ComponentName(packageName, packageName + ".ShareHandler");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(share);
        if (action == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(share, filter);
    }

    /** Waits for the account question. */
    private static void asked() throws InterruptedException {
        // Requires the latest dialog to be a MaterialDialog that is showing with a visible
        // positive button, so a dismissed earlier dialog or one still laying out does not count.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE);
    }

    /** Confirms the account question and lets the "caption copied" bar run out; returns what the app started. */
    private static Intent confirmAndShare(NotificationsActivity reminder) throws InterruptedException {
        asked();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Five seconds of looper time let the delayed work after confirming finish.
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // one started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(reminder).getNextStartedActivity();
    }

    @Test
    public void aReminderIsSharedToTheInstagramFeedAndStoryWithItsDownloadedImageAndMarkedDelivered() throws Exception {
        HomeActivity home = openReminders("owner@mongo.example", "secret2");
        // This account's reminders fill notificationsSchdBeanListMongo, not
        // notificationsSchdBeanList, so the await watches that list.
        await(() -> AppConstants.notificationsSchdBeanListMongo.size() == 10);
        RecyclerView scheduled = page(home, 0).findViewById(R.id.recyclerView);
        scheduled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linrShareOnInsta).performClick();

        // Robolectric records started activities without launching them, so NotificationsActivity
        // is built by hand from the recorded intent carrying the reminder's post_id.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("r202-01", opened.getStringExtra("post_id"));
        NotificationsActivity reminder = Robolectric.buildActivity(NotificationsActivity.class, opened).setup().get();
        // the caption comes from the post's details and goes to the clipboard
        await(() -> "Tulips just arrived".equals(((TextView) reminder.findViewById(R.id.txtInsta)).getText().toString()));
        ClipboardManager clipboard = (ClipboardManager) reminder.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Tulips just arrived", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The permissions in PERMISSIONS_THREE are granted before the share tap so the share runs
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);
        install("com.instagram.android", "com.instagram.share.ADD_TO_FEED");
        reminder.findViewById(R.id.imgAddFeed).performClick();
        Intent feed = confirmAndShare(reminder);

        assertEquals("com.instagram.share.ADD_TO_FEED", feed.getAction());
        assertEquals("com.instagram.android", feed.getPackage());
        assertEquals("image/jpeg", feed.getType());
        // The expected bytes are fetched straight from the server and compared with the file named
        // by EXTRA_STREAM, so the test passes only if the app saved the download unchanged.
        byte[] image = new URL(server.url() + "/reminder-media/tulips.png").openStream().readAllBytes();
        assertArrayEquals(image, Files.readAllBytes(Paths.get(((Uri) feed.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())));
        // Sharing to the feed also changes the reminder on the server: afterwards it lists under
        // status D.
        assertTrue(onServer("D").containsKey("r202-01"));

        // to the story: the same image, handed over through the app's file provider
        install("com.instagram.android", "com.instagram.share.ADD_TO_STORY");
        reminder.findViewById(R.id.imgAddStory).performClick();
        Intent story = confirmAndShare(reminder);
        assertEquals("com.instagram.share.ADD_TO_STORY", story.getAction());
        assertEquals("image/*", story.getType());
        // assertEquals on the whole flag set demands the read grant and no other flag.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, story.getFlags());
        assertEquals("welnetro.co.provider", story.getData().getAuthority());
        File pictures = reminder.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file is looked up by the URI's last path segment in the app's external Pictures
        // folder, so this passes only while the provider path ends in the stored file's name.
        assertArrayEquals(image, Files.readAllBytes(new File(pictures, story.getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void aTikTokReminderIsSharedToTikTokAndOneWhoseFileIsGoneGetsTheMediaError() throws Exception {
        HomeActivity home = openReminders("owner@mongo.example", "secret2");
        await(() -> AppConstants.notificationsSchdBeanListMongo.size() == 10);
        RecyclerView scheduled = page(home, 0).findViewById(R.id.recyclerView);
        // the TikTok reminder is on the second page
        scheduled.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page brings a single reminder, so the total becomes 11 and that reminder sits
        // at adapter position 10.
        await(() -> AppConstants.notificationsSchdBeanListMongo.size() == 11 && !AppConstants.notificationsSchdBeanListMongo.contains(null));
        scheduled.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scheduled.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.linrShareOnInsta).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("r202-11", opened.getStringExtra("post_id"));
        NotificationsActivity reminder = Robolectric.buildActivity(NotificationsActivity.class, opened).setup().get();
        assertEquals("Share on TikTok", ((TextView) reminder.findViewById(R.id.txtToolbar)).getText().toString());
        // For a TikTok reminder the screen titles itself for TikTok and hides the feed option.
        assertEquals(View.GONE, reminder.findViewById(R.id.reltvFeed).getVisibility());
        await(() -> "Autumn wreaths".equals(((TextView) reminder.findViewById(R.id.txtInsta)).getText().toString()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);
        // Installed with no action, the TikTok package is present but has no share filter.
        install("com.ss.android.ugc.trill", null);
        reminder.findViewById(R.id.imgTiktok).performClick();
        Intent answer = confirmAndShare(reminder);

        // TikTok read the stored image and answers the app's entry activity
        assertEquals(TikTokEntryActivity.class.getName(), answer.getComponent().getClassName());
        TikTokEntryActivity entry = Robolectric.buildActivity(TikTokEntryActivity.class, answer).setup().get();
        assertEquals("Shared to TikTok successfully", ShadowToast.getTextOfLatestToast());
        // After its success toast, the entry activity starts SplashScreenActivity.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onServer("D").containsKey("r202-11"));

        // again, with the stored file gone before TikTok opens it
        reminder.findViewById(R.id.imgTiktok).performClick();
        asked();
        // The stored files are deleted between the dialog appearing and its confirmation; the test
        // fails if any file cannot be deleted.
        for (File stored : reminder.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            assertTrue(stored.delete());
        }
        // The activity started on confirmation is built so its handling runs and shows the media
        // error toast.
        Robolectric.buildActivity(TikTokEntryActivity.class, confirmAndShare(reminder)).setup();
        assertEquals("TikTok could not open the media", ShadowToast.getTextOfLatestToast());
    }

    /** Hands the messaging service a message with these data pairs, where Firebase would. */
    /** Hands the service a push; pushes come a few milliseconds apart (the app names each tap's action after the time). */
    private static void receive(String... data) throws InterruptedException {
        Thread.sleep(5);
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.example");
        // data alternates key and value, so an odd count throws ArrayIndexOutOfBoundsException
        // when it reaches the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // setupService creates a fresh service each call, and the message is delivered by calling
        // onMessageReceived directly on the test thread.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    private static ShadowNotificationManager notifications() {
        // Reads the shadow anew on every call, so counts include everything posted so far in the
        // current test.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aReminderPushShowsItsImageAndItsTapOpensTheReminderOfItsUser() throws Exception {
        signInToHome("owner@mongo.example", "secret2");
        // Read right after sign-in so it can be compared with the access_token extra of the tap
        // intent.
        String token = SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);
        receive("log_id", "r202-03", "company_id", "202", "title", "Time to post: Wedding bouquets", "account_name", "mongoflorist",
                "post_type", "I", "account_id", "18", "img", "https://media.scheduler.example/reminder-media/tulips.png");

        await(() -> notifications().size() == 1);
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("Time to post: Wedding bouquets", shown.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_PICTURE is present only because the image named by img was downloaded; the failing
        // download later in this class yields a notification without it.
        assertTrue(shown.extras.containsKey(Notification.EXTRA_PICTURE));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.colorPrimary), shown.color);
        // received: the stand-in notes it
        assertEquals(1, onServer("R").get("r202-03").getAsJsonArray("notificationReceivedBy").size());

        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("r202-03", tap.getStringExtra("post_id"));
        assertEquals("M", tap.getStringExtra("NOTI_SOURCE"));
        assertEquals(token, tap.getStringExtra("access_token"));
        assertEquals("mongoflorist", tap.getStringExtra("acnt_name"));
        NotificationsActivity reminder = Robolectric.buildActivity(NotificationsActivity.class, tap).setup().get();
        await(() -> "Wedding bouquets".equals(((TextView) reminder.findViewById(R.id.txtInsta)).getText().toString()));
        // Opening the reminder cancels the shown notification, so the count drops back to 0.
        assertEquals(0, notifications().size());
    }

    @Test
    public void accountPostAndInboxPushesOpenTheirScreens() throws Exception {
        signInToHome("owner@sql.example", "secret1");
        receive("notificationType", "1", "companyId", "101", "reconnnectMessage", "Reconnect sqlbakery");
        receive("notificationType", "2", "companyId", "101", "reconnnectMessage", "A post could not be shared");
        receive("inbox", "1", "companyId", "101", "loginId", "12", "msg", "New message from Ana");
        // an inbox message for another company than the current one is not shown
        receive("inbox", "1", "companyId", "202", "loginId", "21", "msg", "Not for this user");
        // idle runs every pending main-looper task so all posted notifications are counted; 3 of
        // the 4 pushes show, because the inbox push for company 202 is dropped.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(3, shown.size());
        Map<String, Intent> taps = new HashMap<>();
        for (Notification notification : shown) {
            // Keys each tap intent by title, falling back to text when a notification has no
            // title; two notifications with the same key would overwrite one another.
            taps.put(notification.extras.getString(Notification.EXTRA_TITLE, notification.extras.getString(Notification.EXTRA_TEXT)),
                    shadowOf(notification.contentIntent).getSavedIntent());
        }
        Intent accounts = taps.get("Reconnect sqlbakery");
        assertEquals("openaccounts", accounts.getStringExtra("noti"));
        assertEquals("101", accounts.getStringExtra("companyId"));
        assertTrue(opens(accounts) instanceof ManageAccountsFragment);

        Intent posts = taps.get("A post could not be shared");
        assertEquals("openposts", posts.getStringExtra("noti"));
        assertTrue(opens(posts) instanceof ManagePostsFragment);
        // The posts push also leaves the static TYPE_OF_POST set to ERRORS.
        assertEquals("ERRORS", AppConstants.TYPE_OF_POST);

        Intent inbox = taps.get("New message from Ana");
        assertEquals("openconversation", inbox.getStringExtra("noti"));
        Fragment conversation = opens(inbox);
        assertTrue(conversation instanceof FacebookInboxFragment);
        // loginId arrives as the string "12" in the push and is read back as an int from the
        // fragment's arguments.
        assertEquals(12, conversation.getArguments().getInt("loginId"));
    }

    /** Opens Home as the notification's tap does and returns the screen it shows. */
    private static Fragment opens(Intent tap) throws InterruptedException {
        // Builds HomeActivity from the tap intent and waits until it has placed a fragment in its
        // container, returning whichever fragment that is.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aUserWithNoDeliveredRemindersSeesTheEmptyText() throws Exception {
        HomeActivity home = openReminders("owner@mongo.example", "secret2");
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // An empty delivered list shows txtNoNotiDesc and hides the RecyclerView.
        await(() -> page(home, 1).findViewById(R.id.txtNoNotiDesc).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(home, 1).findViewById(R.id.recyclerView).getVisibility());
        assertTrue(AppConstants.notificationsDeliveredBeanListMongo.isEmpty());
    }

    @Test
    public void aMediaDownloadThatFailsPostsThePushWithoutImageAndSharesNothing() throws Exception {
        HomeActivity home = openReminders("owner@sql.example", "secret1");
        await(() -> AppConstants.notificationsSchdBeanList.size() == 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);

        // a reminder whose image is gone: its share finds nothing to share
        RecyclerView scheduled = page(home, 0).findViewById(R.id.recyclerView);
        // The reminder at position 2 is the one whose image link fails.
        scheduled.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scheduled.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linrShareOnInsta).performClick();
        NotificationsActivity reminder = Robolectric.buildActivity(NotificationsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> "Thank you for 1k followers".equals(((TextView) reminder.findViewById(R.id.txtInsta)).getText().toString()));
        install("com.instagram.android", "com.instagram.share.ADD_TO_FEED");
        // Clearing the queue first makes the later null check mean that the feed tap started
        // nothing.
        shadowOf(reminder).clearNextStartedActivities();
        reminder.findViewById(R.id.imgAddFeed).performClick();
        await(() -> "Could not load the image from this link".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reminder).getNextStartedActivity());

        // its push comes without image; the notification opens the reminders list instead
        receive("log_id", "1011", "company_id", "101", "title", "Time to post", "account_name", "sqlbakery.gram",
                "post_type", "I", "account_id", "18", "img", "https://media.scheduler.example/reminder-media/gone.png");
        await(() -> notifications().size() == 1);
        Notification shown = notifications().getAllNotifications().get(0);
        // The failed download still posts the notification, only without EXTRA_PICTURE, and its
        // tap opens Home with noti set to opennotification.
        assertFalse(shown.extras.containsKey(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("opennotification", tap.getStringExtra("noti"));
        assertTrue(opens(tap) instanceof NotificationsFragment);

        // a push that names no image is posted the same way
        receive("log_id", "1013", "company_id", "101", "title", "Time to post again", "account_name", "sqlbakery.gram",
                "post_type", "I", "account_id", "18");
        await(() -> notifications().size() == 2);
        // The server records exactly one receipt for 1013, which lists under status D.
        assertEquals(1, onServer("D").get("1013").getAsJsonArray("notificationReceivedBy").size());
    }
}
