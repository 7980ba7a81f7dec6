/*
 * Robolectric tests that reach the chat screen by signing in and walking the help home's Ask tab,
 * then drive the composer, file picker, history list and end-of-chat views while scripting the
 * agent's side through ChatArea calls on the inherited server. Helpers read state from both ends:
 * rows() binds every adapter item to read what the screen shows, and events() reads the server's
 * record of the customer's latest chat. Every wait goes through await(), which moves the main
 * looper's clock as well as real time, so delayed and periodic work on the screen gets to run.
 * openChat keeps the running screen in chatScreen, which closeChat tears down after each test.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import welnetro.co.extras.utils.Utilities;
import welnetro.standin.ChatArea;

/**
 * The live chat (Settings → Help → Ask → Chat), from the launcher against the stand-in server and
 * its realtime stand-in: the agent joins, types and writes through the chat's realtime channel; a failed
 * send and a failed upload are sent again; the agent ends the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpChatJobsTest extends StandInJobs {

    /** The chat screen, closed after the test so that its chat's realtime connection and count check stop. */
    private static ActivityController<ChatActivity> chatScreen;

    /**
     * Runs after every test, passing or failing; pause, stop and destroy follow the activity
     * lifecycle order, and clearing the static field keeps one test's screen from being closed
     * twice or carried into the next.
     */
    @After
    public void closeChat() {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
            chatScreen = null;
        }
    }

    /**
     * Like HelpJobsTest.await, four times as long (20 s at least): the chat's calls and realtime events
     * cross more threads than a screen's load.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass moves the main looper's clock 50 ms and sleeps 10 ms of real time for
        // background threads, so 2000 passes give the screen up to 100 s of looper time and
        // background work at least 20 s of wall time; the loop exits as soon as the condition
        // holds.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A last 600 ms of looper time lets work queued just after the condition turned true run
        // before the check; the assertion fails with "timed out" if the condition never held or no
        // longer holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** From the launcher: signs in, opens the help home, its Ask tab and the chat; the agents online shown. */
    private static ChatActivity openChat(String email, String password) throws InterruptedException {
        // The help desk's HomeActivity, reached through HelpJobsTest's sign-in and Settings path
        // and returned only once loaded.
        com.melvinia.beacon.internal.presentation.ui.home.HomeActivity helpHome = HelpJobsTest.openHelp(email, password);
        ((TabLayout) helpHome.findViewById(R.id.homeTabs)).getTabAt(1).select();
        // The chat option is only clicked once its container on the Ask tab is visible.
        await(() -> helpHome.findViewById(R.id.homeAskChatChooseChatContainer).getVisibility() == View.VISIBLE);
        helpHome.findViewById(R.id.homeAskChatChooseChat).performClick();
        // Robolectric records started activities instead of launching them, so the chat's intent
        // is taken from the help home's started-for-result queue and built into a real
        // ChatActivity, which setup() takes through create, start and resume.
        Intent intent = shadowOf(helpHome).getNextStartedActivityForResult().intent;
        chatScreen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = chatScreen.get();
        // Before anyone joins, the header lists the online agents joined by ", "; waiting on that
        // text means the chat has loaded its agent list.
        await(() -> text(chat, R.id.chatHeaderTitle).equals("Ana Support, Ben Helper"));
        return chat;
    }

    /**
     * Sets the composer text and taps send; the outcome shows up later, so callers await it.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatComposerInput)).setText(text);
        chat.findViewById(R.id.chatComposerSend).performClick();
    }

    /** Picks a file through the composer's file picker. */
    private static void pick(ChatActivity chat, File file) {
        // Tapping attach must start an ACTION_GET_CONTENT picker; the test answers it with
        // RESULT_OK and the file's Uri, as though the user had chosen that file.
        chat.findViewById(R.id.chatComposerAttach).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File image(String name) throws IOException {
        // Writes a fixed 12-byte content into the app's cache directory under the given name,
        // overwriting any earlier file, so the picker's Uri points at a real readable file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4});
        }
        return file;
    }

    /** The chat's rows as the screen binds them: "title: text". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rows(ChatActivity chat) {
        // A fresh view holder is created and bound for each position instead of reading laid-out
        // children, so rows off screen are read too; the raw adapter type is what lets
        // createViewHolder and bindViewHolder accept any holder.
        RecyclerView list = chat.findViewById(R.id.chatHistoryRecycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Title and text are joined by ": ", so a title "Failed" and text "failed.png" read
            // "Failed: failed.png"; an item layout without itemTitle or itemText would fail here.
            rows.add(text(holder.itemView, R.id.itemTitle) + ": " + text(holder.itemView, R.id.itemText));
        }
        return rows;
    }

    private static String text(Object root, int id) {
        // Accepts either an Activity or a View as the root; the view found must be a TextView, or
        // the cast throws.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares characters only, so styled or spanned text on the view still
        // matches a plain string.
        return shows(view, shown -> text.contentEquals(shown.getText()));
    }

    /** The stand-in's events of the customer's latest chat: "type author: body". */
    private List<String> events(String email) {
        List<String> events = new ArrayList<>();
        // Reads the server's copy of the customer's latest chat on every call, so awaits that call
        // events() see new events as they arrive.
        for (JsonElement element : ChatArea.chatOf(server, email).getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            // Attachment events are read by the first attachment's name instead of a raw body, so
            // a file sent as "queue.png" reads "customer: queue.png".
            String body = event.get("type").getAsString().equals("attachment")
                    ? event.getAsJsonArray("attachments").get(0).getAsJsonObject().get("name").getAsString()
                    : event.get("rawBody").getAsString();
            // The prefix is the author's type, not a name: "agent: …" or "customer: …".
            events.add(event.getAsJsonObject("author").get("type").getAsString() + ": " + body);
        }
        return events;
    }

    private static void endChat(ChatActivity chat) throws InterruptedException {
        // Back on an open chat asks to end it rather than closing the screen; the dialog is found
        // by its tag only after it has been added, then its confirm button ends the chat.
        chat.onBackPressed();
        await(() -> chat.getSupportFragmentManager().findFragmentByTag("EndChatBottomDialogFragment") != null);
        Fragment dialog = chat.getSupportFragmentManager().findFragmentByTag("EndChatBottomDialogFragment");
        dialog.getView().findViewById(R.id.endChatConfirm).performClick();
    }

    @Test
    public void theUserChatsWithTheAgentWhoJoinsAndAnswersSendsAnImageEndsTheChatAndRatesTheAgent() throws Exception {
        String email = "owner@sql.example";
        ChatActivity chat = openChat(email, "secret1");

        // The first message starts the chat; no agent has joined yet.
        send(chat, "My posts are not publishing");
        // the first agent online joins through the chat's realtime channel and greets
        // (the greeting may come with the chat's events before the realtime join names the agent)
        await(() -> rows(chat).contains("Ana Support: Hi, this is Ana. How can I help you today?")
                && text(chat, R.id.chatHeaderTitle).equals("Ana Support"));
        // The composer is cleared once the message has gone.
        assertEquals("", text(chat, R.id.chatComposerInput));

        // typing, both ways, over the channel
        ((EditText) chat.findViewById(R.id.chatComposerInput)).setText("Th");
        // has() is checked first because get() on a missing key returns null and getAsBoolean
        // would throw.
        await(() -> ChatArea.chatOf(server, email).has("customerTyping")
                && ChatArea.chatOf(server, email).get("customerTyping").getAsBoolean());
        // The agent's typing flag shows an "is typing…" row, which the agent's next message
        // replaces.
        ChatArea.agentTypes(server, email, true);
        await(() -> rows(chat).contains("Ana Support: is typing…"));
        ChatArea.agentSays(server, email, "Let me check your queue.");
        await(() -> rows(chat).contains("Ana Support: Let me check your queue.") && !rows(chat).contains("Ana Support: is typing…"));
        send(chat, "Thanks");
        // Checked on the server, not the screen, so the message is known to have been delivered.
        await(() -> events(email).contains("customer: Thanks"));
        pick(chat, image("queue.png"));
        // the file's row shows the upload's end (its event, told over the realtime channel, may show beside it first)
        await(() -> events(email).size() == 5 && rows(chat).size() == 5 && rows(chat).get(4).equals("Finished: queue.png"));
        assertEquals(List.of("customer: My posts are not publishing", "agent: Hi, this is Ana. How can I help you today?",
                "agent: Let me check your queue.", "customer: Thanks", "customer: queue.png"), events(email));

        endChat(chat);
        await(() -> chat.findViewById(R.id.chatRatingView).getVisibility() == View.VISIBLE);
        // The customer confirmed the end, so the server records the customer as the one who ended
        // it.
        assertEquals("customer", ChatArea.chatOf(server, email).get("endedBy").getAsString());
        chat.findViewById(R.id.chatRatingGood).performClick();
        await(() -> ChatArea.chatOf(server, email).has("rating") && chat.findViewById(R.id.chatEndedView).getVisibility() == View.VISIBLE);
        // The good rating is stored with code 1, and the screen then swaps the rating view for the
        // ended view.
        assertEquals(1, ChatArea.chatOf(server, email).getAsJsonObject("rating").get("code").getAsInt());
        assertEquals("Chat ended", text(chat, R.id.endedHeaderText));
        assertEquals(View.GONE, chat.findViewById(R.id.chatRatingView).getVisibility());

        // Returning home closes the chat screen.
        chat.findViewById(R.id.endedReturnHomeButton).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aMessageAndAFileThatFailToGoAreSentAgainOnRetry() throws Exception {
        String email = "owner@mongo.example";
        ChatActivity chat = openChat(email, "secret2");
        send(chat, "Hello");
        await(() -> rows(chat).contains("Ana Support: Hi, this is Ana. How can I help you today?"));

        // Points the server property at an address where requests fail, so both the next message
        // and the next file fail; the server itself keeps running.
        System.setProperty(Utilities.SERVER_PROPERTY, "http://127.0.0.1:9");
        send(chat, "Are you there?");
        await(() -> rows(chat).stream().anyMatch(row -> row.contains("Not sent, tap retry: Are you there?")));
        // Besides the row marked for retry, a snackbar reports the failure.
        assertTrue(shows(chat.findViewById(R.id.chatSnackCoordinator), "Your message could not be sent"));
        pick(chat, image("failed.png"));
        await(() -> rows(chat).contains("Failed: failed.png"));
        // Neither failed item reached the server: only the first message and the greeting are
        // recorded.
        assertEquals(List.of("customer: Hello", "agent: Hi, this is Ana. How can I help you today?"), events(email));

        // Restoring the server's URL lets the retries succeed.
        System.setProperty(Utilities.SERVER_PROPERTY, server.url());
        // the failed file's row sends it again; the composer's retry the message
        RecyclerView list = chat.findViewById(R.id.chatHistoryRecycler);
        int failed = rows(chat).indexOf("Failed: failed.png");
        // The failed row's holder exists only once it is laid out, so the list scrolls there and
        // waits before the row's own view is tapped.
        list.scrollToPosition(failed);
        await(() -> list.findViewHolderForAdapterPosition(failed) != null);
        list.findViewHolderForAdapterPosition(failed).itemView.performClick();
        await(() -> events(email).contains("customer: failed.png"));
        // The message is resent from the composer's retry, not from its row.
        chat.findViewById(R.id.chatComposerRetry).performClick();
        await(() -> events(email).contains("customer: Are you there?")
                && rows(chat).stream().noneMatch(row -> row.contains("Not sent") || row.startsWith("Failed")));
        // Four events (first message, greeting, file and resent message) show that each retry was
        // sent once.
        assertEquals(4, events(email).size());
    }

    @Test
    public void anAgentsMessageTheRealtimeChannelMissedComesWithTheChatsEventCountCheck() throws Exception {
        String email = "owner@mongo.example";
        ChatActivity chat = openChat(email, "secret2");
        send(chat, "Is the inbox in my plan?");
        await(() -> rows(chat).contains("Ana Support: Hi, this is Ana. How can I help you today?"));

        // The agent's message is stored without a realtime event, so only the chat's periodic
        // event count check can bring it; await's looper time covers the 10 s period.
        ChatArea.agentSaysUnheard(server, email, "It comes with the Pro plan.");
        // the count is checked every 10 s
        await(() -> rows(chat).contains("Ana Support: It comes with the Pro plan."));
        // Three rows: the question, the greeting and the missed message, with no duplicate.
        assertEquals(3, rows(chat).size());
    }

    @Test
    public void whenTheAgentEndsTheChatTheUserMayRateOrSkipToTheEndedChat() throws Exception {
        String email = "owner@sql.example";
        ChatActivity chat = openChat(email, "secret1");
        send(chat, "Can I change my plan?");
        await(() -> rows(chat).contains("Ana Support: Hi, this is Ana. How can I help you today?"));

        // The agent ends the chat from the server's side, so the rating view appears without the
        // end dialog.
        ChatArea.agentEnds(server, email);
        await(() -> chat.findViewById(R.id.chatRatingView).getVisibility() == View.VISIBLE);
        // Back skips the rating: the ended chat, with nothing rated
        chat.onBackPressed();
        await(() -> chat.findViewById(R.id.chatEndedView).getVisibility() == View.VISIBLE);
        assertEquals("Chat ended", text(chat, R.id.endedHeaderText));
        // Skipping with Back stores no rating, and the end stays recorded as the agent's.
        assertFalse(ChatArea.chatOf(server, email).has("rating"));
        assertEquals("agent", ChatArea.chatOf(server, email).get("endedBy").getAsString());
    }
}
