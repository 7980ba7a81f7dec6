package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.view.fragments.FilterPostsBottomSheetDialogFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;
import welnetro.standin.StandInServer;

/**
 * J13-J16 (manage, act on, create and edit posts, media and the GIF picker) from the launcher,
 * against the stand-in server, for a user of each data source.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsJobsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(Utilities.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(Utilities.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper's delayed work (the lists' one-second load-more delay) and waits. */
    static void idleFor(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        SignInJobsTest.await(() -> true);
    }

    static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.listPopup);
    }

    static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void managePostsListsEachTypeCountsPagesAndFilters() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        SignInJobsTest.await(() -> list.getAdapter().getItemCount() == 100);
        // 105 queued, 2 unscheduled and 2 errors in the badge
        SignInJobsTest.await(() -> "109".equals(((TextView) home.findViewById(R.id.txtPostCount)).getText().toString()));

        // paging: the end of the first page loads the second
        list.scrollToPosition(99);
        SignInJobsTest.await(() -> AppConstants.postBeanArrayList.size() == 101);
        idleFor(1000);
        SignInJobsTest.await(() -> list.getAdapter().getItemCount() == 105);

        // another type from the menu: drafts
        home.findViewById(R.id.imgMenu).performClick();
        pick(popupList(), 1);
        RecyclerView drafts = home.findViewById(R.id.recyclerViewDrafts);
        SignInJobsTest.await(() -> drafts.getAdapter().getItemCount() == 2);
        assertEquals("DRAFTS", AppConstants.TYPE_OF_POST);

        // the delivered posts, filtered by a client: only the client's account's posts
        home.findViewById(R.id.imgMenu).performClick();
        pick(popupList(), 4);
        SignInJobsTest.await(() -> list.getAdapter().getItemCount() == 3);
        Fragment posts = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(posts instanceof ManagePostsFragment);
        home.findViewById(R.id.imgFilter).performClick();
        SignInJobsTest.await(() -> true);
        FilterPostsBottomSheetDialogFragment sheet = (FilterPostsBottomSheetDialogFragment)
                posts.getChildFragmentManager().getFragments().get(0);
        // categories: accounts, groups, team members, clients
        assertEquals(4, sheet.recyclerView.getAdapter().getItemCount());
        SignInJobsTest.await(() -> sheet.recyclerView.findViewHolderForAdapterPosition(3) != null);
        sheet.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        SignInJobsTest.await(() -> sheet.recyclerViewFilters.findViewHolderForAdapterPosition(0) != null);
        TextView client = sheet.recyclerViewFilters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtFilter);
        assertEquals("Corner Cafe", client.getText().toString());
        sheet.recyclerViewFilters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reltvFilter).performClick();
        SignInJobsTest.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("client", AppConstants.FILTER_NAME);
        assertEquals("Sql Bakery Page", AppConstants.postBeanArrayList.get(0).getAccountUsername());
    }
}
