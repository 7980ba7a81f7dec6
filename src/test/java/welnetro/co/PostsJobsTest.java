package welnetro.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.afollestad.materialdialogs.MaterialDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import in.myinnos.awesomeimagepicker.models.Image;

import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.view.fragments.OptionsBottomSheetFragment;
import welnetro.co.interfc.RetrofitInterface;
import welnetro.co.posts.original.model.DraftListResponseBean;
import welnetro.co.posts.original.model.MetaDataBean;
import welnetro.co.posts.original.model.PostListResponseBean;
import welnetro.co.posts.original.model.PostListResponseBeanMongo;
import welnetro.co.posts.original.view.ExpandImageActivity;
import welnetro.co.posts.original.view.GiphyListActivity;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.posts.original.view.adapters.PostsAdapterMongo;
import welnetro.co.posts.original.view.fragments.CreateNewPostFragment;
import welnetro.co.posts.original.view.fragments.EditPostFragment;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.view.fragments.FilterPostsBottomSheetDialogFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;
import welnetro.standin.CoreArea;

/**
 * Managing, acting on, creating and editing posts, media and the GIF picker from the launcher,
 * against the stand-in server, for a user of each data source.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsJobsTest extends StandInJobs {

    @Before
    public void grantPermissions() {
        // the camera and storage permissions Home asks for at its start, granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);
    }

    /**
     * Lets network callbacks and the main looper's frames (layout) run until the condition holds;
     * the looper's clock moves on a frame each turn.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        SignInJobsTest.await(Duration.ofMillis(20), Duration.ofMillis(20), condition);
    }

    /**
     * The posts screen has its list from the server: its progress dialog, which keeps the user from
     * the menu while a list loads, is closed. (The lists are app-wide, so rows of an earlier test
     * may show until then.)
     */
    static boolean loaded(HomeActivity home) {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        return shown instanceof ManagePostsFragment && !((ManagePostsFragment) shown).dialog.isShowing();
    }

    /** Waits until the posts screen has loaded a list of this many rows. */
    static void awaitPosts(HomeActivity home, int count) throws InterruptedException {
        await(() -> loaded(home) && ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == count);
    }

    static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.listPopup);
    }

    static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the options button of a row of the posts list. */
    static void openOptions(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgOptns).performClick();
        await(() -> true);
    }

    /** Picks the action with this label in the open options sheet. */
    static void chooseOption(FragmentActivity activity, int label) throws InterruptedException {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OptionsBottomSheetFragment && fragment.isAdded()) {
                ListView options = fragment.getView().findViewById(R.id.listPopup);
                for (int i = 0; i < options.getAdapter().getCount(); i++) {
                    TextView text = options.getAdapter().getView(i, null, options).findViewById(R.id.txtPopup);
                    if (text.getText().toString().equals(activity.getString(label))) {
                        pick(options, i);
                        await(() -> true);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no option " + activity.getString(label));
    }

    /** A picker closes on the user's choice, which the test then hands to the picker's listener. */
    static void closePicker(FragmentActivity activity, String tag) throws InterruptedException {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        await(() -> true);
    }

    static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> true);
    }

    /** The signed-in user's calls to the stand-in, as the app makes them. */
    static RetrofitInterface api() {
        return Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE);
    }

    static Map<String, String> auth() {
        return Collections.singletonMap("Authorization", " Bearer "
                + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
    }

    /** The texts of a list of a Mongo company, as the stand-in holds it. */
    static List<String> mongoList(String list) throws IOException {
        List<String> texts = new ArrayList<>();
        for (PostListResponseBeanMongo.List post : api().getPostsListMongo(auth(), list, 1, 100, null, null).execute().body().getResponse().getList()) {
            texts.add(post.getPostDesc());
        }
        return texts;
    }

    /** A condition on the stand-in's state, read through its API. */
    static boolean server(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static DraftListResponseBean.Response drafts() throws IOException {
        return api().getDrafts(auth(), 1, 100, null, null).execute().body().getResponse();
    }

    /** The posts of a list of an SQL company, as the stand-in holds it. */
    static List<PostListResponseBean.List> sqlPosts(String list) throws IOException {
        return api().getPostsList(auth(), list, 1, 200, null, null).execute().body().getResponse().getList();
    }

    /** The posts of a list of a Mongo company, as the stand-in holds it. */
    static List<PostListResponseBeanMongo.List> mongoPosts(String list) throws IOException {
        return api().getPostsListMongo(auth(), list, 1, 100, null, null).execute().body().getResponse().getList();
    }

    /** Opens the composer from the posts screen's button. */
    static CreateNewPostFragment compose(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.fabCreatePost).performClick();
        await(() -> home.findViewById(R.id.edtPost) != null);
        Fragment createPost = home.getSupportFragmentManager().findFragmentById(R.id.container);
        return (CreateNewPostFragment) createPost.getChildFragmentManager().getFragments().get(0);
    }

    /** Ticks the account of this name in the composer's account picker and closes it with Done. */
    static void chooseAccount(HomeActivity home, String name) throws InterruptedException {
        home.findViewById(R.id.linrSelectAcnt).performClick();
        MaterialDialog accounts = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = accounts.getCustomView().findViewById(R.id.recyclerViewAcnt);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            int position = i;
            rows.scrollToPosition(position);
            await(() -> rows.findViewHolderForAdapterPosition(position) != null);
            View row = rows.findViewHolderForAdapterPosition(position).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.txtAcntName)).getText().toString())) {
                row.findViewById(R.id.checkAcnts).performClick();
                accounts.getCustomView().findViewById(R.id.imgBtnDone).performClick();
                return;
            }
        }
        throw new AssertionError("no account " + name);
    }

    /** Types text and then a space, as a user ends a word. */
    static void type(HomeActivity home, String text) {
        EditText post = home.findViewById(R.id.edtPost);
        post.setText(text);
        post.append(" ");
    }

    /** The text of a view of the screen. */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the media chooser (photos 0, camera 1, video 2, GIF 3); returns the request it starts. */
    static Intent chooseMedia(HomeActivity home, int item) throws InterruptedException {
        tapMedia(home, item);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Taps an entry of the media chooser, whatever it leads to. */
    static void tapMedia(HomeActivity home, int item) throws InterruptedException {
        home.findViewById(R.id.imgBtnPhoto).performClick();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        await(() -> chooser.getRecyclerView().findViewHolderForAdapterPosition(item) != null);
        chooser.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    /** A picture file of the given size, as a gallery holds it. */
    static File picture(String name, int side) throws IOException {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, name.endsWith(".gif") ? "gif" : "png", file);
        return file;
    }

    /** The images the multi-image picker hands back. */
    static Intent pickedImages(File... files) {
        ArrayList<Image> images = new ArrayList<>();
        for (File file : files) {
            images.add(new Image(file.getPath()));
        }
        return new Intent().putParcelableArrayListExtra("images", images);
    }

    /** The bytes the stand-in serves at an address. */
    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The texts of a list of an SQL company, as the stand-in holds it. */
    static List<String> sqlList(String list) throws IOException {
        List<String> texts = new ArrayList<>();
        for (PostListResponseBean.List post : api().getPostsList(auth(), list, 1, 200, null, null).execute().body().getResponse().getList()) {
            texts.add(post.getPostDesc());
        }
        return texts;
    }

    @Test
    public void managePostsListsEachTypeCountsPagesAndFilters() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        awaitPosts(home, 100);
        // 105 queued, 2 unscheduled and 2 errors in the badge
        await(() -> "109".equals(((TextView) home.findViewById(R.id.txtPostCount)).getText().toString()));

        // paging: the end of the first page loads the second
        list.scrollToPosition(99);
        await(() -> AppConstants.postBeanArrayList.size() == 101);
        await(() -> list.getAdapter().getItemCount() == 105);

        // another type from the menu: drafts
        home.findViewById(R.id.imgMenu).performClick();
        pick(popupList(), 1);
        RecyclerView drafts = home.findViewById(R.id.recyclerViewDrafts);
        await(() -> loaded(home) && drafts.getAdapter().getItemCount() == 2);
        assertEquals("DRAFTS", AppConstants.TYPE_OF_POST);

        // the delivered posts, filtered by a client: only the client's account's posts
        home.findViewById(R.id.imgMenu).performClick();
        pick(popupList(), 4);
        await(() -> list.getAdapter().getItemCount() == 3);
        Fragment posts = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(posts instanceof ManagePostsFragment);
        home.findViewById(R.id.imgFilter).performClick();
        await(() -> true);
        FilterPostsBottomSheetDialogFragment sheet = (FilterPostsBottomSheetDialogFragment)
                posts.getChildFragmentManager().getFragments().get(0);
        // categories: accounts, groups, team members, clients
        assertEquals(4, sheet.recyclerView.getAdapter().getItemCount());
        await(() -> sheet.recyclerView.findViewHolderForAdapterPosition(3) != null);
        sheet.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> sheet.recyclerViewFilters.findViewHolderForAdapterPosition(0) != null);
        TextView client = sheet.recyclerViewFilters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtFilter);
        assertEquals("Corner Cafe", client.getText().toString());
        sheet.recyclerViewFilters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reltvFilter).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("client", AppConstants.FILTER_NAME);
        assertEquals("Sql Bakery Page", AppConstants.postBeanArrayList.get(0).getAccountUsername());
    }

    @Test
    public void queuedPostActionsMoveShareScheduleAndDelete() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        awaitPosts(home, 4);

        // move the third post of the queue to its top
        openOptions(list, 2);
        chooseOption(home, R.string.txt_move_to_top);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Wedding bouquets", mongoList("queued").get(0));

        // share the first row at once
        openOptions(list, 0);
        chooseOption(home, R.string.txtShareNow);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tulips are in", mongoList("delivered").get(0));

        // schedule the next row: the date and time pickers hand their choice to the list
        openOptions(list, 0);
        chooseOption(home, R.string.txtSchedulePost);
        PostsAdapterMongo adapter = (PostsAdapterMongo) list.getAdapter();
        closePicker(home, "fragment_date_picker_name");
        adapter.onDateSet(null, 2032, 0, 15);
        closePicker(home, "timePickerDialogFragment");
        adapter.onTimeSet(null, 17, 30);
        await(() -> list.getAdapter().getItemCount() == 1);

        // delete the last row, after confirming
        openOptions(list, 0);
        chooseOption(home, R.string.txtDeletePost);
        confirm();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(List.of("Wedding bouquets", "Peonies pre-order"), mongoList("queued"));
    }

    @Test
    public void errorAndContributedPostsGoBackToTheQueue() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        awaitPosts(home, 100);
        home.findViewById(R.id.imgMenu).performClick();
        pick(popupList(), 3);
        await(() -> list.getAdapter().getItemCount() == 2);
        openOptions(list, 0);
        chooseOption(home, R.string.txtAddToQ);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(sqlList("queued").contains("Window display"));
        assertEquals(List.of("Our new website is live"), sqlList("error"));

        // a contributed-post push opens the contributed list, where the post is approved
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("noti", "openposts").putExtra("companyId", "101").putExtra("notificationType", "13");
        HomeActivity contributed = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        // the push opens the posts screen anew, on the contributed list
        await(() -> "CONTRIBUTED".equals(AppConstants.TYPE_OF_POST) && loaded(contributed)
                && ((RecyclerView) contributed.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView contributions = contributed.findViewById(R.id.recyclerView);
        openOptions(contributions, 0);
        chooseOption(contributed, R.string.txtApprove);
        await(() -> contributions.getAdapter().getItemCount() == 0);
        assertTrue(sqlList("queued").contains("Tess: customers love the new rye"));
        assertEquals(List.of(), sqlList("contribution"));
    }

    @Test
    public void draftsAreDeletedOrFinishedInTheComposer() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        awaitPosts(home, 100);
        home.findViewById(R.id.imgMenu).performClick();
        pick(popupList(), 1);
        RecyclerView drafts = home.findViewById(R.id.recyclerViewDrafts);
        await(() -> loaded(home) && drafts.getAdapter().getItemCount() == 2);

        openOptions(drafts, 0);
        chooseOption(home, R.string.txtDelDraft);
        confirm();
        await(() -> drafts.getAdapter().getItemCount() == 1);
        assertEquals(1, drafts().getTotalRecords().intValue());

        // the other draft opens in the composer with its text and account, and is posted
        openOptions(drafts, 0);
        chooseOption(home, R.string.txtEditDraft);
        await(() -> home.findViewById(R.id.edtPost) != null);
        EditText text = home.findViewById(R.id.edtPost);
        assertEquals("Idea: a bread tasting evening", text.getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.txtNoSlctdAcnts)).getText().toString());
        text.setText("Bread tasting evening on Friday");
        home.findViewById(R.id.linrAddQ).performClick();
        await(() -> "Post added to the queue".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sqlList("queued").contains("Bread tasting evening on Friday"));
        // posting a draft deletes it
        await(() -> server(() -> drafts().getTotalRecords() == 0));
    }

    @Test
    public void aDeliveredPostIsResharedThroughTheComposer() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        awaitPosts(home, 4);
        home.findViewById(R.id.imgMenu).performClick();
        pick(popupList(), 4);
        await(() -> list.getAdapter().getItemCount() == 2);
        openOptions(list, 0);

        // the app sends the post to itself; Home receives it and opens the composer with it
        Intent reshare = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(reshare, 0).activityInfo.name);
        HomeActivity composer = Robolectric.buildActivity(HomeActivity.class, reshare).setup().get();
        await(() -> composer.findViewById(R.id.edtPost) != null);
        assertEquals("Happy new year from the shop", ((EditText) composer.findViewById(R.id.edtPost)).getText().toString());
        chooseAccount(composer, "mongoflorist");
        assertEquals("1", ((TextView) composer.findViewById(R.id.txtNoSlctdAcnts)).getText().toString());
        composer.findViewById(R.id.linrAddQ).performClick();
        await(() -> "Post added to the queue".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mongoList("queued").contains("Happy new year from the shop"));
    }

    @Test
    public void aPostWithALinkPreviewIsQueuedForTheChosenAccount() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        awaitPosts(home, 100);
        compose(home);
        // several accounts: none is chosen until the user picks one
        assertEquals("0", text(home, R.id.txtNoSlctdAcnts));
        chooseAccount(home, "sqlbakery");
        assertEquals("1", text(home, R.id.txtNoSlctdAcnts));

        // a link followed by a space brings its preview
        type(home, "Our spring menu is out https://bakery.example.com/spring-menu");
        await(() -> "Our spring menu".equals(text(home, R.id.txtPreviewTitle)));
        assertEquals("New breads and cakes for the season", text(home, R.id.txtPreviewDesc));
        assertEquals(2, AppConstants.previewImagesList.size());

        home.findViewById(R.id.linrAddQ).performClick();
        await(() -> "Post added to the queue".equals(ShadowToast.getTextOfLatestToast()));
        List<PostListResponseBean.List> queued = sqlPosts("queued");
        PostListResponseBean.List post = queued.get(queued.size() - 1);
        assertEquals("Our spring menu is out https://bakery.example.com/spring-menu ", post.getPostDesc());
        assertEquals("sqlbakery", post.getAccountUsername());
        assertEquals("https://bakery.example.com/spring-menu", post.getPostUrl());
        assertEquals("Our spring menu", post.getPostTitle());
        assertEquals(List.of(server.url() + "/media/pages/spring-1.png"), post.getPostImage());
    }

    @Test
    public void imagesGoToS3AndThePostIsScheduled() throws Exception {
        // the test's own call: the company keeps one account, a usable one
        CoreArea.company(server, "202").getAsJsonArray("accounts").asList()
                .removeIf(account -> account.getAsJsonObject().get("loginId").getAsInt() != 21);
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        awaitPosts(home, 4);
        CreateNewPostFragment composer = compose(home);
        // the only account, usable, is chosen already
        assertEquals("1", text(home, R.id.txtNoSlctdAcnts));
        type(home, "Two bouquets for the weekend");
        File roses = picture("roses.png", 40), lilies = picture("lilies.png", 60);
        // without the storage grant, as on Android 13 and later, photos ask for the media images permission the app declares
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapMedia(home, 0);
        String asked = shadowOf(home).getLastRequestedPermission().requestedPermissions[0];
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked);
        assertTrue(Arrays.asList(home.getPackageManager().getPackageInfo(home.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions).contains(asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(home).receiveResult(chooseMedia(home, 0), Activity.RESULT_OK, pickedImages(roses, lilies));
        await(() -> AppConstants.multiImagesList.size() == 2);

        home.findViewById(R.id.linrSchdPost).performClick();
        closePicker(home, "datePickerDialogFragment");
        composer.onDateSet(null, 2032, 5, 1);
        closePicker(home, "timePickerDialogFragment");
        composer.onTimeSet(null, 10, 0);
        await(() -> "Post scheduled".equals(ShadowToast.getTextOfLatestToast()));

        List<PostListResponseBeanMongo.List> queued = mongoPosts("queued");
        PostListResponseBeanMongo.List post = queued.get(queued.size() - 1);
        assertEquals("Two bouquets for the weekend ", post.getPostDesc());
        assertEquals("I", post.getPostType());
        assertEquals("2032-06-01 10:00", post.getPostDate());
        // each image went to the S3 bucket and is served from there
        assertEquals(2, post.getPostImage().size());
        assertTrue(post.getPostImage().get(0).startsWith(server.url() + "/welnetro-images/202/"));
        assertArrayEquals(Files.readAllBytes(roses.toPath()), fetch(post.getPostImage().get(0)));
        assertArrayEquals(Files.readAllBytes(lilies.toPath()), fetch(post.getPostImage().get(1)));
    }

    @Test
    public void aVideoGoesToS3WithItsMetadataAndIsSharedNow() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        awaitPosts(home, 4);
        compose(home);
        chooseAccount(home, "mongoflorist");
        type(home, "How we tie a bouquet");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bouquet.mp4");
        Files.write(clip.toPath(), new byte[3000]);
        // a picked video goes to S3 at once; its metadata comes from the media API
        shadowOf(home).receiveResult(chooseMedia(home, 2), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        home.findViewById(R.id.linrShareNow).performClick();
        await(() -> "Post shared".equals(ShadowToast.getTextOfLatestToast()));
        PostListResponseBeanMongo.List post = mongoPosts("delivered").get(0);
        assertEquals("How we tie a bouquet ", post.getPostDesc());
        assertEquals("mongoflorist", post.getAccountUsername());
        assertEquals("V", post.getPostType());
        assertTrue(post.getPostVideo().startsWith(server.url() + "/welnetro-videos/"));
        assertEquals(3000, fetch(post.getPostVideo()).length);
        assertTrue(post.getPostImage().get(0).startsWith(server.url() + "/media/thumbnails/"));
        MetaDataBean metadata = new Gson().fromJson(Utilities.getInstance().getCamelCaseString(post.getPostExtraParams()), MetaDataBean.class);
        assertEquals("video/mp4", metadata.getMimeType());
        assertEquals(3000, metadata.getSize().intValue());
        assertTrue(post.getPostVideo().endsWith("/" + metadata.getVideoKey()));
    }

    @Test
    public void aDraftNeedsNoAccountWhileAPostDoes() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        awaitPosts(home, 100);
        compose(home);
        type(home, "Ideas for the summer menu");
        home.findViewById(R.id.linrAddQ).performClick();
        assertEquals(home.getString(R.string.toast_slct_one_acnt), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.linrSaveDraft).performClick();
        await(() -> "Draft saved".equals(ShadowToast.getTextOfLatestToast()));
        DraftListResponseBean.Response drafts = drafts();
        assertEquals(3, drafts.getTotalRecords().intValue());
        assertEquals("Ideas for the summer menu ", drafts.getDraftDetails().get(0).getPostDesc());
        assertEquals(0, drafts.getDraftDetails().get(0).getAccount().size());
    }

    @Test
    public void aQueuedPostIsEditedAndItsMediaViewed() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        awaitPosts(home, 100);

        // the images of a post open in the full-screen pager
        list.scrollToPosition(1);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reltvImg).performClick();
        Intent images = shadowOf(home).getNextStartedActivity();
        ExpandImageActivity expanded = Robolectric.buildActivity(ExpandImageActivity.class, images).setup().get();
        ViewPager pager = expanded.findViewById(R.id.previewViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // the video of a post opens in the player
        list.scrollToPosition(2);
        await(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.reltvVideo).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(server.url() + "/media/101/kneading.mp4", video.getStringExtra("video_url"));
        Robolectric.buildActivity(VideoViewActivity.class, video).setup();

        // edit the first post of the queue and save it from the toolbar
        openOptions(list, 0);
        chooseOption(home, R.string.txtEditPost);
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EditPostFragment);
        EditText text = home.findViewById(R.id.edtPost);
        assertEquals("Fresh sourdough at 7 (#1)", text.getText().toString());
        text.setText("Fresh sourdough at 8 today");
        home.findViewById(R.id.imgMenu).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ManagePostsFragment);
        await(() -> "Fresh sourdough at 8 today".equals(AppConstants.postBeanArrayList.get(0).getPostDesc()));
        assertEquals("Fresh sourdough at 8 today", sqlPosts("queued").get(0).getPostDesc());
    }

    @Test
    public void aGifFromTheTrendingOrSearchedGifsIsPosted() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        awaitPosts(home, 4);
        compose(home);
        chooseAccount(home, "mongoflorist");
        type(home, "Party time");
        Intent request = chooseMedia(home, 3);
        GiphyListActivity giphy = Robolectric.buildActivity(GiphyListActivity.class, request).setup().get();
        // trending is shorter than a page: its seven GIFs are laid out and no loading row follows
        RecyclerView trending = giphy.findViewById(R.id.recyclerView);
        await(() -> trending.getChildCount() == 7);
        assertEquals(7, trending.getAdapter().getItemCount());

        // a search that finds one GIF
        EditText search = giphy.findViewById(R.id.searchEditText);
        search.setText("party");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = giphy.findViewById(R.id.recyclerViewSearch);
        await(() -> found.getAdapter().getItemCount() == 1 && found.findViewHolderForAdapterPosition(0) != null);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(giphy.isFinishing());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(giphy).getResultIntent());

        home.findViewById(R.id.linrAddQ).performClick();
        await(() -> "Post added to the queue".equals(ShadowToast.getTextOfLatestToast()));
        List<PostListResponseBeanMongo.List> queued = mongoPosts("queued");
        PostListResponseBeanMongo.List post = queued.get(queued.size() - 1);
        assertEquals("Party time ", post.getPostDesc());
        assertEquals("mongoflorist", post.getAccountUsername());
        assertEquals(List.of(server.url() + "/g-party-cake.gif"), post.getPostImage());
    }
}
