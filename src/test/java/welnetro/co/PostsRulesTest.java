package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.PostsJobsTest.await;
import static welnetro.co.PostsJobsTest.awaitPosts;
import static welnetro.co.PostsJobsTest.chooseAccount;
import static welnetro.co.PostsJobsTest.chooseMedia;
import static welnetro.co.PostsJobsTest.compose;
import static welnetro.co.PostsJobsTest.mongoList;
import static welnetro.co.PostsJobsTest.pickedImages;
import static welnetro.co.PostsJobsTest.picture;
import static welnetro.co.PostsJobsTest.type;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.extras.utils.AppConstants;
import welnetro.standin.CoreArea;

/**
 * Rules and error paths the composer rests on: what the server refuses, the image limit, a
 * failed upload, and which Mongo accounts can be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsRulesTest extends StandInJobs {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS_THREE);
    }

    private static HomeActivity mongoHome() throws InterruptedException {
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");
        awaitPosts(home, 4);
        return home;
    }

    @Test
    public void aPostWithoutTextOrMediaIsRefusedWithTheServersMessage() throws Exception {
        HomeActivity home = mongoHome();
        compose(home);
        chooseAccount(home, "mongoflorist");
        home.findViewById(R.id.linrAddQ).performClick();
        await(() -> "Please write something to post".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, mongoList("queued").size());
    }

    @Test
    public void aFifthImageIsRefusedWithTheImageLimit() throws Exception {
        HomeActivity home = mongoHome();
        compose(home);
        File[] four = {picture("a.png", 8), picture("b.png", 8), picture("c.png", 8), picture("d.png", 8)};
        shadowOf(home).receiveResult(chooseMedia(home, 0), Activity.RESULT_OK, pickedImages(four));
        await(() -> AppConstants.multiImagesList.size() == 4);
        home.findViewById(R.id.imgBtnPhoto).performClick();
        assertEquals(home.getString(R.string.toast_invalid_media), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadShowsTheUploadErrorAndPostsNothing() throws Exception {
        HomeActivity home = mongoHome();
        compose(home);
        chooseAccount(home, "mongoflorist");
        type(home, "A big GIF");
        // over the image bucket's size limit: S3 refuses the object
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.gif");
        Files.write(gif.toPath(), new byte[1_200_000]);
        shadowOf(home).receiveResult(chooseMedia(home, 0), Activity.RESULT_OK, pickedImages(gif));
        home.findViewById(R.id.linrAddQ).performClick();
        await(() -> home.getString(R.string.toast_upld_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mongoList("queued").contains("A big GIF "));
    }

    @Test
    public void aMongoFacebookGroupWithoutTheAppCannotBeChosen() throws Exception {
        HomeActivity home = mongoHome();
        compose(home);
        type(home, "For the group");
        // the seeded Facebook group whose app is not installed, beside a usable account
        Map<String, Boolean> disabled = new HashMap<>();
        for (AccountListResponseBeanMongo.AccountsList account : AppConstants.accountsBeanArrayListMongo) {
            disabled.put(account.getAccountUsername(), account.isDisabled());
        }
        assertEquals(false, disabled.get("mongoflorist"));
        assertEquals(true, disabled.get("Florist Friends"));
    }

    @Test
    public void signingInStartsThePostsUnfilteredWithEveryFilter() throws Exception {
        // a client filter left from an earlier session of the app
        AppConstants.FILTER_NAME = "client";
        AppConstants.FILTER_ID = "81";
        mongoHome();
        assertEquals("accounts", AppConstants.FILTER_NAME);
        assertEquals("0", AppConstants.FILTER_ID);
        // the Mongo user's filters: all accounts, then each of the company's accounts
        assertEquals("accounts", AppConstants.filtersBeanList.get(0).getName());
        assertEquals(CoreArea.company(server, "202").getAsJsonArray("accounts").size() + 1,
                AppConstants.filtersBeanList.get(0).getData().size());
    }
}
