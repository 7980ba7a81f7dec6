package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welnetro.co.SignInJobsTest.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FbInboxDetailsFragment;
import welnetro.standin.InboxArea;
import welnetro.standin.StandInServer;

/**
 * J25-J27, the social inbox, from the launcher against the stand-in server, behind the plan's gate.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxJobsTest {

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

    /** The test's own call: the company's plan now includes the social inbox. */
    private JsonObject enableInbox(int companyId) {
        JsonObject company = InboxArea.company(server, companyId);
        JsonObject setting = company.getAsJsonObject("setting");
        if (setting.get("enableSocialInbox").getAsJsonPrimitive().isBoolean()) {
            setting.addProperty("enableSocialInbox", true);
        } else {
            setting.addProperty("enableSocialInbox", "Y");
        }
        return company;
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Signs in and opens the inbox from the drawer: Facebook first. */
    private static HomeActivity openInbox(String email, String password) throws InterruptedException {
        HomeActivity home = SignInJobsTest.signInToHome(email, password);
        home.findViewById(R.id.linrInbox).performClick();
        await(() -> shown(home) instanceof FacebookInboxFragment);
        return home;
    }

    /** The row of the list at this position, laid out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(java.util.List<InboxListResponseBean.List> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + id);
    }

    /** Whether some text view under root shows exactly this text. */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFacebookPageAnswersAConversationAndTheReplyIsShownAndKept() throws Exception {
        JsonObject company = enableInbox(101);
        HomeActivity home = openInbox("owner@sql.example", "secret1");
        FacebookInboxFragment inbox = (FacebookInboxFragment) shown(home);
        await(() -> AppConstants.fbFilteredInboxLists.size() == 3);

        int position = indexOf(AppConstants.fbFilteredInboxLists, "c-1201");
        row(inbox.recyclerViewInbox, position).findViewById(R.id.reltv).performClick();
        await(() -> shown(home) instanceof FbInboxDetailsFragment);
        FbInboxDetailsFragment details = (FbInboxDetailsFragment) shown(home);
        await(() -> details.recyclerViewMessages.getAdapter().getItemCount() == 2);

        details.edtMessage.setText("Yes, every Friday.");
        details.getView().findViewById(R.id.imgBtnSend).performClick();
        await(() -> details.recyclerViewMessages.getAdapter().getItemCount() == 3);

        assertTrue(shows(row(details.recyclerViewMessages, 0), "Yes, every Friday."));
        JsonObject conversation = company.getAsJsonObject("inbox").getAsJsonObject("12").getAsJsonArray("conversations").get(0).getAsJsonObject();
        assertEquals("Yes, every Friday.", conversation.getAsJsonArray("messages").get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("fb-12", conversation.getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonObject("sender").get("id").getAsString());
        // answering marks the conversation done, here and on the stand-in
        await(() -> conversation.get("isArchive").getAsBoolean());
        assertTrue(AppConstants.fbFilteredInboxLists.get(position).getIsArchive());
    }
}
