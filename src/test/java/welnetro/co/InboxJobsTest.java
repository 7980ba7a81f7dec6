/*
 * Drives the app's social inbox under Robolectric, from sign-in through HomeActivity to reading,
 * filtering and answering items, and checks each result both on screen and in the JSON the
 * in-process server keeps. Each test edits the server's company data first (`enableInbox`,
 * `storedAccount`), then signs in, because the plan gate and account state are read while the
 * inbox loads. The helpers chain in order: `openInbox`, optionally `switchNetwork` or
 * `filterTwitter`, then `open` on a row, each blocking in `await` until the asynchronous fragment
 * change or load is visible. Loaded items are read from the static lists in AppConstants, which
 * the inbox fragments fill.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.SignInJobsTest.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import welnetro.co.extras.utils.AppConstants;
import welnetro.co.posts.original.view.GiphyListActivity;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;
import welnetro.co.socialinbox.common.view.fragments.FilterSocialMediaInboxFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FbInboxDetailsFragment;
import welnetro.co.socialinbox.gmb.view.fragments.GmbInboxDetailsFragment;
import welnetro.co.socialinbox.gmb.view.fragments.GoogleMyBusinessInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.FilterTwtrInboxBottomSheetFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwitterInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwtrInboxDetailsFragment;
import welnetro.standin.InboxArea;
import welnetro.standin.StandInServer;

/**
 * The social inbox, from the launcher against the stand-in server, behind the plan's gate.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxJobsTest extends StandInJobs {

    /** The test's own call: the company's plan now includes the social inbox. */
    private JsonObject enableInbox(int companyId) {
        // The flag keeps the JSON type it was seeded with: a boolean becomes true, anything else
        // the string "Y". `getAsJsonPrimitive` throws if the key is absent or not a primitive. The
        // company object is returned live, so a test can later read what the app wrote back into
        // it.
        JsonObject company = InboxArea.company(server, companyId);
        JsonObject setting = company.getAsJsonObject("setting");
        if (setting.get("enableSocialInbox").getAsJsonPrimitive().isBoolean()) {
            setting.addProperty("enableSocialInbox", true);
        } else {
            setting.addProperty("enableSocialInbox", "Y");
        }
        return company;
    }

    /**
     * Every inbox screen and details screen replaces the one before it in R.id.container, so this
     * returns whichever is current. It returns null while the slot is empty.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Signs in and opens the inbox from the drawer: Facebook first. */
    private static HomeActivity openInbox(String email, String password) throws InterruptedException {
        // The drawer click only schedules a fragment transaction, so the wait is needed before any
        // caller can cast the container's fragment to FacebookInboxFragment.
        HomeActivity home = SignInJobsTest.signInToHome(email, password);
        home.findViewById(R.id.linrInbox).performClick();
        await(() -> shown(home) instanceof FacebookInboxFragment);
        return home;
    }

    /** Switches the inbox to another network with the toolbar title's picker (0 Facebook, 1 Twitter, 2 Google My Business). */
    private static Fragment switchNetwork(HomeActivity home, int position) throws InterruptedException {
        // The current fragment is captured before the click, so the final wait can tell the new
        // network's fragment apart from it.
        Fragment inbox = shown(home);
        home.findViewById(R.id.txtToolbar).performClick();
        // The picker appears as a child fragment of the inbox screen, not of the activity, and is
        // taken as its first child.
        await(() -> !inbox.getChildFragmentManager().getFragments().isEmpty());
        FilterSocialMediaInboxFragment picker = (FilterSocialMediaInboxFragment) inbox.getChildFragmentManager().getFragments().get(0);
        ((ListView) picker.requireView().findViewById(R.id.listPopup)).performItemClick(null, position, position);
        await(() -> shown(home) != null && shown(home) != inbox);
        return shown(home);
    }

    /** Picks a type in the Twitter inbox's filter (0 all, 1 mentions, 2 messages). */
    private static void filterTwitter(HomeActivity home, int position) throws InterruptedException {
        home.findViewById(R.id.imgFilter).performClick();
        // The sheet is added to the activity's fragment manager, and its list exists only once its
        // view is created, hence the check on `getView()`.
        await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FilterTwtrInboxBottomSheetFragment && f.getView() != null));
        Fragment sheet = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FilterTwtrInboxBottomSheetFragment).findFirst().get();
        ((ListView) sheet.requireView().findViewById(R.id.listFilter)).performItemClick(null, position, position);
        // Waiting until the sheet is removed means the chosen filter has been applied, so callers
        // may assert on the list right after this returns.
        await(() -> !sheet.isAdded());
    }

    /** Opens the inbox item with this id from the list. */
    private static Fragment open(HomeActivity home, RecyclerView list, java.util.List<InboxListResponseBean.List> items, String id) throws InterruptedException {
        Fragment inbox = shown(home);
        // The click target is R.id.reltv inside the row, not the row view itself.
        row(list, indexOf(items, id)).findViewById(R.id.reltv).performClick();
        await(() -> shown(home) != inbox);
        return shown(home);
    }

    /** The row of the list at this position, laid out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // `scrollToPosition` only requests a scroll, and Robolectric does not lay the list out by
        // itself. Each poll therefore measures it exactly at 1080 by 1920 and lays it out, until
        // the holder for that position is bound.
        list.scrollToPosition(position);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(java.util.List<InboxListResponseBean.List> items, String id) {
        // Null entries are skipped, because a paged list can hold a null as the loading row at its
        // end. An id that matches no entry fails the test with the id in the message.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + id);
    }

    /** Whether some text view under root shows exactly this text. */
    private static boolean shows(View root, String text) {
        // This delegates to the predicate form of `shows`. A view counts only if its text matches
        // exactly and it is shown, so a hidden view that holds the same text does not satisfy the
        // check.
        return shows(root, shown -> text.equals(shown.getText().toString()) && shown.isShown());
    }

    private static JsonObject inbox(JsonObject company, int loginId) {
        // The server keeps each account's inbox under its login id as a string key, so login 12 is
        // read from "12".
        return company.getAsJsonObject("inbox").getAsJsonObject(String.valueOf(loginId));
    }

    private static JsonObject first(JsonObject parent, String key) {
        // This throws if the array is empty, so it is only used where the seeded data or a
        // previous send guarantees an element.
        return parent.getAsJsonArray(key).get(0).getAsJsonObject();
    }

    @Test
    public void aFacebookPageAnswersAConversationAndTheReplyIsShownAndKept() throws Exception {
        JsonObject company = enableInbox(101);
        HomeActivity home = openInbox("owner@sql.example", "secret1");
        FacebookInboxFragment inbox = (FacebookInboxFragment) shown(home);
        await(() -> AppConstants.fbFilteredInboxLists.size() == 3);

        // The index is taken before the details screen opens, so the later archive check reads the
        // same list entry.
        int position = indexOf(AppConstants.fbFilteredInboxLists, "c-1201");
        FbInboxDetailsFragment details = (FbInboxDetailsFragment) open(home, inbox.recyclerViewInbox, AppConstants.fbFilteredInboxLists, "c-1201");
        await(() -> details.recyclerViewMessages.getAdapter().getItemCount() == 2);
        details.edtMessage.setText("Yes, every Friday.");
        details.requireView().findViewById(R.id.imgBtnSend).performClick();
        await(() -> details.recyclerViewMessages.getAdapter().getItemCount() == 3);

        // The newest message is shown in the first row.
        assertTrue(shows(row(details.recyclerViewMessages, 0), "Yes, every Friday."));
        // The server stores the new message first in the conversation's messages array, with the
        // page as its sender.
        JsonObject conversation = first(inbox(company, 12), "conversations");
        assertEquals("Yes, every Friday.", first(conversation, "messages").get("message").getAsString());
        assertEquals("fb-12", first(conversation, "messages").getAsJsonObject("sender").get("id").getAsString());
        // answering marks the conversation done, here and on the stand-in
        await(() -> conversation.get("isArchive").getAsBoolean() && AppConstants.fbFilteredInboxLists.get(position).getIsArchive());
    }

    @Test
    public void aTwitterProfileSeesProtectedMediaAndAnswersAMessage() throws Exception {
        JsonObject company = enableInbox(202);
        HomeActivity home = openInbox("owner@mongo.example", "secret2");
        // Position 1 in the picker is Twitter.
        TwitterInboxFragment inbox = (TwitterInboxFragment) switchNetwork(home, 1);
        // the mention and the conversation; the profile's own tweet is not in its inbox
        await(() -> AppConstants.twtrFilteredInboxLists.size() == 2);
        // a refresh offline leaves nothing to filter: another filter empties the list on the screen too
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored once the offline refresh has been
        // exercised.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info, the app's connectivity check reports offline.
        shadowOf(network).setActiveNetworkInfo(null);
        inbox.onRefresh();
        // Position 1 is mentions.
        filterTwitter(home, 1);
        await(() -> inbox.recyclerViewInbox.getChildCount() == 0);
        shadowOf(network).setActiveNetworkInfo(online);
        inbox.onRefresh();
        // Back online, the refresh reloads under the mentions filter still in force, which leaves
        // one of the two items.
        await(() -> AppConstants.twtrFilteredInboxLists.size() == 1);
        filterTwitter(home, 0);
        // This needs no wait, because `filterTwitter` returns only after the sheet is gone.
        assertEquals(2, AppConstants.twtrFilteredInboxLists.size());

        TwtrInboxDetailsFragment details = (TwtrInboxDetailsFragment) open(home, inbox.recyclerViewInbox, AppConstants.twtrFilteredInboxLists, "c-2301");
        await(() -> details.recyclerViewMessages.getAdapter().getItemCount() == 2);
        // the photo comes through inbox/mediasecure and is decoded from its data URL
        RecyclerView media = row(details.recyclerViewMessages, 0).findViewById(R.id.recyclerView);
        // first the decoded photo is held; until then the row shows the loader, a bitmap as well
        Field attachments = media.getAdapter().getClass().getDeclaredField("items");
        attachments.setAccessible(true);
        await(() -> {
            try {
                // The cast is unchecked. The first attachment is the photo.
                return ((java.util.List<InboxMessagesListBean.Attachment>) attachments.get(media.getAdapter())).get(0).getBitmap() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        await(() -> {
            try {
                // `row` throws a checked InterruptedException, which the lambda cannot throw, so
                // it is wrapped.
                return ((ImageView) row(media, 0).findViewById(R.id.imgConversation)).getDrawable() instanceof BitmapDrawable;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        details.edtMessage.setText("Yes, we make wedding bouquets.");
        details.requireView().findViewById(R.id.imgBtnSend).performClick();
        await(() -> details.recyclerViewMessages.getAdapter().getItemCount() == 3);

        assertTrue(shows(row(details.recyclerViewMessages, 0), "Yes, we make wedding bouquets."));
        // Login 23 is the Twitter profile's account. Its first conversation's first message is the
        // reply just sent.
        JsonObject message = first(first(inbox(company, 23), "conversations"), "messages");
        assertEquals("Yes, we make wedding bouquets.", message.get("message").getAsString());
        assertEquals("twp-23", message.getAsJsonObject("sender").get("id").getAsString());
    }

    @Test
    public void aBusinessLocationRepliesToAReviewAndTheReplyIsShownAndKept() throws Exception {
        JsonObject company = enableInbox(202);
        HomeActivity home = openInbox("owner@mongo.example", "secret2");
        // Position 2 is Google My Business.
        GoogleMyBusinessInboxFragment inbox = (GoogleMyBusinessInboxFragment) switchNetwork(home, 2);
        // the location's access has expired (seeded so): the inbox offers to reconnect it, then lists its items
        await(() -> inbox.requireView().findViewById(R.id.txtReconnect).isShown());
        assertTrue(shows(inbox.requireView(), "The access to Mongo Florist Market Street has expired. Please reconnect it."));
        inbox.requireView().findViewById(R.id.txtReconnect).performClick();
        // The reconnect click started a sign-in activity for result. Its intent is answered with a
        // sign-in result built by AccountsAndGroupsJobsTest.
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, AccountsAndGroupsJobsTest.googleSignInResult("4/standin-server-auth-code"));
        // The toast text is the two string resources joined around the account name.
        await(() -> ShadowToast.showedToast(home.getString(R.string.toast_recnctd) + " Mongo Florist Market Street " + home.getString(R.string.toast_sucsfly)));
        // The items are listed only after the reconnect succeeds.
        await(() -> AppConstants.gmbFilteredInboxLists.size() == 2);

        GmbInboxDetailsFragment details = (GmbInboxDetailsFragment) open(home, inbox.recyclerViewInbox, AppConstants.gmbFilteredInboxLists, "rv-2401");
        View screen = details.requireView();
        await(() -> shows(screen, "Fresh tulips and friendly staff."));
        // The reply input appears only after the reply action is tapped.
        screen.findViewById(R.id.txtReply).performClick();
        ((TextView) screen.findViewById(R.id.edtMessage)).setText("Thank you, Pia!");
        screen.findViewById(R.id.imgBtnSend).performClick();
        // Once the send succeeds, the reply card appears.
        await(() -> screen.findViewById(R.id.cardReply).isShown());

        assertTrue(shows(screen, "Thank you, Pia!"));
        JsonObject review = first(inbox(company, 24), "reviews");
        // The server keeps a review's reply text under `reply.messages`.
        assertEquals("Thank you, Pia!", review.getAsJsonObject("reply").get("messages").getAsString());
        await(() -> review.get("isArchive").getAsBoolean());
    }

    @Test
    public void aTwitterProfileWhoseAccessExpiredIsReconnectedFromItsInbox() throws Exception {
        // the stand-in's state: the profile is the stand-in's Twitter person's, and its access has expired
        enableInbox(202);
        // `storedAccount` returns the server's live record for company "202", login 23. Edits to
        // it change what the app receives when it loads.
        JsonObject profile = storedAccount("202", 23);
        profile.addProperty("uniqueId", "4401");
        profile.addProperty("isReconnect", true);
        HomeActivity home = openInbox("owner@mongo.example", "secret2");
        TwitterInboxFragment inbox = (TwitterInboxFragment) switchNetwork(home, 1);
        await(() -> inbox.requireView().findViewById(R.id.txtReconnect).isShown());
        assertTrue(shows(inbox.requireView(), "The access to mongoflorist_care has expired. Please reconnect it."));

        // Outstanding app requests and their main-thread callbacks are finished first, so the
        // reconnect click does not race the inbox's own loading.
        StandInServer.awaitAppCalls();
        shadowOf(Looper.getMainLooper()).idle();
        inbox.requireView().findViewById(R.id.txtReconnect).performClick();
        // The reconnect runs in the fragment's WebView, and `allowInWebView` completes the sign-in
        // there.
        AccountsAndGroupsJobsTest.allowInWebView(inbox.webView);
        // The toast names the account the web sign-in reports, which differs from the name in the
        // expired-access message.
        await(() -> ShadowToast.showedToast(home.getString(R.string.toast_recnctd) + " bakerynews " + home.getString(R.string.toast_sucsfly)));
        await(() -> AppConstants.twtrFilteredInboxLists.size() == 2);
        assertFalse(inbox.requireView().findViewById(R.id.txtReconnect).isShown());
        // A successful reconnect clears the flag on the server's record.
        assertFalse(profile.get("isReconnect").getAsBoolean());
    }

    @Test
    public void aFreeCompanySeesTheUpgradePanelOnEveryNetworkAndNoInbox() throws Exception {
        // Without `enableInbox` the company's plan does not include the inbox, so each network
        // screen shows the upgrade panel and no items load.
        HomeActivity home = openInbox("owner@sql.example", "secret1");
        View facebook = shown(home).requireView();
        assertTrue(facebook.findViewById(R.id.linrUpgrade).isShown());
        assertTrue(facebook.findViewById(R.id.txtTrial).isShown());
        assertFalse(facebook.findViewById(R.id.linrInbox).isShown());

        View twitter = switchNetwork(home, 1).requireView();
        assertTrue(twitter.findViewById(R.id.linrUpgrade).isShown());
        assertFalse(twitter.findViewById(R.id.linrInbox).isShown());
        // Neither static list was filled, because no inbox request was made.
        assertTrue(AppConstants.fbFilteredInboxLists.isEmpty());
        assertTrue(AppConstants.twtrFilteredInboxLists.isEmpty());
    }

    @Test
    public void anEmptyReplyIsRefusedAndNothingIsAdded() throws Exception {
        JsonObject company = enableInbox(101);
        HomeActivity home = openInbox("owner@sql.example", "secret1");
        FacebookInboxFragment inbox = (FacebookInboxFragment) shown(home);
        await(() -> AppConstants.fbFilteredInboxLists.size() == 3);
        FbInboxDetailsFragment details = (FbInboxDetailsFragment) open(home, inbox.recyclerViewInbox, AppConstants.fbFilteredInboxLists, "c-1201");
        await(() -> details.recyclerViewMessages.getAdapter().getItemCount() == 2);

        // Send is tapped with the text box empty and no image attached.
        details.requireView().findViewById(R.id.imgBtnSend).performClick();
        await(() -> shows(details.requireView(), "Please write a reply or attach an image first"));

        assertTrue(ShadowToast.showedToast("Please write a reply or attach an image first"));
        // The send button stays visible.
        assertTrue(details.requireView().findViewById(R.id.imgBtnSend).isShown());
        assertEquals(2, details.recyclerViewMessages.getAdapter().getItemCount());
        // The server still holds the two seeded messages.
        assertEquals(2, first(inbox(company, 12), "conversations").getAsJsonArray("messages").size());
    }

    /** Picks a GIF with the GIF button: the picker's result comes back to the screen. */
    private static void pickGif(HomeActivity home, View screen, String url) {
        screen.findViewById(R.id.imgBtnAddGif).performClick();
        // The GIF button must have started GiphyListActivity for result.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(GiphyListActivity.class.getName(), picker.getComponent().getClassName());
        // The GIF URL comes back in the `downsized_gif` extra, the key the screen reads it from.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("downsized_gif", url));
    }

    @Test
    public void aGifCommentCarriesItsGifAndARemovedGifIsNotSent() throws Exception {
        JsonObject company = enableInbox(101);
        // Permissions are granted ahead of time, so the GIF flow is not stopped by a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.PERMISSIONS);
        HomeActivity home = openInbox("owner@sql.example", "secret1");
        FacebookInboxFragment inbox = (FacebookInboxFragment) shown(home);
        await(() -> AppConstants.fbFilteredInboxLists.size() == 3);
        // "p-1201" is a post, so the details screen shows its comments rather than a conversation.
        FbInboxDetailsFragment details = (FbInboxDetailsFragment) open(home, inbox.recyclerViewInbox, AppConstants.fbFilteredInboxLists, "p-1201");
        View screen = details.requireView();
        await(() -> shows(screen, "Best croissants in town!"));
        // The post's comments array on the server starts empty, so its size counts the comments
        // sent by this test.
        JsonArray comments = first(inbox(company, 12), "posts").getAsJsonArray("comments");

        screen.findViewById(R.id.txtReply).performClick();
        pickGif(home, screen, "https://media.giphy.example/thanks/200_d.gif");
        details.edtMessage.setText("Thank you!");
        screen.findViewById(R.id.imgBtnSend).performClick();
        await(() -> comments.size() == 1);
        // The GIF URL is stored as `attachments.image` on the new comment.
        assertEquals("https://media.giphy.example/thanks/200_d.gif", comments.get(0).getAsJsonObject().getAsJsonObject("attachments").get("image").getAsString());
        // After a send, the input row is hidden, so the second reply starts again from `txtReply`.
        await(() -> !screen.findViewById(R.id.linrInput).isShown());

        screen.findViewById(R.id.txtReply).performClick();
        pickGif(home, screen, "https://media.giphy.example/wave/200_d.gif");
        // The close button removes the picked GIF before sending.
        screen.findViewById(R.id.imgBtnClose).performClick();
        details.edtMessage.setText("See you soon.");
        screen.findViewById(R.id.imgBtnSend).performClick();
        await(() -> comments.size() == 2);

        // The server puts the newest comment first.
        JsonObject latest = comments.get(0).getAsJsonObject();
        assertEquals("See you soon.", latest.get("commentMessage").getAsString());
        assertFalse(latest.has("attachments"));
    }

    @Test
    public void aLastPageThatComesBackEmptyLeavesNoLoadingRow() throws Exception {
        JsonObject company = enableInbox(101);
        JsonObject page = inbox(company, 12);
        JsonArray conversations = page.getAsJsonArray("conversations");
        // One hundred copies with distinct ids are appended, so the first page loads exactly 100
        // items.
        for (int i = 0; i < 100; i++) {
            JsonObject copy = conversations.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "c-copy-" + i);
            conversations.add(copy);
        }
        HomeActivity home = openInbox("owner@sql.example", "secret1");
        FacebookInboxFragment inbox = (FacebookInboxFragment) shown(home);
        await(() -> AppConstants.fbFilteredInboxLists.size() == 100);
        // After the first page loads, the fragment has already advanced its page counter to 2.
        assertEquals(2, inbox.SOCIAL_INBOX_PAGE_NO);

        // what was on the second page goes before it is asked for
        page.add("posts", new JsonArray());
        // Emptying the posts and dropping one copy removes what the second page would have
        // returned, so the next request comes back empty.
        conversations.remove(100);
        // Laying out the last row, at index 99, triggers the next-page load, which appends a null
        // as the loading row.
        row(inbox.recyclerViewInbox, 99);
        assertTrue(AppConstants.fbFilteredInboxLists.contains(null));
        // Main-thread work posted with a delay of up to one second is run, so the empty response
        // can be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The empty last page sets the page counter back to 1.
        await(() -> inbox.SOCIAL_INBOX_PAGE_NO == 1);

        assertFalse(AppConstants.fbFilteredInboxLists.contains(null));
        // The loading row has been removed, and the 100 loaded items remain without a no-data
        // panel.
        assertEquals(100, inbox.recyclerViewInbox.getAdapter().getItemCount());
        assertFalse(inbox.requireView().findViewById(R.id.linrNoData).isShown());
    }

    @Test
    public void aCommentMarkedDoneAndMovedBackIsInTheInboxAgain() throws Exception {
        JsonObject company = enableInbox(101);
        HomeActivity home = openInbox("owner@sql.example", "secret1");
        FacebookInboxFragment inbox = (FacebookInboxFragment) shown(home);
        await(() -> AppConstants.fbFilteredInboxLists.size() == 3);
        // The list entry itself is kept, so its archive flag can be checked after the screen
        // changes.
        InboxListResponseBean.List listed = AppConstants.fbFilteredInboxLists.get(indexOf(AppConstants.fbFilteredInboxLists, "k-1201"));
        FbInboxDetailsFragment details = (FbInboxDetailsFragment) open(home, inbox.recyclerViewInbox, AppConstants.fbFilteredInboxLists, "k-1201");
        RecyclerView comments = details.requireView().findViewById(R.id.recyclerViewPosts);
        await(() -> comments.getAdapter().getItemCount() == 1);
        // The comment is the first one on the server's second post, the post "k-1201" shows.
        JsonObject comment = first(inbox(company, 12).getAsJsonArray("posts").get(1).getAsJsonObject(), "comments");

        TextView archive = row(comments, 0).findViewById(R.id.txtArchive);
        // An unarchived comment's button offers to mark it done.
        assertEquals(home.getString(R.string.txtMarkDone), archive.getText().toString());
        archive.performClick();
        await(() -> comment.get("isArchive").getAsBoolean() && listed.getIsArchive());

        // The row is fetched again after the update, so the label is read from the view that is
        // currently bound.
        archive = row(comments, 0).findViewById(R.id.txtArchive);
        assertEquals(home.getString(R.string.txtMoveInbox), archive.getText().toString());
        archive.performClick();
        await(() -> !comment.get("isArchive").getAsBoolean());
        // Both the server and the kept list entry must return to unarchived, and they are awaited
        // separately because each updates on its own.
        await(() -> !listed.getIsArchive());
    }
}
