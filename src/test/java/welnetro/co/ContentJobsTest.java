/*
 * Robolectric tests that sign in through the launcher and then drive the composer's curated and
 * feed tabs and the visual composer against a local HTTP server, whose data the tests change
 * before acting and read back after. Each test clicks through the drawer to a screen, waits on
 * conditions with the shared await, and checks the rows the lists show, the posts the server
 * queued and the static state in AppConstants. Lists are measured and laid out by hand before
 * their rows are read. Activities the app starts are found in the shadow's queue of started
 * intents, built with Robolectric and, where their answer matters, have their result handed back
 * to Home by the test. The before-each reset keeps static composer and paging state from carrying
 * from one test to the next.
 */
package welnetro.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.PostsJobsTest.await;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import welnetro.co.customviews.StickerTextView;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.posts.curatedcontent.view.CuratedContentFilterActivity;
import welnetro.co.posts.curatedcontent.view.CuratedContentSearchActivity;
import welnetro.co.posts.curatedcontent.view.fragments.CuratedEpicContentFragment;
import welnetro.co.posts.feedcontent.view.adapters.FeedsAdapter;
import welnetro.co.posts.feedcontent.view.fragments.FeedContentFragment;
import welnetro.co.posts.original.model.PostListResponseBean;
import welnetro.co.posts.original.model.PostListResponseBeanMongo;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;
import welnetro.co.visualcomposer.view.EditTextVisualComposerActivity;
import welnetro.co.visualcomposer.view.OnlineImageSelectActivity;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;
import welnetro.standin.ContentArea;
import welnetro.standin.CoreArea;

/**
 * From the launcher against the stand-in server: curated content, feed content and the
 * visual composer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class ContentJobsTest extends StandInJobs {

    @Before
    public void freshAppState() {
        // each test is a fresh start of the app: the paging, quote and image state a run keeps
        AppConstants.CURATED_CONTENT_START_COUNT = 0;
        // Several tests depend on this counter starting at -1. The composer then opens on the
        // first quote, and after next, next and previous the counter reads 2 on the second quote.
        AppConstants.QUOTE_COUNTER = -1;
        AppConstants.ONLINE_IMAGES_NEXT_PAGE = "1";
        AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE = "1";
        AppConstants.SEARCH_IMAGE_KEYWORD = "";
        // Composer tests wait for this to become non-null as the sign that the first background
        // image has loaded. A value left over from an earlier test would let that wait pass at
        // once.
        AppConstants.BMP_EFFETCS = null;
        // The logo list must start empty, because the tests count exactly one logo after one pick
        // from the gallery and none after a background pick.
        AppConstants.onlineImagesBeanList.clear();
        AppConstants.searchOnlineImagesBeanList.clear();
        AppConstants.visualcomposerLogoList.clear();
    }

    // ------------------------------------------------------------------ helpers

    private static Fragment screen(HomeActivity home) {
        // Every top-level screen of Home is swapped into this container, so the helpers poll it to
        // learn which fragment is showing.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The drawer's create-post row, then one of its tabs: the page's fragment once it shows. */
    private static <T extends Fragment> T composerTab(HomeActivity home, int tab, Class<T> type) throws InterruptedException {
        // The drawer must be opened first, so that its scroll view holds the create-post row that
        // is clicked next.
        home.findViewById(R.id.imgDrwrMenu).performClick();
        home.findViewById(R.id.scrollVw).findViewById(R.id.linrCreatePost).performClick();
        // Waiting for isResumed as well as the type ensures that the composer's view and tab
        // layout exist before the tab is selected.
        await(() -> screen(home) instanceof CreatePostFragment && screen(home).isResumed());
        CreatePostFragment composer = (CreatePostFragment) screen(home);
        ((TabLayout) composer.getView().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The tab's page is created asynchronously by the composer's child fragment manager, so
        // the helper polls until one with a view is resumed.
        await(() -> page(composer, type) != null && page(composer, type).isResumed());
        return page(composer, type);
    }

    /**
     * Returns the first child fragment of the wanted type that has a view, or null. A pager may
     * keep page fragments whose views are not created yet, and those are skipped.
     */
    private static <T extends Fragment> T page(CreatePostFragment composer, Class<T> type) {
        for (Fragment fragment : composer.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Follows the same drawer path as composerTab, but through the visual composer row, which
     * replaces the container's fragment directly with no tab to choose.
     */
    private static VisualComposerFragment openVisualComposer(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.imgDrwrMenu).performClick();
        home.findViewById(R.id.scrollVw).findViewById(R.id.linrVisualComposer).performClick();
        await(() -> screen(home) instanceof VisualComposerFragment && screen(home).isResumed());
        return (VisualComposerFragment) screen(home);
    }

    private static RecyclerView layout(RecyclerView list) {
        // Under Robolectric a list is not laid out on its own, so without this pass it has no
        // child rows to read. The width is fixed at 1080 px, and the height is capped at 20000 px
        // so that a short list lays out all of its rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The text of one view in each row the list shows. */
    private static List<String> texts(RecyclerView list, int textId) {
        // Only rows that are laid out as children are read, not every adapter item. A loading row
        // or an off-screen item is therefore not in the result.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child row must contain a TextView with this id; a row of another kind, such as
            // a loading row, would fail here.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * The screen the app started that fits, past those started before it and not yet looked at
     * (Home from sign-in, Home's permission request).
     */
    private static Intent started(Activity from, Predicate<Intent> wanted) {
        // Each started intent is taken off the shadow's queue as it is read, so the intents passed
        // over before a match are discarded. A later call can find only screens started after this
        // one.
        for (ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult(); started != null;
             started = shadowOf(from).getNextStartedActivityForResult()) {
            if (wanted.test(started.intent)) {
                return started.intent;
            }
        }
        // Raised when the queue runs out without a match, which fails the test at the step that
        // expected the screen.
        throw new AssertionError("not started");
    }

    /** Opens the screen of this type the app started and returns it. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Matches on the component's class name, so an implicit intent such as a gallery or camera
        // request is never returned here.
        Intent intent = started(from, screen -> screen.getComponent() != null && type.getName().equals(screen.getComponent().getClassName()));
        // setup() takes the activity through create, start and resume. Its result does not reach
        // the launching activity unless the test passes it back.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A picture file, as a gallery or the camera would leave one: one of the stand-in's images. */
    private File picture(File file, String image) throws Exception {
        // The picked-file folder under the cache directory may not exist yet, so it is created
        // before the file is written.
        file.getParentFile().mkdirs();
        // The image bytes come from the server's /images/ path by name, and try-with-resources
        // closes both streams even if the copy fails.
        try (InputStream in = new URL(server.url() + "/images/" + image + ".png").openStream();
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    // ------------------------------------------------------------------ curated content

    @Test
    public void curatedArticlesComeByTopicPageByPageAndFromASuggestedScreenName() throws Exception {
        // a test's own call: the company's plan has curated content
        CoreArea.company(server, "101").getAsJsonObject("setting").addProperty("enableCurated", "Y");
        // Company 101 is the account of this sign-in, so the curated flag set above applies to the
        // user who opens the tab.
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        // Tab index 1 of the create-post composer holds curated content; the feed tests use index
        // 2.
        CuratedEpicContentFragment curated = composerTab(home, 1, CuratedEpicContentFragment.class);
        RecyclerView list = curated.getView().findViewById(R.id.recyclerView);
        // The list starts empty and fills when the server's first page arrives.
        await(() -> list.getAdapter().getItemCount() > 0);

        // the first page: marketing articles of the last 30 days, most shared first
        assertEquals("marketing", text(curated, R.id.edtSearch));
        List<String> firstPage = texts(list, R.id.txtPost);
        assertEquals(10, firstPage.size());
        assertEquals("Writing captions people finish reading https://copycorner.example/writing-captions-people-finish-reading", firstPage.get(0));
        // The influencer count is shown as the number followed by the localized label, with one
        // space between them.
        assertEquals("410 " + home.getString(R.string.txtInfluencers), texts(list, R.id.txtInfluencer).get(0));

        // scrolled to its end, the list loads the next page below it
        await(() -> list.getAdapter().getItemCount() == 11);
        await(() -> texts(list, R.id.txtPost).size() == 12);
        List<String> both = texts(list, R.id.txtPost);
        assertEquals(firstPage, both.subList(0, 10));
        // A set of the same size as the list shows that the second page repeats no article of the
        // first.
        assertEquals(12, new HashSet<>(both).size());
        assertTrue(both.contains("How often should a bakery post? https://plannerweekly.example/how-often-should-a-bakery"));

        // the search box suggests topics and screen names; a screen name lists what it shared
        curated.getView().findViewById(R.id.edtSearch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent searchIntent = started(home, screen -> screen.getComponent() != null
                && CuratedContentSearchActivity.class.getName().equals(screen.getComponent().getClassName()));
        CuratedContentSearchActivity search = Robolectric.buildActivity(CuratedContentSearchActivity.class, searchIntent).setup().get();
        // The search screen starts with the current topic in its box, carried in the intent's
        // extras.
        assertEquals("marketing", ((EditText) search.findViewById(R.id.edtSearch)).getText().toString());
        ((EditText) search.findViewById(R.id.edtSearch)).setText("co");
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        // The suggestion texts carry a trailing space as the rows show them, and two entries match
        // the letters typed.
        await(() -> texts(suggestions, R.id.txtName).equals(List.of("Coffee ", "Copy Corner ")));
        assertEquals("@Copycorner ", texts(suggestions, R.id.txtScreenName).get(1));
        // The second suggestion is a screen name. Choosing it finishes the search screen with its
        // answer as the result.
        layout(suggestions).getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not deliver activity results by itself, so the search's result code and
        // intent are passed to Home by hand, reaching its result handling for the request it
        // started.
        shadowOf(home).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // Three rows are what the server returns for that screen name, replacing the topic's two
        // pages.
        await(() -> texts(list, R.id.txtPost).size() == 3);
        assertEquals(List.of("Writing captions people finish reading https://copycorner.example/writing-captions-people-finish-reading",
                "What a newsletter can do that a feed cannot https://copycorner.example/what-a-newsletter-can-do",
                "Hashtags that still work https://copycorner.example/hashtags-that-still-work"), texts(list, R.id.txtPost));
        assertEquals("@copycorner", text(curated, R.id.edtSearch));
        // the time and sort filter is for topics only
        assertFalse(curated.getView().findViewById(R.id.imgBtnCategories).isEnabled());
    }

    /** Chooses the account with this name in the composer's account picker. */
    private static void chooseAccount(HomeActivity home, String name) {
        // Opening the picker while an account is already selected would change the count of one
        // checked below.
        home.findViewById(R.id.linrSelectAcnt).performClick();
        MaterialDialog accounts = HomeAndSettingsJobsTest.latestDialog();
        RecyclerView rows = accounts.getCustomView().findViewById(R.id.recyclerViewAcnt);
        // The row is found by matching the account name among the laid-out rows, so the name must
        // belong to a row the picker shows.
        layout(rows).getChildAt(texts(rows, R.id.txtAcntName).indexOf(name)).findViewById(R.id.checkAcnts).performClick();
        accounts.getCustomView().findViewById(R.id.imgBtnDone).performClick();
        assertEquals("1", PostsJobsTest.text(home, R.id.txtNoSlctdAcnts));
    }

    /**
     * The row of the list at this position, once the list has settled: no row moving in or out, and
     * no page still coming (its answer redraws the list, and a row then has no position for a while).
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // The list is laid out again on each poll, since a new page or removal changes the rows.
        // Only when nothing is moving or pending can a position be trusted to map to a row.
        await(() -> !layout(list).isAnimating() && !list.hasPendingAdapterUpdates() && !loading(list)
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the list holds a loading row (view type 1 of the curated list) below its rows. */
    private static boolean loading(RecyclerView list) {
        // Every adapter position is checked, including ones not laid out, because the loading row
        // sits below all the others.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) {
                return true;
            }
        }
        return false;
    }

    /** Picks an action in the options of a row. */
    private static void act(HomeActivity home, RecyclerView list, int position, int options, int action) throws InterruptedException {
        // The options button of the settled row opens the action menu that chooseOption then
        // answers by the action's string id.
        row(list, position).findViewById(options).performClick();
        await(() -> true);
        PostsJobsTest.chooseOption(home, action);
    }

    @Test
    public void aCuratedArticleIsQueuedWithItsImageOrEditedInTheComposer() throws Exception {
        // Company 202 is the account of the mongo sign-in below, whose posts are read back from
        // the queued list of that store.
        CoreArea.company(server, "202").getAsJsonObject("setting").addProperty("enableCurated", true);
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        CuratedEpicContentFragment curated = composerTab(home, 1, CuratedEpicContentFragment.class);
        RecyclerView list = curated.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        // An account must be chosen before an article is queued, and the queued post names it as
        // its account username.
        chooseAccount(home, "mongoflorist");
        String article = "Writing captions people finish reading https://copycorner.example/writing-captions-people-finish-reading";

        act(home, list, 0, R.id.imgBtnOptns, R.string.txtAddToQ);
        // Once queued, the article leaves the curated list, and its disappearance marks the server
        // call as finished.
        await(() -> !texts(list, R.id.txtPost).contains(article));
        List<PostListResponseBeanMongo.List> queued = PostsJobsTest.mongoPosts("queued");
        // The newest queued post is taken from the end of the list returned for the queued state.
        PostListResponseBeanMongo.List post = queued.get(queued.size() - 1);
        assertEquals(article, post.getPostDesc());
        assertEquals("Writing captions people finish reading", post.getPostTitle());
        assertEquals("mongoflorist", post.getAccountUsername());
        // the article's image was registered through uploadmedia and goes with the post
        assertEquals(List.of(server.url() + "/images/article-4.png"), post.getPostImage());

        // Edit: the app hands the next article to itself, and Home opens it in the composer
        String next = ((TextView) row(list, 0).findViewById(R.id.txtPost)).getText().toString();
        act(home, list, 0, R.id.imgBtnOptns, R.string.txtEditPost);
        // Edit hands the article to the app itself with a send action, so the intent is matched on
        // its action and not its class.
        Intent edit = started(home, screen -> Intent.ACTION_SEND.equals(screen.getAction()));
        // A second Home is built from that intent, as the system would start it, and it opens the
        // text in its post composer.
        HomeActivity composer = Robolectric.buildActivity(HomeActivity.class, edit).setup().get();
        await(() -> composer.findViewById(R.id.edtPost) != null);
        assertEquals(next, ((EditText) composer.findViewById(R.id.edtPost)).getText().toString());
    }

    @Test
    public void theCuratedFilterWidensTheTimeRangeOfATopic() throws Exception {
        CoreArea.company(server, "202").getAsJsonObject("setting").addProperty("enableCurated", true);
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        CuratedEpicContentFragment curated = composerTab(home, 1, CuratedEpicContentFragment.class);
        RecyclerView list = curated.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        String oldCampaign = "An old campaign worth a second look https://datadesk.example/an-old-campaign-worth-a";
        // With the default range of the last month, the older article is not among the shown rows.
        assertFalse(texts(list, R.id.txtPost).contains(oldCampaign));

        curated.getView().findViewById(R.id.imgBtnCategories).performClick();
        MaterialDialog filter = HomeAndSettingsJobsTest.latestDialog();
        RecyclerView groups = filter.getCustomView().findViewById(R.id.recyclerViewFilter);
        // The first group of the filter dialog is the time range, and it starts at one month.
        assertEquals(home.getString(R.string.txtPost1Month), texts(groups, R.id.txtValue).get(0));
        layout(groups).getChildAt(0).performClick();
        CuratedContentFilterActivity times = started(home, CuratedContentFilterActivity.class);
        RecyclerView choices = times.findViewById(R.id.recyclerView);
        // The choice is found by its label, so it does not depend on the order of the time
        // options.
        layout(choices).getChildAt(texts(choices, R.id.txtTitle).indexOf(home.getString(R.string.txtPast3Months))).performClick();
        times.findViewById(R.id.imgBtnDone).performClick();
        assertTrue(times.isFinishing());
        // The dialog's row shows the new range as soon as the filter screen finishes.
        assertEquals(home.getString(R.string.txtPast3Months), texts(groups, R.id.txtValue).get(0));
        // The apply row closes the dialog and reloads the list with the wider range.
        filter.getCustomView().findViewById(R.id.linrFilter).performClick();

        // the older article now leads the most shared
        await(() -> texts(list, R.id.txtPost).get(0).equals(oldCampaign));
        // The three-month choice is kept as 90 days, with relevance as the sorting that goes with
        // it.
        assertEquals("90", HomeAndSettingsJobsTest.pref("SELECTED_CURATED_TIME"));
        assertEquals("relevance", HomeAndSettingsJobsTest.pref("SELECTED_CURATED_SORTING"));
    }

    @Test
    public void aFreeCompanySeesTheUpgradePanelInsteadOfCuratedContent() throws Exception {
        // This test sets no curated flag, so company 101's plan does not include curated content
        // here.
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        CuratedEpicContentFragment curated = composerTab(home, 1, CuratedEpicContentFragment.class);

        assertEquals(View.VISIBLE, curated.getView().findViewById(R.id.linrUpgrade).getVisibility());
        assertEquals(View.GONE, curated.getView().findViewById(R.id.appBarLayout).getVisibility());
        assertEquals(View.GONE, curated.getView().findViewById(R.id.swipeRefrshLayout).getVisibility());
        // With the upgrade panel shown, no request for articles fills the list.
        assertEquals(0, ((RecyclerView) curated.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // the free plan has its trial still to use
        assertEquals(View.VISIBLE, curated.getView().findViewById(R.id.txtTrial).getVisibility());
        assertEquals(home.getString(R.string.txtTrialOrUpgrd), text(curated, R.id.txtUpgrdInfo));

        // The upgrade link replaces the composer with the membership screen in Home's container.
        curated.getView().findViewById(R.id.txtUpgrade).performClick();
        await(() -> screen(home) instanceof UpgradeMembershipFragment);
    }

    @Test
    public void anEmptyCuratedSearchIsRefusedAndAWordOfNoTopicSuggestsNothing() throws Exception {
        SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        // The search screen is built directly with an empty searchData extra, so no topic is
        // carried into its box.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuratedContentSearchActivity.class).putExtra("searchData", "");
        CuratedContentSearchActivity search = Robolectric.buildActivity(CuratedContentSearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.edtSearch);

        // A box of only spaces counts as having no keyword: a toast is shown and the screen stays
        // open.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.txtNoKeyWord), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        // The suggestions are fetched as the text changes, without a search action, and a word
        // that matches nothing shows the no-data view.
        box.setText("zebra");
        await(() -> search.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ feed content

    @Test
    public void feedPostsComeWithTheirCategoriesAndByCategory() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        // Tab index 2 of the composer holds the feed content.
        FeedContentFragment feed = composerTab(home, 2, FeedContentFragment.class);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);

        // every feed's posts, newest first
        assertEquals(List.of("Peonies are the flower of the season https://bloomjournal.example/peonies",
                "Table flowers on a budget https://weddingnotes.example/tables",
                "Drying flowers at home https://bloomjournal.example/drying"), texts(list, R.id.txtPost));
        // The feed name is shown after a dash and a space in each row.
        assertEquals("- Bloom Journal", texts(list, R.id.txtName).get(0));
        assertEquals(home.getString(R.string.txtAllFeeds), text(feed, R.id.txtCategory));

        // a post of a feed item without image goes without the image of the item queued before it
        chooseAccount(home, "mongoflorist");
        // Queuing the first row removes it, so the list goes from three rows to two.
        act(home, list, 0, R.id.imgOptns, R.string.txtAddToQ);
        await(() -> list.getAdapter().getItemCount() == 2);
        // After that removal, position 1 holds the drying article, which was third before. Queuing
        // it leaves one row.
        act(home, list, 1, R.id.imgOptns, R.string.txtAddToQ);
        await(() -> list.getAdapter().getItemCount() == 1);
        List<PostListResponseBeanMongo.List> queued = PostsJobsTest.mongoPosts("queued");
        // The second-newest queued post is the peony article, queued with its feed image.
        assertEquals(List.of(server.url() + "/images/feed-3.png"), queued.get(queued.size() - 2).getPostImage());
        assertEquals("Drying flowers at home https://bloomjournal.example/drying", queued.get(queued.size() - 1).getPostDesc());
        // The drying article has no image, and its post carries an empty image list rather than
        // the previous post's image.
        assertEquals(List.of(), queued.get(queued.size() - 1).getPostImage());

        feed.getView().findViewById(R.id.linrCategory).performClick();
        MaterialDialog categories = HomeAndSettingsJobsTest.latestDialog();
        // The category dialog lists the all-feeds entry first, then each category by name.
        assertEquals(List.of(home.getString(R.string.txtAllFeeds), "Flower trends", "Wedding ideas"), categories.getItems());
        // Index 2 is the wedding category. The positive button then applies the choice and reloads
        // the list.
        layout(categories.getRecyclerView()).getChildAt(2).performClick();
        categories.getActionButton(DialogAction.POSITIVE).performClick();

        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Table flowers on a budget https://weddingnotes.example/tables"), texts(list, R.id.txtPost));
        assertEquals("Wedding ideas", text(feed, R.id.txtCategory));
    }

    @Test
    public void aFeedPostIsScheduledWithItsImageForTheChosenAccount() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        FeedContentFragment feed = composerTab(home, 2, FeedContentFragment.class);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // The sql company's feeds give three posts here, and the first is checked before
        // scheduling.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Sourdough starters explained https://bakingdaily.example/starters", texts(list, R.id.txtPost).get(0));
        chooseAccount(home, "sqlbakery");

        act(home, list, 0, R.id.imgOptns, R.string.txtSchedule);
        // The feed adapter is itself the date and time listener, so the test can answer the
        // pickers through it.
        FeedsAdapter rows = (FeedsAdapter) list.getAdapter();
        // Each picker dialog is closed by its fragment tag before the chosen value is handed to
        // the listener, in place of a tap in the dialog.
        PostsJobsTest.closePicker(home, "fragment_date_picker_name");
        // The listener counts months from zero, so month 5 with day 1 is the first of June, which
        // the assertion below reads back as 01/06/2032.
        rows.onDateSet(null, 2032, 5, 1);
        PostsJobsTest.closePicker(home, "timePickerDialogFragment");
        rows.onTimeSet(null, 10, 0);
        // Scheduling the row removes it from the list, from three rows to two, which marks the
        // request as finished.
        await(() -> list.getAdapter().getItemCount() == 2);

        List<PostListResponseBean.List> queued = PostsJobsTest.sqlPosts("queued");
        PostListResponseBean.List post = queued.get(queued.size() - 1);
        assertEquals("Sourdough starters explained https://bakingdaily.example/starters", post.getPostDesc());
        // in the company's date and time format
        assertEquals("01/06/2032 10:00 AM", post.getPostDate());
        assertEquals("sqlbakery", post.getAccountUsername());
        assertEquals(List.of(server.url() + "/images/feed-1.png"), post.getPostImage());
    }

    // ------------------------------------------------------------------ visual composer

    /** Two taps in quick succession on the sticker's text. */
    private static void doubleTap(StickerTextView sticker) {
        // Both taps use one base time, so the gap between the first lift and the second touch is
        // 100 ms, within the system's double-tap timeout.
        long now = SystemClock.uptimeMillis();
        View text = sticker.getMainView();
        // The coordinates (10, 10) fall inside the text view, so each event reaches its touch
        // handling.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Laid out as it is found, so the caller can read its children at once.
        return layout(fragment.getView().findViewById(id));
    }

    @Test
    public void theVisualComposerMakesAnImagePostOfAFreeImageAQuoteTextAnEffectAndALogo() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        // Reading external storage is granted before the composer opens, so no permission request
        // interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VisualComposerFragment composer = openVisualComposer(home);

        // it opens on the first free image, with the first quote on a sticker
        await(() -> AppConstants.BMP_EFFETCS != null);
        assertEquals("Every good post starts with one clear idea.", VisualComposerFragment.getCurrentSticker().getText());
        composer.getView().findViewById(R.id.btnQuotes).performClick();
        // Two steps forward and one back leave the second quote on the sticker, which the counter
        // shows as 2.
        composer.getView().findViewById(R.id.imgNextQuote).performClick();
        composer.getView().findViewById(R.id.imgNextQuote).performClick();
        composer.getView().findViewById(R.id.imgPrevQuote).performClick();
        assertEquals("Small steps every day add up to big results.", VisualComposerFragment.getCurrentSticker().getText());
        assertEquals("2", text(composer, R.id.txtQuoteCounter));

        // another free image as the background
        composer.getView().findViewById(R.id.btnBg).performClick();
        RecyclerView options = list(composer, R.id.recyclerViewBg);
        // The background options come in a fixed order, and the positions used below rely on it: 2
        // is free images in this test, and the next test uses 0 for the gallery, 1 for the camera,
        // 3 for gradient and 4 for colour.
        assertEquals(List.of("Gallery", "Camera", "Free Images", "Gradient", "Color"), texts(options, R.id.txtOptns));
        options.getChildAt(2).performClick();
        OnlineImageSelectActivity images = started(home, OnlineImageSelectActivity.class);
        RecyclerView grid = images.findViewById(R.id.recyclerView);
        // Polls until enough cells are laid out for index 4 to exist.
        await(() -> layout(grid).getChildCount() >= 7);
        // The drawable before the pick is kept so that a new image can be detected by identity.
        Drawable first = VisualComposerFragment.photoView.getDrawable();
        layout(grid).getChildAt(4).performClick();
        // The picker finishes once the chosen image has loaded into the composer.
        await(images::isFinishing);
        assertNotSame(first, VisualComposerFragment.photoView.getDrawable());
        assertNotNull(AppConstants.BMP_EFFETCS);

        // a sticker of its own text, in another font
        composer.getView().findViewById(R.id.btnTxtStyle).performClick();
        RecyclerView textOptions = list(composer, R.id.recyclerViewTxt);
        // Text options are found by their localized label, so their order does not matter.
        textOptions.getChildAt(texts(textOptions, R.id.txtOptns).indexOf(home.getString(R.string.txtAddText))).performClick();
        StickerTextView sticker = VisualComposerFragment.getCurrentSticker();
        // Two stickers are the opening quote's and the one just added, which becomes the current
        // sticker.
        assertEquals(2, VisualComposerFragment.stickerTextViewList.size());
        doubleTap(sticker);
        EditTextVisualComposerActivity editor = started(home, EditTextVisualComposerActivity.class);
        // The new sticker starts with no text, so the editor's box is empty.
        assertEquals("", ((EditText) editor.findViewById(R.id.edtQuotes)).getText().toString());
        ((EditText) editor.findViewById(R.id.edtQuotes)).setText("Fresh bread every morning");
        editor.findViewById(R.id.imgBtnDone).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("Fresh bread every morning", sticker.getText());
        textOptions.getChildAt(texts(textOptions, R.id.txtOptns).indexOf(home.getString(R.string.txtFont))).performClick();
        MaterialDialog fonts = HomeAndSettingsJobsTest.latestDialog();
        // The font is matched by name among the dialog's items.
        layout(fonts.getRecyclerView()).getChildAt(fonts.getItems().indexOf("Raleway")).performClick();
        assertEquals("Raleway", AppConstants.SELECTED_FONT);
        // a shadow on this sticker, then on the quote's when it is touched: each keeps its own
        View shadow = textOptions.getChildAt(texts(textOptions, R.id.txtOptns).indexOf(home.getString(R.string.txtShadow)));
        shadow.performClick();
        TextView quote = (TextView) VisualComposerFragment.stickerTextViewList.get(0).getMainView();
        long now = SystemClock.uptimeMillis();
        quote.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        quote.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadow.performClick();
        // Both stickers end with a radius of 1.3, showing that the second application did not undo
        // the first sticker's shadow.
        assertEquals(1.3f, quote.getShadowRadius(), 0.01f);
        assertEquals(1.3f, ((TextView) sticker.getMainView()).getShadowRadius(), 0.01f);

        // an effect on the image: the red tint
        composer.getView().findViewById(R.id.btnEffects).performClick();
        RecyclerView effects = list(composer, R.id.recyclerViewBgEffects);
        // Nine effect swatches are shown, and index 6 is the red tint.
        assertEquals(9, effects.getChildCount());
        effects.getChildAt(6).findViewById(R.id.imgColor).performClick();
        View tint = composer.getView().findViewById(R.id.reltvSepia);
        // The tint is shown as an overlay view that becomes visible once the effect is applied.
        await(() -> tint.getVisibility() == View.VISIBLE);

        // a logo of the user's own from the gallery replaces the app's
        composer.getView().findViewById(R.id.btnWatermark).performClick();
        // Replacing the watermark and then tapping the first slot opens the gallery with a
        // get-content request.
        composer.getView().findViewById(R.id.btnReplaceWM).performClick();
        composer.getView().findViewById(R.id.reltv1).performClick();
        Intent gallery = started(home, screen -> Intent.ACTION_GET_CONTENT.equals(screen.getAction()));
        File logo = picture(new File(home.getCacheDir(), "picked/logo.png"), "profile-petalpost");
        // The file Uri of the copied picture is handed back as the gallery's answer.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        assertEquals(1, AppConstants.visualcomposerLogoList.size());
        // The logos list shows the one logo the user picked.
        assertEquals(1, list(composer, R.id.recyclerViewLogos).getChildCount());

        // done: the composed image goes to the post composer as an image post, and is queued
        home.findViewById(R.id.imgMenu).performClick();
        await(() -> screen(home) instanceof CreatePostFragment);
        assertTrue(screen(home).getArguments().getBoolean("isVisualComposer"));
        assertEquals("I", screen(home).getArguments().getString("post_type"));
        assertEquals(1, AppConstants.multiImagesList.size());
        File composed = AppConstants.multiImagesList.get(0).getFile();
        assertTrue(composed.length() > 0);
        await(() -> home.findViewById(R.id.edtPost) != null);
        chooseAccount(home, "sqlbakery");
        // Adding to the queue uploads the composed image and creates the post for the chosen
        // account.
        home.findViewById(R.id.linrAddQ).performClick();
        await(() -> "Post added to the queue".equals(ShadowToast.getTextOfLatestToast()));
        List<PostListResponseBean.List> queued = PostsJobsTest.sqlPosts("queued");
        PostListResponseBean.List post = queued.get(queued.size() - 1);
        assertEquals("I", post.getPostType());
        // the composed image went to the S3 bucket and is served from there
        assertEquals(1, post.getPostImage().size());
        // The uploaded image is served from the server under a path for company 101.
        assertTrue(post.getPostImage().get(0).startsWith(server.url() + "/welnetro-images/101/"));
        // The served bytes equal the composed file, so the image was uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(composed.toPath()), PostsJobsTest.fetch(post.getPostImage().get(0)));
    }

    @Test
    public void theBackgroundComesFromTheGalleryTheCameraAColourOrAGradient() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        // The camera and writing storage are granted as well, since the camera option saves its
        // photo to a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VisualComposerFragment composer = openVisualComposer(home);
        await(() -> AppConstants.BMP_EFFETCS != null);
        RecyclerView options = list(composer, R.id.recyclerViewBg);

        // a colour: no image, so no effects either
        options.getChildAt(4).performClick();
        // The fourth colour swatch is picked. A plain colour clears the effects bitmap and turns
        // off the gradient.
        list(composer, R.id.recyclerViewBgColor).getChildAt(3).findViewById(R.id.imgColor).performClick();
        assertNull(AppConstants.BMP_EFFETCS);
        assertFalse(AppConstants.IS_GRADIENT);
        composer.getView().findViewById(R.id.btnEffects).performClick();
        // With no image as background, effects are refused with a toast that asks for an image.
        assertEquals(home.getString(R.string.txtUseImgAsBg), ShadowToast.getTextOfLatestToast());

        // a gradient
        composer.getView().findViewById(R.id.btnBg).performClick();
        options.getChildAt(3).performClick();
        // The third gradient swatch is picked, and its position 2 is kept as the current gradient.
        list(composer, R.id.recyclerViewBgGradient).getChildAt(2).findViewById(R.id.imgColor).performClick();
        assertTrue(AppConstants.IS_GRADIENT);
        assertEquals(2, AppConstants.COLOR_GRADIENT_POS);

        // a picture from the gallery
        options.getChildAt(0).performClick();
        Intent gallery = started(home, screen -> Intent.ACTION_GET_CONTENT.equals(screen.getAction()));
        File picked = picture(new File(home.getCacheDir(), "picked/flowers.png"), "photo-2");
        // A file Uri to the copied picture comes back as the gallery's answer, and the picture
        // becomes the background with effects available again.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull(AppConstants.BMP_EFFETCS);
        // A background picture goes to the background and not to the logo list.
        assertEquals(0, AppConstants.visualcomposerLogoList.size());

        // a photo from the camera
        Drawable picture = VisualComposerFragment.photoView.getDrawable();
        options.getChildAt(1).performClick();
        Intent camera = started(home, screen -> MediaStore.ACTION_IMAGE_CAPTURE.equals(screen.getAction()));
        // The app stores the capture path before it launches the camera. The test writes a picture
        // at that path, as a camera would, before reporting success.
        picture(new File(Uri.parse(AppConstants.mCurrentPhotoPath).getPath()), "photo-5");
        // The camera's answer carries no data, since the photo is read from the stored path.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertNotSame(picture, VisualComposerFragment.photoView.getDrawable());
        assertTrue(AppConstants.mCurrentPhotoPath.startsWith("content://"));
    }

    @Test
    public void freeImagesAreSearchedAndOneThatFailsToLoadLeavesThePickerOpen() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        VisualComposerFragment composer = openVisualComposer(home);
        await(() -> AppConstants.BMP_EFFETCS != null);
        list(composer, R.id.recyclerViewBg).getChildAt(2).performClick();
        OnlineImageSelectActivity images = started(home, OnlineImageSelectActivity.class);

        EditText search = images.findViewById(R.id.searchEditText);
        search.setText("coffee");
        // The search action shows the search results list in place of the default grid.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = images.findViewById(R.id.recyclerViewSearch);
        await(() -> layout(found).getChildCount() >= 2);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, images.findViewById(R.id.recyclerView).getVisibility());
        // The second search result is the image that is removed from the server below.
        assertEquals("photo-6", AppConstants.searchOnlineImagesBeanList.get(1).getId());

        // the picture is gone from the server by the time it is picked
        ContentArea.content(server).getAsJsonObject("images").remove("photo-6");
        layout(found).getChildAt(1).performClick();
        // A hundred rounds of 20 ms of main-looper time and 10 ms of real time, about 2 s of
        // looper time and 1 s of wall time, give the failed load room to finish before the check.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertFalse(images.isFinishing());
    }
}
