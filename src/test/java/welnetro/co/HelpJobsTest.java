/*
 * Robolectric tests that go from sign-in through Settings into the help desk's home screen and
 * check what it loaded from the server and the HelpArea records. startHelp finds the Help row in
 * the Settings list and builds the help home from the intent Settings started; openHelp then waits
 * for its pager to show, and HelpChatJobsTest reuses both. The app's own HomeActivity in this
 * package and the help desk's HomeActivity share a name, so the latter is written fully qualified.
 * Failure cases point Utilities.SERVER_PROPERTY at an address where requests fail before a load
 * and restore server.url() before the retry.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.settings.view.fragments.SettingsFragment;
import welnetro.standin.HelpArea;
import home.ArticleAdapterImpl;

/**
 * Settings → Help opens the help home for the signed-in user, identified to the help desk, and
 * the help home (suggestions, search with paging, no match, the Ask tab, close), from the launcher,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest extends StandInJobs {

    /**
     * The help desk key under which HelpArea looks up the identified customer; only the first test
     * uses it.
     */
    private static final String BEACON = "5d1f8a0e-welnetro-help";

    /** Like SignInJobsTest.await, with the main looper's clock moving (the help home's delayed reveals). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Passes the same 50 ms step and 600 ms final idle that HelpChatJobsTest.await uses
        // inline.
        SignInJobsTest.await(Duration.ofMillis(50), Duration.ofMillis(600), condition);
    }

    /** From the launcher: signs in, opens Settings from the drawer, taps Help; the help home once loaded. */
    static com.melvinia.beacon.internal.presentation.ui.home.HomeActivity openHelp(String email, String password) throws InterruptedException {
        // The pager turns visible only once the help home has loaded, so callers get a loaded
        // screen.
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = startHelp(SignInJobsTest.signInToHome(email, password));
        await(() -> helpHome.findViewById(R.id.homeViewPager).getVisibility() == View.VISIBLE);
        return helpHome;
    }

    /** Settings → Help from Home: the help home as it starts. */
    static com.melvinia.beacon.internal.presentation.ui.home.HomeActivity startHelp(HomeActivity home) throws InterruptedException {
        // Opens Settings from the drawer item; the Help row exists only after the Settings
        // fragment lays out its list, hence the await on settingsRow.
        home.findViewById(R.id.linrSettings).performClick();
        await(() -> settingsRow(home, home.getString(R.string.txtHelp)) != null);
        settingsRow(home, home.getString(R.string.txtHelp)).findViewById(R.id.linrAcnt).performClick();

        // Robolectric records the started activity without launching it, so the help home is built
        // from that intent; setup() runs create, start and resume, and its loading begins there.
        Intent help = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(com.melvinia.beacon.internal.presentation.ui.home.HomeActivity.class, help).setup().get();
    }

    private static View settingsRow(HomeActivity home, String text) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Null until a SettingsFragment fills R.id.container and has a view, which keeps the await
        // polling.
        if (!(fragment instanceof SettingsFragment) || fragment.getView() == null) {
            return null;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Only attached children are scanned, so the row must be on screen; its name is compared
        // by content.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtAcntTypeName);
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int articles(com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) helpHome.findViewById(R.id.answersArticleRecycler)).getAdapter();
        // -1 while the list has no adapter or one of another type, so an await on a count stays
        // false instead of matching an empty list.
        return adapter instanceof ArticleAdapterImpl ? adapter.getItemCount() : -1;
    }

    private static void search(com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome, String query) {
        EditText searchView = helpHome.findViewById(R.id.answersSearchView);
        // Setting the text alone does not search; the IME search action sends the query, as the
        // keyboard's search key would.
        searchView.setText(query);
        searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void helpOpensForTheSignedInUserWhoIsIdentifiedToTheHelpDeskWithTheAppsAttribute() throws Exception {
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = openHelp("owner@mongo.example", "secret2");

        // The customer is looked up on the server by desk key and e-mail; its name must equal the
        // USER_NAME preference the app holds, and its "Via: " attribute names the app as the
        // source.
        JsonObject customer = HelpArea.customer(server, BEACON, "owner@mongo.example");
        assertNotNull("identified", customer);
        assertEquals(SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences), customer.get("name").getAsString());
        assertEquals("Android App", customer.getAsJsonObject("attributes").get("Via: ").getAsString());

        // the help desk's own tab labels; this user has a previous conversation
        TabLayout tabs = helpHome.findViewById(R.id.homeTabs);
        assertEquals("Answers", tabs.getTabAt(0).getText().toString());
        assertEquals("Ask us", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, helpHome.findViewById(R.id.homeAskPreviousMessagesButton).getVisibility());
    }

    @Test
    public void helpHomeSuggestsArticlesPagesASearchOffersToAskWhenNothingMatchesAndCloses() throws Exception {
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = openHelp("owner@sql.example", "secret1");

        // three suggested articles and a link
        await(() -> articles(helpHome) == 4);

        // "post" is in 8 articles, 5 a page: the second page comes as the list is scrolled to its end
        search(helpHome, "post");
        // The first page gives at least 5 items; scrolling to its last position loads the second
        // page, for 8 in all.
        await(() -> articles(helpHome) >= 5);
        RecyclerView list = helpHome.findViewById(R.id.answersArticleRecycler);
        list.scrollToPosition(articles(helpHome) - 1);
        await(() -> articles(helpHome) == 8);

        // no match: the empty state with its contact prompt, which leads to the Ask tab
        search(helpHome, "zebra");
        View message = helpHome.findViewById(R.id.answersMessageView);
        await(() -> message.getVisibility() == View.VISIBLE);
        assertTrue(text(message, R.id.errorMessage).startsWith("We couldn't find any articles"));
        // The empty state's action moves the pager to position 1, the Ask tab.
        message.findViewById(R.id.errorAction).performClick();
        assertEquals(1, ((ViewPager) helpHome.findViewById(R.id.homeViewPager)).getCurrentItem());

        // Ask: e-mail, chat (agents are online), no previous messages for this user
        assertEquals(View.VISIBLE, helpHome.findViewById(R.id.homeAskChooseEmailContainer).getVisibility());
        assertEquals(View.VISIBLE, helpHome.findViewById(R.id.homeAskChatChooseChatContainer).getVisibility());
        assertEquals(View.GONE, helpHome.findViewById(R.id.homeAskPreviousMessagesButton).getVisibility());

        // The app bar's exit button finishes the help home.
        helpHome.findViewById(R.id.homeAppBarExitButton).performClick();
        assertTrue(helpHome.isFinishing());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndItsRetrySearchesAgain() throws Exception {
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = openHelp("owner@sql.example", "secret1");

        // Swapped only after the help home has loaded, so just the search fails.
        System.setProperty(Utilities.SERVER_PROPERTY, "http://127.0.0.1:9");
        search(helpHome, "password");
        View message = helpHome.findViewById(R.id.answersMessageView);
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong. Please try again.", text(message, R.id.errorMessage));
        // The article list is hidden while the error shows.
        assertEquals(View.GONE, helpHome.findViewById(R.id.answersArticleRecycler).getVisibility());

        System.setProperty(Utilities.SERVER_PROPERTY, server.url());
        // The retry runs the last query again against the restored URL.
        message.findViewById(R.id.errorAction).performClick();
        // the one match and, as it is the last page, the row that offers to get in touch
        await(() -> articles(helpHome) == 2 && message.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, helpHome.findViewById(R.id.answersArticleRecycler).getVisibility());
    }

    @Test
    public void aHelpHomeThatCannotLoadShowsTheErrorAndItsRetryLoadsIt() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        // Set before startHelp so the help home's first load fails and shows homeErrorView instead
        // of the pager.
        System.setProperty(Utilities.SERVER_PROPERTY, "http://127.0.0.1:9");
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = startHelp(home);
        View error = helpHome.findViewById(R.id.homeErrorView);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, helpHome.findViewById(R.id.homeViewPager).getVisibility());

        System.setProperty(Utilities.SERVER_PROPERTY, server.url());
        // The retry loads the whole home: the pager shows and the list has the same 4 items as a
        // normal open.
        error.findViewById(R.id.errorAction).performClick();
        await(() -> helpHome.findViewById(R.id.homeViewPager).getVisibility() == View.VISIBLE && articles(helpHome) == 4);
        assertEquals(View.GONE, error.getVisibility());
    }
}
