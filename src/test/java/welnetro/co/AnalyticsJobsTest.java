/*
 * Drives the app's analytics screens under Robolectric the way a user would, then checks the texts
 * they show against figures that AnalyticsArea.openAnalytics sets up on the shared server. A test
 * signs in, opens analytics from the drawer, switches network through the title's sheet, and
 * changes the period spinner or the account. It then opens tabs and taps sorter buttons. The
 * private helpers are those steps, and each test chains them. Loads answer asynchronously behind a
 * progress dialog, so every check waits with await on loaded() plus a condition on the views. The
 * helpers idle the main looper after taps so posted work has run before views are read.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.SignInJobsTest.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.analytics.common.fragments.FilterSocialMediaAnalyticsFragment;
import welnetro.co.analytics.facebook.view.fragments.AnalyticsFbFragment;
import welnetro.co.analytics.gmb.view.fragments.AnalyticsGmbFragment;
import welnetro.co.analytics.linkedin.view.fragments.AnalyticsLinkedInFragment;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPinterestFragment;
import welnetro.co.analytics.twitter.view.fragments.AnalyticsTwitterFragment;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.standin.AnalyticsArea;
import welnetro.standin.StandInServer;

/**
 * Each network's analytics from the launcher (sign-in, the drawer's analytics row, the network
 * picker in the title), against the stand-in's figures per account and day.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest extends StandInJobs {

    // ------------------------------------------------------------------ the user's steps

    /** Signs in and opens analytics from the drawer: the Twitter screen. */
    private static HomeActivity openAnalytics(String email, String password) throws InterruptedException {
        // signInToHome hands back the home activity already signed in. The drawer row then
        // replaces the fragment in R.id.container, and the wait holds until the Twitter screen is
        // the one shown there.
        HomeActivity home = SignInJobsTest.signInToHome(email, password);
        home.findViewById(R.id.linrAnalytics).performClick();
        await(() -> screen(home) instanceof AnalyticsTwitterFragment);
        return home;
    }

    /**
     * Returns null while the container holds no fragment, so callers' conditions must tolerate
     * null; instanceof and isInstance do.
     */
    private static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the title and picks the network in the sheet. */
    private static Fragment switchTo(HomeActivity home, int label, Class<? extends Fragment> type) throws InterruptedException {
        // The screen is captured before the tap because the sheet is that screen's child fragment,
        // and the container's fragment is replaced once a network is picked.
        Fragment current = screen(home);
        home.findViewById(R.id.txtToolbar).performClick();
        // The list of networks lives in the sheet's view, so both the sheet and its view must
        // exist before it is read.
        await(() -> sheet(current) != null && sheet(current).getView() != null);
        ListView list = sheet(current).getView().findViewById(R.id.listPopup);
        // Rows are matched by rendering each one through the adapter's getView and comparing its
        // txtPopup text with the label's string. Every matching row is clicked, so a label listed
        // twice would be clicked twice.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtPopup)).getText().toString().equals(home.getString(label))) {
                // With a null view, performItemClick passes the position as both the position and
                // the id.
                list.performItemClick(null, i, i);
            }
        }
        // Waits for the new screen's type and also its view, because every later step reads views
        // from it.
        await(() -> type.isInstance(screen(home)) && screen(home).getView() != null);
        return screen(home);
    }

    /**
     * Looks only among the screen's child fragments. It returns null until the sheet has been
     * added, which the await in switchTo relies on.
     */
    private static FilterSocialMediaAnalyticsFragment sheet(Fragment screen) {
        for (Fragment child : screen.getChildFragmentManager().getFragments()) {
            if (child instanceof FilterSocialMediaAnalyticsFragment) {
                return (FilterSocialMediaAnalyticsFragment) child;
            }
        }
        return null;
    }

    /**
     * Chooses the period in the spinner (0 = 7 days). The two-argument setSelection tells the
     * listener once, at layout, as a tap in the drop-down does; Robolectric's one-argument form
     * tells it a second time at once. The screen's answers still coming (it loads a period twice) are
     * shown first, so that none lands after the new period's.
     */
    private static void period(Fragment screen, int position) {
        // Position 0 is the 7-day period; the tests use positions 1 and 2 only as other, longer
        // periods whose figures differ.
        StandInServer.awaitAppCalls();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) screen.getView().findViewById(R.id.spnrSlctAcnt)).setSelection(position, true);
        // Idling after setSelection runs the selection callback posted at layout, so the new
        // period's load has started before the caller's await on loaded().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the account picker and returns the names it offers; picks the one named, if any. */
    private static List<String> pickAccount(Fragment screen, String name) {
        // Idling after the tap lets the picker dialog show, so getLatestDialog returns it and not
        // an older dialog.
        screen.getView().findViewById(R.id.linrAcntSlct).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the latest dialog is the account picker, a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        List<String> names = new ArrayList<>();
        for (CharSequence item : dialog.getItems()) {
            names.add(item.toString());
        }
        // The row clicked is the one at the name's index in the dialog's items, so the item order
        // and the RecyclerView's adapter order must agree.
        RecyclerView list = dialog.getRecyclerView();
        list.findViewHolderForAdapterPosition(names.indexOf(name)).itemView.performClick();
        // The positive button confirms the choice, and the idle that follows runs the reload it
        // starts.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    /** Opens the tab and returns its page's view. */
    private static View tab(Fragment screen, int position) {
        ((TabLayout) screen.getView().findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Idling lets the pager move to the tab's page before its adapter is asked for the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.getView().findViewById(R.id.viewPager);
        // Relies on getItem returning the fragment the pager shows, since that fragment's view is
        // the one the tests read.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing from root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of that view in each row of the page's list, top to bottom. */
    private static List<String> rows(View page, int id) {
        // Idles first so rows re-bound after a sort or a reload are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of the RecyclerView's view are
        // left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Taps a sorter button of the posts page and returns the rows' texts. */
    private static List<String> sortBy(View page, int button, int id) {
        // rows idles after this tap, so the list is read in its sorted order.
        page.findViewById(button).performClick();
        return rows(page, id);
    }

    /** No progress dialog is up: every call of the last load has answered. */
    private static boolean loaded() {
        // Also true before any dialog has shown, which is why every wait pairs it with a condition
        // on the views.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    private static View overview(Fragment screen) {
        // The overview panel holds the figures. Its visibility tells the figures apart from the
        // no-data, reconnect and upgrade panels.
        return screen.getView().findViewById(R.id.reltvOvrvw);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void twitterShowsTheAccountsFiguresForThePeriodAndSortsItsTweets() throws Exception {
        // Sets up the server's analytics before sign-in, so the first load already has figures to
        // show.
        AnalyticsArea.openAnalytics(server, 101);
        HomeActivity home = openAnalytics("owner@sql.example", "secret1");
        Fragment screen = screen(home);
        // loaded() alone is true before the first progress dialog appears, so the overview's
        // visibility is awaited too.
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE);

        assertEquals("sqlbakery", text(screen.getView(), R.id.txtAcntName));
        assertEquals("1250", text(overview(screen), R.id.txtNoFollowers));
        // last 7 days: 2 tweets a day
        assertEquals("14", text(tab(screen, 0), R.id.txtNoTweets));

        // Position 2 is a longer period than the default 7 days; the tweet count rises from 14 to
        // 39.
        period(screen, 2);
        await(() -> loaded() && text(tab(screen, 0), R.id.txtNoTweets).equals("39"));

        // The posts tab lists tweets in the server's order first. The retweet sorter then moves
        // the thanks tweet to the top and the sourdough tweet to the bottom.
        View posts = tab(screen, 1);
        assertEquals(Arrays.asList("Fresh sourdough is out of the oven", "Weekend opening hours: 8 to 2", "Try our new rye loaf", "Thank you for 1000 followers"),
                rows(posts, R.id.txtPost));
        assertEquals(Arrays.asList("Thank you for 1000 followers", "Weekend opening hours: 8 to 2", "Try our new rye loaf", "Fresh sourdough is out of the oven"),
                sortBy(posts, R.id.btnMostRetweets, R.id.txtPost));
    }

    @Test
    public void facebookShowsThePagesFiguresSortsByLikesAndResharesAPost() throws Exception {
        AnalyticsArea.openAnalytics(server, 202);
        HomeActivity home = openAnalytics("owner@mongo.example", "secret2");
        Fragment screen = switchTo(home, R.string.txt_fb_analytics, AnalyticsFbFragment.class);
        // Waits until the published-posts figure has been filled, as an empty text means the
        // page's figures have not arrived yet.
        await(() -> loaded() && !text(overview(screen), R.id.txtNoPostPblsh).isEmpty());

        assertEquals("Mongo Florist Page", text(screen.getView(), R.id.txtAcntName));
        // 5 clicks a day, as many as the week before
        assertEquals("35", text(overview(screen), R.id.txtNoPostClicks));
        // The trailing space is part of the shown status text.
        assertEquals("0% ", text(overview(screen), R.id.txtPostClickStatus));
        assertEquals("3", text(overview(screen), R.id.txtNoPostPblsh));

        // Position 1 gives 75 clicks, compared with 35 for the 7 days.
        period(screen, 1);
        await(() -> loaded() && text(overview(screen), R.id.txtNoPostClicks).equals("75"));

        View posts = tab(screen, 1);
        // the last post has no likes at all
        assertEquals(Arrays.asList("Spring bouquets are here", "Wedding flowers: book a consultation", "Closed on Monday"),
                sortBy(posts, R.id.btnMostFav, R.id.txtPost));

        // Grants AppConstants.PERMISSIONS_THREE to the application before the tap. The assertions
        // then expect the tap to start an activity at once.
        shadowOf(home.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        // Child 1 is the second row after sorting by likes, the wedding post, which is why
        // EXTRA_TEXT holds that text.
        list.getChildAt(1).findViewById(R.id.btnReshare).performClick();
        Intent reshare = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, reshare.getAction());
        assertEquals("welnetro", reshare.getStringExtra("comingfrom"));
        assertEquals("Wedding flowers: book a consultation", reshare.getStringExtra(Intent.EXTRA_TEXT));
        // The share intent is addressed to the app's own package, not to a chooser.
        assertEquals(home.getPackageName(), reshare.getPackage());
    }

    @Test
    public void linkedInChainsFollowersDemographicsImpressionsAndUpdates() throws Exception {
        AnalyticsArea.openAnalytics(server, 202);
        HomeActivity home = openAnalytics("owner@mongo.example", "secret2");
        Fragment screen = switchTo(home, R.string.txt_linkdn_analytics, AnalyticsLinkedInFragment.class);
        // The updates figure is awaited because it starts empty and is filled once LinkedIn's
        // figures arrive.
        await(() -> loaded() && !text(overview(screen), R.id.txtNoTotalUpdts).isEmpty());

        assertEquals("380", text(overview(screen), R.id.txtNoTotalFolwrs));
        assertEquals("14", text(overview(screen), R.id.txtNoFlwrsGrwth));
        assertEquals("840", text(overview(screen), R.id.txtNoImpresn));
        assertEquals("3", text(overview(screen), R.id.txtNoTotalUpdts));

        // For position 1, updates go from 3 to 4 and follower growth from 14 to 24.
        period(screen, 1);
        await(() -> loaded() && text(overview(screen), R.id.txtNoTotalUpdts).equals("4"));
        assertEquals("24", text(overview(screen), R.id.txtNoFlwrsGrwth));

        // The popular sorter reorders the four updates; the trade-fair post comes first.
        View posts = tab(screen, 1);
        assertEquals(Arrays.asList("Our flowers at the trade fair", "We are hiring a florist", "Our sustainability report", "New shop in Mitte"),
                sortBy(posts, R.id.btnPopular, R.id.txtPost));
    }

    @Test
    public void googleMyBusinessShowsViewsRatingReviewsAndSortsPostsByClicks() throws Exception {
        AnalyticsArea.openAnalytics(server, 101);
        HomeActivity home = openAnalytics("owner@sql.example", "secret1");
        Fragment screen = switchTo(home, R.string.txt_gmb_analytics, AnalyticsGmbFragment.class);
        // Waits for both the loads and the overview, as for Twitter.
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE);

        assertEquals("525", text(overview(screen), R.id.txtNoTotalViews));
        assertEquals("4.0", text(overview(screen), R.id.txtNoAvgRatngs));
        // half of the searches are direct ones
        assertEquals("(50.0%)", text(tab(screen, 0), R.id.txtDirectPrcnt));
        // no review in the last 7 days: the answer has no list
        assertEquals(home.getString(R.string.txtNoRevws), text(overview(screen), R.id.txtReviewStatus));

        // Over the longer period there are two reviews. The reviews page is tab 2, and the posts
        // page (tab 1) is sorted by clicks.
        period(screen, 1);
        await(() -> loaded() && text(overview(screen), R.id.txtNoTotalRevws).equals("2"));
        assertEquals(Arrays.asList("Lovely croissants", "Best bread in town"), rows(tab(screen, 2), R.id.txtMsg));
        assertEquals(Arrays.asList("Now open on Sundays", "Hot cross buns are back", "Order cakes online"),
                sortBy(tab(screen, 1), R.id.btnMostClicked, R.id.txtPost));
    }

    @Test
    public void aBusinessLocationWhoseAccessExpiredIsReconnectedFromItsAnalytics() throws Exception {
        AnalyticsArea.openAnalytics(server, 202);
        HomeActivity home = openAnalytics("owner@mongo.example", "secret2");
        Fragment screen = switchTo(home, R.string.txt_gmb_analytics, AnalyticsGmbFragment.class);
        // The location shown is one whose access has expired, so the reconnect link appears
        // instead of the figures.
        await(() -> loaded() && screen.getView().findViewById(R.id.txtReconnect).getVisibility() == View.VISIBLE);
        assertEquals("The access to Mongo Florist Market Street has expired. Please reconnect it.", text(screen.getView(), R.id.txtNoData));

        screen.getView().findViewById(R.id.txtReconnect).performClick();
        // The reconnect tap starts a sign-in activity for a result. The test answers it with a
        // Google sign-in result carrying a server auth code.
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, AccountsAndGroupsJobsTest.googleSignInResult("4/standin-server-auth-code"));

        // The toast text ends with a space, as the app builds it.
        await(() -> ShadowToast.showedToast("You have reconnected Mongo Florist Market Street successfully. "));
        // the stand-in's location no longer needs reconnecting: its figures come back
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE);
        // After reconnecting, the figures load, and the rating differs from the other company's
        // 4.0.
        assertEquals("5.0", text(overview(screen), R.id.txtNoAvgRatngs));
    }

    @Test
    public void aMongoCompanysTwitterAccountWhoseAccessExpiredIsReconnectedAsItsTwitterPerson() throws Exception {
        AnalyticsArea.openAnalytics(server, 202);
        // the stand-in's state: the account is the stand-in's Twitter person's, and its access has expired
        JsonObject account = storedAccount("202", 21);
        account.addProperty("uniqueId", "4401");
        account.addProperty("isReconnect", true);
        HomeActivity home = openAnalytics("owner@mongo.example", "secret2");
        // Kept as AnalyticsTwitterFragment because its webView field is needed for the sign-in
        // page.
        AnalyticsTwitterFragment screen = (AnalyticsTwitterFragment) screen(home);
        await(() -> loaded() && screen.getView().findViewById(R.id.txtReconnect).getVisibility() == View.VISIBLE);
        assertEquals("The access to mongoflorist has expired. Please reconnect it.", text(screen.getView(), R.id.txtNoData));

        // the screen loads its first period twice: both answers are in before the sign-in page opens
        StandInServer.awaitAppCalls();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens the sign-in page in screen.webView, and allowInWebView completes it there.
        screen.getView().findViewById(R.id.txtReconnect).performClick();
        AccountsAndGroupsJobsTest.allowInWebView(screen.webView);
        // The toast names bakerynews, the Twitter person signed in, not the account's shown name
        // mongoflorist.
        await(() -> ShadowToast.showedToast(home.getString(R.string.toast_recnctd) + " bakerynews " + home.getString(R.string.toast_sucsfly)));
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE);
        assertEquals("640", text(overview(screen), R.id.txtNoFollowers));
        // The same JsonObject read back shows isReconnect cleared, so it reflects the server's
        // stored state after the reconnect.
        assertEquals(false, account.get("isReconnect").getAsBoolean());
    }

    @Test
    public void pinterestListsProfilesBoardsAndPinsAndResetsTheSorterForAnotherProfile() throws Exception {
        AnalyticsArea.openAnalytics(server, 101);
        HomeActivity home = openAnalytics("owner@sql.example", "secret1");
        Fragment screen = switchTo(home, R.string.txt_pintrst_analytics, AnalyticsPinterestFragment.class);
        // The pins figure is awaited as well, because the overview can be visible before it is
        // filled.
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE && !text(overview(screen), R.id.txtNoTotlPins).isEmpty());

        assertEquals("sqlbakery", text(screen.getView(), R.id.txtAcntName));
        assertEquals("2", text(overview(screen), R.id.txtNoTotlBoards));
        // Two boards with 2 and 1 pins, which adds up to the three pins listed on the pins page.
        assertEquals(Arrays.asList("Breads", "Cakes"), rows(tab(screen, 1), R.id.txtPost));
        assertEquals(Arrays.asList("2", "1"), rows(tab(screen, 1), R.id.txtPinsCnt));

        // The most-saved sorter puts Lemon drizzle first, ahead of the default order's first pin,
        // Seeded rye.
        View pins = tab(screen, 2);
        assertEquals(Arrays.asList("Lemon drizzle", "Seeded rye", "Focaccia art"), sortBy(pins, R.id.btnMostSaved, R.id.txtPost));

        // the profile picked again from the pins page: its pins come back in their own order
        assertEquals(Arrays.asList("sqlbakery"), pickAccount(screen, "sqlbakery"));
        // The page is fetched again after the reload. The pins come back in their default order,
        // and the all-pins button's white text marks the sorter as reset.
        View reloaded = tab(screen, 2);
        assertEquals(Arrays.asList("Seeded rye", "Lemon drizzle", "Focaccia art"), rows(reloaded, R.id.txtPost));
        assertEquals(home.getColor(R.color.white), ((Button) reloaded.findViewById(R.id.btnAllPins)).getCurrentTextColor());
    }

    @Test
    public void aPinterestProfileToReconnectIsReconnectedAsItsPinterestPersonAndShowsItsFigures() throws Exception {
        AnalyticsArea.openAnalytics(server, 202);
        HomeActivity home = openAnalytics("owner@mongo.example", "secret2");
        Fragment screen = switchTo(home, R.string.txt_pintrst_analytics, AnalyticsPinterestFragment.class);
        // This company's Pinterest profile has expired access, so the reconnect panel shows.
        await(() -> loaded() && screen.getView().findViewById(R.id.txtReconnect).getVisibility() == View.VISIBLE);
        assertEquals("The access to Mongo Florist Bouquets has expired. Please reconnect it.", text(screen.getView(), R.id.txtNoData));

        // Pinterest's signed-in person is the profile's: its boards are reconnected
        screen.getView().findViewById(R.id.txtReconnect).performClick();
        await(() -> ShadowToast.showedToast(home.getString(R.string.toast_recnctd) + " Mongo Florist Bouquets " + home.getString(R.string.toast_sucsfly)));
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE);
        assertEquals("1", text(overview(screen), R.id.txtNoTotlPins));
        // The board's stored record now has access restored and carries the profile id the
        // reconnect set.
        JsonObject board = storedAccount("202", 25);
        assertEquals(false, board.get("isReconnect").getAsBoolean());
        assertEquals("pin-sqlbakery", board.get("profileUniqueId").getAsString());
    }

    // ------------------------------------------------------------------ gates and error paths

    @Test
    public void aFreeCompanySeesTheUpgradePanelInsteadOfItsFigures() throws Exception {
        // No analytics are set up for this company before sign-in, so the screen shows the upgrade
        // panel instead of loading figures.
        HomeActivity home = openAnalytics("owner@mongo.example", "secret2");
        Fragment screen = screen(home);
        // Any toast will do here; its text is asserted right after.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Analytics are not part of your plan. Please upgrade your membership.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.linrUpgrade).getVisibility());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.linrAnalytics).getVisibility());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.txtTrial).getVisibility());

        // The upgrade link replaces the container's fragment with the membership screen.
        screen.getView().findViewById(R.id.txtUpgrade).performClick();
        await(() -> screen(home) instanceof UpgradeMembershipFragment);
    }

    @Test
    public void aCompanyWithoutAnAccountOfTheNetworkIsOfferedToConnectOne() throws Exception {
        // openAnalytics already waited for the Twitter screen. The no-accounts panel is checked
        // without waiting on loaded(), since nothing is loaded for this company.
        AnalyticsArea.openAnalytics(server, 303);
        HomeActivity home = openAnalytics("lead@panel.example", "secret3");
        Fragment screen = screen(home);

        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.linrNoAcnts).getVisibility());
        assertEquals(View.GONE, overview(screen).getVisibility());
        // The connect link leads to the account connection screen.
        screen.getView().findViewById(R.id.linrCnctAcnts).performClick();
        await(() -> screen(home) instanceof ConnectAccountFragment);
    }

    @Test
    public void aPeriodWithoutFiguresShowsNoRecordsAndALongerOneShowsThem() throws Exception {
        AnalyticsArea.openAnalytics(server, 101);
        HomeActivity home = openAnalytics("owner@sql.example", "secret1");
        Fragment screen = screen(home);
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE);

        // only the Twitter accounts; the outlet's figures start three weeks ago
        assertEquals(Arrays.asList("sqlbakery", "sqlbakeryoutlet"), pickAccount(screen, "sqlbakeryoutlet"));
        // The outlet has no figures in the last 7 days, so the no-data panel shows with the
        // no-records text and a toast.
        await(() -> loaded() && screen.getView().findViewById(R.id.linrNoData).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.txtNoRecords), text(screen.getView(), R.id.txtNoData));
        assertEquals("No analytics data for this period", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overview(screen).getVisibility());

        // Over the longer period, the outlet shows 80 followers and 11 tweets.
        period(screen, 2);
        await(() -> loaded() && overview(screen).getVisibility() == View.VISIBLE);
        assertEquals("80", text(overview(screen), R.id.txtNoFollowers));
        assertEquals("11", text(tab(screen, 0), R.id.txtNoTweets));
    }
}
