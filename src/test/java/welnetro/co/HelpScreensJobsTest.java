/*
 * Robolectric tests that drive the in-app help screens as a user would and then check both what
 * the screens show and what the server's JSON state holds afterwards. Each test opens help for a
 * signed-in user, then moves through activities the way Android would. A screen's request to start
 * another is read from its shadow, the new activity is built from that intent, and the child's
 * result is handed back with finished(). Asynchronous work is awaited by polling conditions with
 * await, and server state is read fresh through beacon() on every check. The helpers at the top
 * carry this plumbing so that each test reads as a sequence of user steps.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetro.co.HelpJobsTest.await;
import static welnetro.co.HelpJobsTest.openHelp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity;
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity;
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity;
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity;
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity;
import com.melvinia.beacon.internal.presentation.ui.navigate.CustomNavigateActivity;
import com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyActivity;
import com.melvinia.beacon.model.BeaconScreens;
import com.melvinia.beacon.ui.BeaconActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import conversationui.ConversationAdapter;
import article.ArticleCard;
import article.ArticleDetailsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.notifications.gcm.MyFirebaseMessagingService;
import welnetro.standin.HelpArea;

/**
 * The help screens from Settings → Help, against the stand-in server: an article (its related and
 * linked articles, helpful / not helpful), the contact form, previous conversations (one
 * conversation), a reply and its draft, a chosen help screen opened directly and help push
 * messages, and their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensJobsTest extends StandInJobs {

    /**
     * Key under which the help desk's state is looked up on the test server; every server-side
     * check in this class goes through it.
     */
    private static final String BEACON = "5d1f8a0e-welnetro-help";
    /**
     * Intent extra under which a notification tap carries the conversation id, checked against the
     * id sent in the push.
     */
    private static final String MESSAGE_EXTRA = "com.melvinia.beacon.ui.EXTRA_MESSAGE";

    // ------------------------------------------------------------------ helpers

    private JsonObject beacon() {
        // Looks the state up again on every call instead of caching it, so each assertion and each
        // await sees what the server holds at that moment.
        return HelpArea.beacon(server, BEACON);
    }

    /** The stand-in's conversation with this id. */
    private JsonObject conversationOnServer(String id) {
        // Linear scan of the conversations array by id.
        for (JsonElement element : beacon().getAsJsonArray("conversations")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        // Returns null when no conversation has the id. Callers chain getAsJsonArray or has onto
        // the result, so an absent id surfaces as a NullPointerException rather than a failed
        // assertion.
        return null;
    }

    /** The stand-in's conversations of this customer. */
    private List<JsonObject> conversationsOf(String email) {
        // Collects every conversation whose customer field matches, in server order. The list is
        // empty when there are none, which the refused-upload test relies on.
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : beacon().getAsJsonArray("conversations")) {
            if (element.getAsJsonObject().get("customer").getAsString().equals(email)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** The activity the screen has started for a result, built as Android would start it. */
    private static <T extends Activity> T started(ShadowActivity.IntentForResult started, Class<T> type) {
        // Fails clearly when the screen started nothing, then checks the target class before
        // building it. A wrong screen is reported as a class-name mismatch instead of a cast
        // failure later on.
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume with the very intent the
        // screen built, so the extras the started screen reads are exactly the ones the caller put
        // in.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Same as the overload above, for screens started without a result and for intents taken out
     * of notifications.
     */
    private static <T extends Activity> T started(Intent intent, Class<T> type) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the screen that started another for a result what that one finished with. */
    private static void finished(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
        // Only a finished child has a result to deliver, so the step fails early if the screen is
        // still open.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and intent to the parent as onActivityResult would
        // receive them. It matches on the original intent, which is why the caller keeps the
        // IntentForResult it got when the child was started.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the main-looper work that the result triggers, so the parent's resulting UI changes
        // are in place before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file picker the screen opened gets back this file. */
    private static void pick(Activity screen, File file) {
        // Takes the pending start-for-result off the queue, so a second pick after another
        // attachment click sees the next picker and not this one.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker is expected under request code 1009; a result sent under another code would
        // not reach the screen's attachment handling.
        assertEquals(1009, picker.requestCode);
        // Answers RESULT_OK with a file URI in the data, the shape a content picker returns.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Writes a file of exactly size bytes, all the letter x, into the app's files directory and
     * overwrites any earlier file of the same name. The size drives the size checks: for instance,
     * 64 bytes written later decode back to 64.
     */
    private static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        byte[] bytes = new byte[size];
        java.util.Arrays.fill(bytes, (byte) 'x');
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static String text(View root, int id) {
        // Casts to TextView, so any id whose view is not a TextView fails with a
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, including content that is not part of the activity's own
        // layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text directly, without key events; this is enough for the screens' text-change
     * handling, as the tests that clear errors by typing show.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Whether a text (a snackbar's, say) is on the screen. */
    private static boolean shows(Activity screen, String text) {
        // Looks through the whole decor view, so a snackbar attached to the window is found as
        // well.
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // A substring match: for example, "Please fill in" matches the full required-fields
        // message, which lets the waits check for a message's presence and its absence with a
        // short prefix.
        return shows(view, shown -> shown.getText().toString().contains(text));
    }

    private static boolean hasError(Activity screen, int inputLayout) {
        // True while the layout shows any error text; a cleared error reads back as null.
        return ((TextInputLayout) screen.findViewById(inputLayout)).getError() != null;
    }

    /** A list row as laid out, scrolled to. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only binds rows near the visible part, so the row is scrolled to first
        // and the main looper is idled so the layout pass runs before the holder lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row was never laid out, for example because the adapter has
        // fewer items than the position asked for.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * The adapter's current list, i.e. the stack of article cards as shown. Opening a linked or
     * related article adds one card and Back removes it, so its size tracks how deep the user is.
     */
    private static List<ArticleCard> cards(ArticleActivity article) {
        RecyclerView list = article.findViewById(R.id.articleCardStackView);
        return ((ArticleDetailsAdapter) list.getAdapter()).getCurrentList();
    }

    private static View card(ArticleActivity article, int position) {
        return row(article.findViewById(R.id.articleCardStackView), position);
    }

    private static int itemCount(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        // Returns -1 while the list has no adapter yet, so waits such as "== 4" or ">= 5" keep
        // polling until the screen has attached one and loaded items.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The user's previous conversations, from the help home's Ask tab. */
    private static ConversationsActivity openConversations(com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome) throws Exception {
        // Clicking the Ask tab's previous-messages button starts the conversations list for a
        // result.
        helpHome.findViewById(R.id.homeAskPreviousMessagesButton).performClick();
        ConversationsActivity conversations = started(shadowOf(helpHome).getNextStartedActivityForResult(), ConversationsActivity.class);
        // At least five rows means the first load has arrived. Later rows can come with paging, so
        // callers must not assume the total is exactly five.
        await(() -> itemCount(conversations, R.id.recyclerView) >= 5);
        return conversations;
    }

    private static ConversationAdapter threads(ConversationActivity conversation) {
        // The cast matches the adapter class the conversation screen uses, giving access to the
        // thread count.
        return (ConversationAdapter) ((RecyclerView) conversation.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static View thread(ConversationActivity conversation, int position) {
        return row(conversation.findViewById(R.id.recyclerView), position);
    }

    // ------------------------------------------------------------------ an article

    @Test
    public void anArticleLeadsToItsLinkedAndRelatedArticlesTakesFeedbackAndNotHelpfulReturnsToAsk() throws Exception {
        // Opens the help home signed in as a user whose help home shows four suggested articles.
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = openHelp("owner@sql.example", "secret1");
        // Waits for the suggested articles before clicking, because the row helper fails on a row
        // that has not been laid out.
        await(() -> itemCount(helpHome, R.id.answersArticleRecycler) == 4);
        row(helpHome.findViewById(R.id.answersArticleRecycler), 0).performClick();
        // Kept in a variable because finished() needs this same intent to route the article's
        // result back to the home.
        ShadowActivity.IntentForResult opened = shadowOf(helpHome).getNextStartedActivityForResult();
        ArticleActivity article = started(opened, ArticleActivity.class);

        // Opening an article starts with a single card on the stack.
        await(() -> cards(article).size() == 1);
        View first = card(article, 0);
        assertEquals("Schedule your first post", text(first, R.id.articleCardTitle));
        assertTrue(text(first, R.id.articleCardBody).startsWith("Open Posts, write your post"));
        // The related articles are child views of this group, in server order; the first two are
        // read by index.
        ViewGroup related = first.findViewById(R.id.articleCardRelated);
        assertEquals("Edit a queued post", ((TextView) related.getChildAt(0)).getText().toString());
        assertEquals("Delete a post", ((TextView) related.getChildAt(1)).getText().toString());

        // its link to another article pushes that article's card; Back takes it off again
        TextView body = first.findViewById(R.id.articleCardBody);
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        // Clicking the first clickable span in the body (unnumbered line above) follows the
        // article's inline link, which pushes a second card rather than opening a new screen.
        await(() -> cards(article).size() == 2);
        assertEquals("Connect a social account", text(card(article, 1), R.id.articleCardTitle));
        // Back on the top card pops it, bringing the count back to one.
        card(article, 1).findViewById(R.id.articleCardBack).performClick();
        // Returning to one card proves the stack popped rather than the whole screen closing.
        await(() -> cards(article).size() == 1);

        // a related article, found helpful
        ((ViewGroup) card(article, 0).findViewById(R.id.articleCardRelated)).getChildAt(0).performClick();
        // Clicking the first related article pushes it as card two.
        await(() -> cards(article).size() == 2);
        View third = card(article, 1);
        assertEquals("Edit a queued post", text(third, R.id.articleCardTitle));
        third.findViewById(R.id.articleCardHelpful).performClick();
        // The helpful vote is stored under this article's id on the server; the wait ends once its
        // ratings include the positive entry.
        await(() -> feedback("a3").contains("positive"));
        // After voting, the card swaps its vote buttons for a thank-you: the thanks view is shown
        // and the feedback view is gone.
        assertEquals(View.VISIBLE, card(article, 1).findViewById(R.id.articleCardThanks).getVisibility());
        assertEquals(View.GONE, card(article, 1).findViewById(R.id.articleCardFeedback).getVisibility());
        card(article, 1).findViewById(R.id.articleCardBack).performClick();
        await(() -> cards(article).size() == 1);

        // not helpful: the help desk hears it, and the user is back on the home's Ask tab
        card(article, 0).findViewById(R.id.articleCardNotHelpful).performClick();
        // Not helpful finishes the article at once, in the same call; the rating is still sent, as
        // the wait on the next step shows.
        assertTrue(article.isFinishing());
        await(() -> feedback("a1").contains("negative"));
        // Hands the article's result back to the help home, which reacts by switching its pager.
        finished(helpHome, opened, article);
        // Pager page 1 is the Ask tab, the page a not-helpful vote returns the user to.
        await(() -> ((ViewPager) helpHome.findViewById(R.id.homeViewPager)).getCurrentItem() == 1);
    }

    /** The ratings this article has had from devices. */
    private String feedback(String articleId) {
        // Looks up the article's ratings object under feedback on the server.
        JsonObject ratings = beacon().getAsJsonObject("feedback").getAsJsonObject(articleId);
        // Returns an empty string when the article has no ratings yet, so contains checks stay
        // false until a vote is recorded.
        return ratings == null ? "" : ratings.toString();
    }

    // ------------------------------------------------------------------ the contact form

    @Test
    public void theContactFormSendsTheMessageWithItsCustomFieldsAndAnAttachment() throws Exception {
        // This user has no conversations on the server yet, which is why the previous-messages
        // button is still hidden at first.
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = openHelp("owner@sql.example", "secret1");
        // Hidden before the first message; the end of the test checks that it appears once a
        // conversation exists.
        assertEquals(View.GONE, helpHome.findViewById(R.id.homeAskPreviousMessagesButton).getVisibility());
        helpHome.findViewById(R.id.homeAskChooseEmail).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(helpHome).getNextStartedActivityForResult();
        SendMessageActivity form = started(opened, SendMessageActivity.class);

        ViewGroup fields = form.findViewById(R.id.messageCustomFields);
        // The custom fields are added to the form after their configuration loads, so the test
        // waits for all five before typing into them by index.
        await(() -> fields.getChildCount() == 5);
        // a known user with a name: no name or email to give; the subject as configured
        assertEquals(View.GONE, form.findViewById(R.id.messageNameInputLayout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.messageEmailInputLayout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.messageSubjectInputLayout).getVisibility());

        type(form, R.id.messageSubject, "Instagram posts fail");
        type(form, R.id.messageBody, "My queued Instagram posts are never published.");
        // Fields 0 to 2 are text fields, typed into through their inner EditText.
        type(fields.getChildAt(0), R.id.customFieldText, "sqlbakery");
        type(fields.getChildAt(1), R.id.customFieldText, "They stay in the queue");
        type(fields.getChildAt(2), R.id.customFieldText, "3");
        // the date from its picker
        fields.getChildAt(3).performClick();
        // The date field opens a DatePickerDialog instead of taking typed text; the latest shown
        // dialog is that picker.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 4 is the fifth month, and that is how
        // the date reads in the stored value checked below.
        date.updateDate(2026, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the network from its drop-down: "Instagram", after the row that leaves it blank
        fields.getChildAt(4).performClick();
        // The drop-down field shows its options in a popup window whose content is a ListView.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks position 2. Position 0 leaves the field blank, so the second real option is
        // picked, and the server later records the value "2" for field 15.
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        assertEquals("Instagram", text(fields.getChildAt(4), R.id.customFieldPopupText));

        form.findViewById(R.id.addAttachment).performClick();
        // A 64-byte text file comes back from the picker as the attachment.
        pick(form, file("notes.txt", 64));
        ViewGroup attachments = form.findViewById(R.id.messageAttachments);
        // Each attachment shows as a row with its file name once it has been read in.
        await(() -> attachments.getChildCount() == 1);
        assertEquals("notes.txt", text(attachments.getChildAt(0), R.id.attachmentFileName));

        form.findViewById(R.id.messageSend).performClick();
        View sent = form.findViewById(R.id.messageSentView);
        // The send goes over the network; the sent view appears only after the server has accepted
        // the message.
        await(() -> sent.getVisibility() == View.VISIBLE);
        assertEquals("Message sent", text(sent, R.id.endedHeaderText));

        List<JsonObject> onServer = conversationsOf("owner@sql.example");
        // Exactly one conversation for this customer, so the send created a single conversation.
        assertEquals(1, onServer.size());
        JsonObject conversation = onServer.get(0);
        assertEquals("Instagram posts fail", conversation.get("subject").getAsString());
        // The form's field order is not relied on: sorted() orders the fields by id before the
        // comparison. The date and the drop-down choice appear in their stored forms.
        assertEquals("[{\"id\":11,\"value\":\"sqlbakery\"},{\"id\":12,\"value\":\"They stay in the queue\"},{\"id\":13,\"value\":\"3\"},"
                + "{\"id\":14,\"value\":\"2026-05-01\"},{\"id\":15,\"value\":\"2\"}]", sorted(conversation.getAsJsonArray("fields")));
        JsonObject thread = conversation.getAsJsonArray("threads").get(0).getAsJsonObject();
        assertEquals("My queued Instagram posts are never published.", thread.get("body").getAsString());
        JsonObject attachment = thread.getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("notes.txt", attachment.get("filename").getAsString());
        // The attachment record keeps only an id; its bytes sit under files, keyed by that id, as
        // Base64.
        String data = beacon().getAsJsonObject("files").getAsJsonObject(attachment.get("id").getAsString()).get("data").getAsString();
        // Decoding the stored data gives back exactly the 64 bytes written, so the upload was
        // neither truncated nor padded.
        assertEquals(64, Base64.getDecoder().decode(data).length);

        // back to help: the home beneath now offers the previous messages
        form.findViewById(R.id.endedReturnHomeButton).performClick();
        finished(helpHome, opened, form);
        // The home picks up that the user now has a conversation and shows the previous-messages
        // button.
        await(() -> helpHome.findViewById(R.id.homeAskPreviousMessagesButton).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the fields as a JSON array string ordered by their numeric id. A field without a
     * numeric id would make the comparator throw.
     */
    private static String sorted(com.google.gson.JsonArray fields) {
        List<JsonElement> list = new java.util.ArrayList<>();
        fields.forEach(list::add);
        // The sort is stable, but ids are expected to be unique here, so ties do not matter.
        list.sort(java.util.Comparator.comparingInt(field -> field.getAsJsonObject().get("id").getAsInt()));
        com.google.gson.JsonArray ordered = new com.google.gson.JsonArray();
        list.forEach(ordered::add);
        return ordered.toString();
    }

    /**
     * Uses the same user as the sending test, so the final checks expect the server to still hold
     * no conversation for them.
     */
    @Test
    public void theContactFormMarksMissingFieldsAndRefusesAFileTooLargeOrOfABadType() throws Exception {
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = openHelp("owner@sql.example", "secret1");
        helpHome.findViewById(R.id.homeAskChooseEmail).performClick();
        SendMessageActivity form = started(shadowOf(helpHome).getNextStartedActivityForResult(), SendMessageActivity.class);
        ViewGroup fields = form.findViewById(R.id.messageCustomFields);
        await(() -> fields.getChildCount() == 5);

        // nothing filled in: the subject, the message and the required custom fields are marked
        form.findViewById(R.id.messageSend).performClick();
        // Validation runs on the click; idling lets the errors and the snackbar post before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasError(form, R.id.messageSubjectInputLayout));
        assertTrue(hasError(form, R.id.messageBodyInputLayout));
        // Custom field 0 is required and is marked. Field 1 is optional and stays clear. Field 4,
        // the drop-down, is required and is marked. Nothing was typed into any of them.
        assertTrue(((TextInputLayout) fields.getChildAt(0).findViewById(R.id.customFieldInputLayout)).getError() != null);
        assertFalse(((TextInputLayout) fields.getChildAt(1).findViewById(R.id.customFieldInputLayout)).getError() != null);
        assertTrue(((TextInputLayout) fields.getChildAt(4).findViewById(R.id.customFieldInputLayout)).getError() != null);
        // A substring check on the snackbar's text through shows().
        assertTrue(shows(form, "Please fill in the fields marked as required"));
        // The form stays up; no send went out.
        assertEquals(View.VISIBLE, form.findViewById(R.id.messageForm).getVisibility());

        // a file over the help desk's limit, refused by it; a type it does not take, refused before it is sent
        await(() -> !shows(form, "Please fill in"));
        form.findViewById(R.id.addAttachment).performClick();
        // A file of 1,100,000 bytes is accepted locally but refused by the server, so the size
        // message comes only after the upload attempt.
        pick(form, file("screen-recording.mp4", 1_100_000));
        await(() -> shows(form, "The file is too large"));
        // Clears the size message before the next pick, so the type message is not read alongside
        // it.
        await(() -> !shows(form, "The file is too large"));
        form.findViewById(R.id.addAttachment).performClick();
        // An exe file is refused before any upload, by its type.
        pick(form, file("setup.exe", 10));
        await(() -> shows(form, "Files of type exe can't be sent"));
        // Neither refused file leaves an attachment row on the form.
        assertEquals(0, ((ViewGroup) form.findViewById(R.id.messageAttachments)).getChildCount());
        // the stand-in holds only its seeded file
        assertEquals(1, beacon().getAsJsonObject("files").size());
        // No conversation was created by any of these attempts.
        assertTrue(conversationsOf("owner@sql.example").isEmpty());
    }

    // ------------------------------------------------------------------ previous conversations

    @Test
    public void previousConversationsPageAndRefreshAndOneOpensWithItsTranscriptAttachmentReadMarksAndArticleLink() throws Exception {
        // The second user already has conversations on the server, so the list opens with at least
        // five rows.
        ConversationsActivity conversations = openConversations(openHelp("owner@mongo.example", "secret2"));
        RecyclerView list = conversations.findViewById(R.id.recyclerView);
        // Row 0 is the most recent conversation before anything is added.
        assertEquals("Posts not publishing", text(row(list, 0), R.id.itemTitle));
        // Scrolling to the last row of the first load makes the list fetch its next page, which
        // brings the count to six.
        list.scrollToPosition(4);
        await(() -> list.getAdapter().getItemCount() == 6);

        // a conversation the help desk started meanwhile comes with a pull to refresh
        JsonObject added = conversationOnServer("c2").deepCopy();
        added.addProperty("id", "c9");
        added.addProperty("subject", "Your invoice");
        beacon().getAsJsonArray("conversations").add(added);
        SwipeRefreshLayout refresh = conversations.findViewById(R.id.conversationsRefreshLayout);
        // setRefreshing does not call the listener, so the listener the screen registered is read
        // from SwipeRefreshLayout's private field and called, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Puts the spinner up the way a gesture does before onRefresh, so the later check shows
        // the screen takes it down.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // paging starts over: the first page, then the second as the list's end shows, seven in all
        await(() -> list.getAdapter().getItemCount() == 7 && "Your invoice".equals(text(row(list, 0), R.id.itemTitle)));
        // The screen clears the spinner once the reload is done.
        assertFalse(refresh.isRefreshing());

        // Row 1 now holds the conversation that was row 0 before c9 arrived, hence the same title
        // on the next screen.
        row(list, 1).performClick();
        ConversationActivity conversation = started(shadowOf(conversations).getNextStartedActivityForResult(), ConversationActivity.class);
        // This conversation has three threads on the server.
        await(() -> threads(conversation).getItemCount() == 3);
        assertEquals("Posts not publishing", text(conversation, R.id.conversationTitle));
        // the newest at the bottom: the agent's reply, the chat, the user's first message
        assertTrue(text(thread(conversation, 0), R.id.threadBody).startsWith("Reconnecting your Instagram account"));
        assertEquals("Chat with Ana Support", text(thread(conversation, 1), R.id.threadBody));
        // the unread reply is marked read; the device follows the conversation
        await(() -> conversationOnServer("c1").getAsJsonArray("threads").get(2).getAsJsonObject().get("customerViewed").getAsBoolean()
                && conversationOnServer("c1").has("subscribers"));
        // A single subscriber: opening once registers the device once.
        assertEquals(1, conversationOnServer("c1").getAsJsonArray("subscribers").size());

        // the chat opens into its transcript
        thread(conversation, 1).performClick();
        // Clicking the chat thread replaces its summary with the loaded transcript in the same
        // row.
        await(() -> text(thread(conversation, 1), R.id.threadBody).contains("Which network are the posts for?"));
        assertTrue(text(thread(conversation, 1), R.id.threadBody).contains("Instagram, since Monday."));

        // an attachment is fetched and handed to an app that opens it
        ((ViewGroup) thread(conversation, 2).findViewById(R.id.threadAttachments)).getChildAt(0).performClick();
        // Peeks without consuming, so the wait can repeat until the screen has fetched the file
        // and started a VIEW intent.
        await(() -> shadowOf(conversation).peekNextStartedActivityForResult() != null
                && Intent.ACTION_VIEW.equals(shadowOf(conversation).peekNextStartedActivityForResult().intent.getAction()));
        Intent open = shadowOf(conversation).getNextStartedActivityForResult().intent;
        // The file is handed out through the app's content provider, under this authority, not as
        // a raw file path.
        assertEquals("welnetro.co.hs.beacon.attachmentsProvider", open.getData().getAuthority());
        // The fetched file lands in the cache directory under a name that joins the file id and
        // the file name; its content must match what the server holds byte for byte.
        File downloaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hs_beacon/f1-steps.txt");
        assertEquals("1. Open Posts\n2. Tap the failed post\n3. Tap Share now\n", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

        // the reply's link to a help article opens that article
        shadowOf(conversation).clearNextStartedActivities();
        // Earlier started activities were cleared (unnumbered line above), so the next peek sees
        // only what the link click starts.
        TextView reply = thread(conversation, 0).findViewById(R.id.threadBody);
        ((Spanned) reply.getText()).getSpans(0, reply.length(), ClickableSpan.class)[0].onClick(reply);
        // The link starts the article with a plain start, not for a result, hence the plain
        // next-started queue.
        await(() -> shadowOf(conversation).peekNextStartedActivity() != null);
        ArticleActivity article = started(shadowOf(conversation).getNextStartedActivity(), ArticleActivity.class);
        await(() -> cards(article).size() == 1);
        // The linked article opens as a single card with the linked title.
        assertEquals("Connect a social account", text(card(article, 0), R.id.articleCardTitle));
    }

    @Test
    public void aConversationThatCannotLoadShowsTheErrorAndItsRetryLoadsIt() throws Exception {
        ConversationsActivity conversations = openConversations(openHelp("owner@mongo.example", "secret2"));
        // Points the app's server property at another address, so the conversation's load fails
        // and its error view shows.
        System.setProperty(Utilities.SERVER_PROPERTY, "http://127.0.0.1:9");
        row(conversations.findViewById(R.id.recyclerView), 0).performClick();
        ConversationActivity conversation = started(shadowOf(conversations).getNextStartedActivityForResult(), ConversationActivity.class);
        // The error view inside the conversation's data view, not any other error view in the
        // window.
        View error = conversation.findViewById(R.id.conversationDataView).findViewById(R.id.errorView);
        await(() -> error.getVisibility() == View.VISIBLE);
        // No reply can be started while the conversation has not loaded.
        assertEquals(View.GONE, conversation.findViewById(R.id.conversationOpenReplyButton).getVisibility());

        // Restores the test server's address before the retry, so the retry's request reaches it.
        System.setProperty(Utilities.SERVER_PROPERTY, server.url());
        // The retry reloads in place, in the same activity, without reopening the screen.
        error.findViewById(R.id.errorAction).performClick();
        await(() -> threads(conversation).getItemCount() == 3);
        // A successful load hides the error and brings back the reply button.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.conversationOpenReplyButton).getVisibility());
    }

    // ------------------------------------------------------------------ a reply

    @Test
    public void aReplyGoesWithItsAttachmentAndLeavingWithTextKeepsADraft() throws Exception {
        // Row 0 of the list is the conversation with three threads on the server, c1.
        ConversationsActivity conversations = openConversations(openHelp("owner@mongo.example", "secret2"));
        row(conversations.findViewById(R.id.recyclerView), 0).performClick();
        ConversationActivity conversation = started(shadowOf(conversations).getNextStartedActivityForResult(), ConversationActivity.class);
        await(() -> threads(conversation).getItemCount() == 3);

        // leaving the reply with text keeps it as a draft, which comes back
        conversation.findViewById(R.id.conversationOpenReplyButton).performClick();
        ShadowActivity.IntentForResult replying = shadowOf(conversation).getNextStartedActivityForResult();
        ComposeReplyActivity reply = started(replying, ComposeReplyActivity.class);
        // The reply screen shows its input only once it is ready, so the test waits before typing.
        await(() -> reply.findViewById(R.id.replyMessageInputLayout).getVisibility() == View.VISIBLE);
        type(reply, R.id.replyMessage, "I will try that tonight");
        // Back with text in the field keeps a draft and finishes, instead of discarding the text.
        reply.onBackPressed();
        finished(conversation, replying, reply);
        // A kept draft swaps the conversation's reply button for an open-draft button.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.conversationOpenDraftReplyButton).getVisibility());
        assertEquals(View.GONE, conversation.findViewById(R.id.conversationOpenReplyButton).getVisibility());
        // Still three threads on the server: keeping a draft sends nothing.
        assertEquals(3, conversationOnServer("c1").getAsJsonArray("threads").size());

        conversation.findViewById(R.id.conversationOpenDraftReplyButton).performClick();
        ShadowActivity.IntentForResult again = shadowOf(conversation).getNextStartedActivityForResult();
        ComposeReplyActivity draft = started(again, ComposeReplyActivity.class);
        // The draft's text comes back into the field once the reply screen has loaded it.
        await(() -> "I will try that tonight".equals(text(draft, R.id.replyMessage)));

        // two files attached, one taken off again
        draft.findViewById(R.id.addAttachment).performClick();
        // Two picks in a row; each attachment click opens a new picker, which pick() consumes in
        // turn.
        pick(draft, file("queue.log", 200));
        draft.findViewById(R.id.addAttachment).performClick();
        pick(draft, file("photo.png", 300));
        ViewGroup attachments = draft.findViewById(R.id.attachmentContainerView);
        await(() -> attachments.getChildCount() == 2);
        // Finds the row to delete by file name, so the test does not depend on the order in which
        // the rows are shown.
        for (int i = 0; i < attachments.getChildCount(); i++) {
            if (text(attachments.getChildAt(i), R.id.attachmentFileName).equals("photo.png")) {
                attachments.getChildAt(i).findViewById(R.id.attachmentsItemDelete).performClick();
            }
        }
        // Removing one attachment leaves the other one and the typed text untouched.
        await(() -> attachments.getChildCount() == 1);
        assertEquals("I will try that tonight", text(draft, R.id.replyMessage));

        // Replaces the draft text with the final reply before sending.
        type(draft, R.id.replyMessage, "Reconnected, it works again. The log is attached.");
        draft.findViewById(R.id.messageSend).performClick();
        // The reply screen finishes only after the send has gone through, so waiting on it orders
        // the server checks after the send.
        await(draft::isFinishing);
        // Passing the result back is what makes the conversation reload and show the new thread.
        finished(conversation, again, draft);

        // the reply is the conversation's newest thread, here and on the stand-in; no draft is left
        await(() -> threads(conversation).getItemCount() == 4);
        View newest = thread(conversation, 0);
        assertEquals("Reconnected, it works again. The log is attached.", text(newest, R.id.threadBody));
        // Only the attachment that was kept went with the reply.
        assertEquals("queue.log", ((TextView) ((ViewGroup) newest.findViewById(R.id.threadAttachments)).getChildAt(0)).getText().toString());
        assertEquals(1, ((ViewGroup) newest.findViewById(R.id.threadAttachments)).getChildCount());
        // The server appends threads, so the new reply is index 3, the fourth, while the list
        // shows it at position 0.
        JsonObject sent = conversationOnServer("c1").getAsJsonArray("threads").get(3).getAsJsonObject();
        assertEquals("Reconnected, it works again. The log is attached.", sent.get("body").getAsString());
        assertEquals(1, sent.getAsJsonArray("attachments").size());
        assertEquals("queue.log", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("filename").getAsString());
        // A sent reply clears the draft: the plain reply button is back and the draft button is
        // hidden.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.conversationOpenReplyButton).getVisibility());
        assertEquals(View.GONE, conversation.findViewById(R.id.conversationOpenDraftReplyButton).getVisibility());
    }

    // ------------------------------------------------------------------ a chosen help screen and help pushes

    /** Opens a chosen help screen as the host app would, through the routing screen. */
    private static Intent openDirectly(Activity from, BeaconScreens screen, String... args) throws Exception {
        // Starts the requested help screen with its arguments from the given activity, as a host
        // app's call would.
        BeaconActivity.open(from, screen, java.util.Arrays.asList(args));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Some screens are started directly; those are returned as they are.
        if (!intent.getComponent().getClassName().equals(CustomNavigateActivity.class.getName())) {
            return intent;
        }
        // The routing screen is built and run so that it can start the real screen itself.
        CustomNavigateActivity navigate = Robolectric.buildActivity(CustomNavigateActivity.class, intent).setup().get();
        // The routing screen finishes once it has started the target, so after this wait the
        // target's intent is queued on its shadow.
        await(navigate::isFinishing);
        return shadowOf(navigate).getNextStartedActivity();
    }

    @Test
    public void chosenHelpScreensOpenDirectlyForAUserTheHelpDeskDoesNotKnowYet() throws Exception {
        // Signs in to the app's own home, a different HomeActivity from the help home, which is
        // why that one is always written out with its full name here. This user is not yet known
        // to the help desk.
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");

        // Opens article a9 directly, with no help home beneath it.
        ArticleActivity article = started(openDirectly(home, BeaconScreens.ARTICLE_SCREEN, "a9"), ArticleActivity.class);
        await(() -> cards(article).size() == 1);
        assertEquals("Change your time zone", text(card(article, 0), R.id.articleCardTitle));
        // Close on the only card finishes the screen instead of popping a card.
        card(article, 0).findViewById(R.id.articleCardClose).performClick();
        assertTrue(article.isFinishing());

        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity search =
                started(openDirectly(home, BeaconScreens.SEARCH_SCREEN, "password"), com.melvinia.beacon.internal.presentation.ui.home.HomeActivity.class);
        // The query matches two articles.
        await(() -> itemCount(search, R.id.answersArticleRecycler) == 2);
        assertEquals("Reset your password", text(row(search.findViewById(R.id.answersArticleRecycler), 0), R.id.itemTitle));

        // the contact form asks a visitor for their email, and a bad one is marked
        SendMessageActivity form = started(openDirectly(home, BeaconScreens.CONTACT_FORM_SCREEN), SendMessageActivity.class);
        // Waits for the five custom fields, the sign that the form's configuration has loaded.
        await(() -> ((ViewGroup) form.findViewById(R.id.messageCustomFields)).getChildCount() == 5);
        // A user the help desk does not know has to give an email and a name, so both fields are
        // shown.
        assertEquals(View.VISIBLE, form.findViewById(R.id.messageEmailInputLayout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.messageNameInputLayout).getVisibility());
        // An email without an @ is expected to be marked invalid on send.
        type(form, R.id.messageEmail, "owner-at-sql");
        type(form, R.id.messageBody, "Hello");
        form.findViewById(R.id.messageSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasError(form, R.id.messageEmailInputLayout));
        // The body has text, so only the email is marked.
        assertFalse(hasError(form, R.id.messageBodyInputLayout));

        // previous messages ask for the email first: missing, invalid, then the list of that customer
        ConversationsActivity conversations = started(openDirectly(home, BeaconScreens.PREVIOUS_MESSAGES), ConversationsActivity.class);
        View prompt = conversations.findViewById(R.id.emailPrompt);
        await(() -> prompt.getVisibility() == View.VISIBLE);
        // Saving with an empty email marks the prompt.
        prompt.findViewById(R.id.saveEmailButton).performClick();
        await(() -> hasError(conversations, R.id.emailPromptInputLayout));
        type(prompt, R.id.emailPromptEditText, "owner-at-mongo");
        // Typing clears the prompt's error before the next save.
        assertFalse(hasError(conversations, R.id.emailPromptInputLayout));
        prompt.findViewById(R.id.saveEmailButton).performClick();
        // A malformed email is marked again on save.
        await(() -> hasError(conversations, R.id.emailPromptInputLayout));
        type(prompt, R.id.emailPromptEditText, "owner@mongo.example");
        prompt.findViewById(R.id.saveEmailButton).performClick();
        // A valid email loads that customer's conversations, at least five, and hides the prompt.
        await(() -> itemCount(conversations, R.id.recyclerView) >= 5);
        assertEquals(View.GONE, prompt.getVisibility());
    }

    /** Hands the app's messaging service a message with these data pairs, where Firebase would. */
    private static void receive(String... data) {
        // The builder needs a destination; the address only fills that slot and is not checked by
        // these tests.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.example");
        // Reads the arguments as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // Calls onMessageReceived directly on a service set up by Robolectric, as the messaging
        // library would on delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    private static Notification lastNotification() {
        // Robolectric's notification manager records every notification that is posted.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Returns null when nothing has been posted, otherwise the last one posted.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void helpPushesShowTheirNotificationWhoseTapOpensTheConversationOrTheChatAndThePushTokenReachesTheHelpDesk() throws Exception {
        // Only the help session for this user is needed; the returned help home is not used.
        openHelp("owner@mongo.example", "secret2");
        // A new token given to the service should be registered with the help desk for the current
        // customer.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-7");
        // The upload is asynchronous; the wait ends once exactly one token is stored.
        await(() -> beacon().getAsJsonObject("pushTokens").size() == 1);
        // With exactly one token stored, the first entry is that token, whatever key it is stored
        // under.
        JsonObject token = beacon().getAsJsonObject("pushTokens").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("fcm-token-7", token.get("token").getAsString());
        assertEquals("android", token.get("platform").getAsString());
        assertEquals("welnetro.co", token.get("app").getAsString());
        assertEquals("owner@mongo.example", token.get("customer").getAsString());

        // A thread-reply push names its conversation; its title and body become the notification's
        // text.
        receive("twi_action", "BEACON_THREAD_REPLY", "conversationId", "c1", "twi_title", "Ana Support replied",
                "twi_body", "Reconnecting your Instagram account will fix this.");
        Notification reply = lastNotification();
        assertNotNull(reply);
        assertEquals("Ana Support replied", reply.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Reconnecting your Instagram account will fix this.", reply.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent inside the notification's PendingIntent is what a tap would start.
        Intent tap = shadowOf(reply.contentIntent).getSavedIntent();
        assertEquals("c1", tap.getStringExtra(MESSAGE_EXTRA));
        // Starting that intent opens the same conversation, c1, with its three threads.
        ConversationActivity conversation = started(tap, ConversationActivity.class);
        await(() -> threads(conversation).getItemCount() == 3);
        assertEquals("Posts not publishing", text(conversation, R.id.conversationTitle));

        // A chat reply push carries no conversation id.
        receive("twi_action", "BEACON_CHAT_AGENT_REPLY", "twi_title", "Ana Support", "twi_body", "Are you still there?");
        Notification chat = lastNotification();
        assertEquals("Are you still there?", chat.extras.getString(Notification.EXTRA_TEXT));
        // Its tap opens the chat screen instead of a conversation.
        assertEquals(ChatActivity.class.getName(), shadowOf(chat.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
