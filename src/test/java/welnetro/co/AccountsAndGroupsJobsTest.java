package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welnetro.co.SignInJobsTest.await;
import static welnetro.co.SignInJobsTest.signInToHome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.standin.StandInServer;

/**
 * J9-J12 (accounts, connecting a network, time slots and groups) from the launcher, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsAndGroupsJobsTest {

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

    static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a drawer row and waits for its screen. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(HomeActivity home, int row, Class<T> type) throws InterruptedException {
        home.findViewById(row).performClick();
        await(() -> type.isInstance(screen(home)) && screen(home).getView() != null);
        return (T) screen(home);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    /** What the stand-in answers the signed-in user for path (its "response"). */
    private JsonElement served(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestProperty("Authorization", " Bearer "
                + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("response");
        }
    }

    /** The stand-in's account by login id, null when it holds none. */
    private JsonObject servedAccount(int loginId) throws IOException {
        for (JsonElement account : served("/accounts/list").getAsJsonObject().getAsJsonArray("list")) {
            if (account.getAsJsonObject().get("loginId").getAsInt() == loginId) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void accountsListShowsEachStateAndResumesAPausedAccount() throws Exception {
        HomeActivity home = signInToHome("owner@mongo.example", "secret2");
        ManageAccountsFragment accounts = open(home, R.id.linrMngAcnts, ManageAccountsFragment.class);
        RecyclerView list = accounts.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 5);

        String[] states = {"", "paused", "reconnect", "authorize", "locked"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], row(list, i).itemView.findViewById(R.id.imgReconnect).getTag());
        }
        assertEquals("florist.gram", ((TextView) row(list, 1).itemView.findViewById(R.id.txtAcntTypeName)).getText().toString());

        row(list, 1).itemView.findViewById(R.id.imgReconnect).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Account resumed successfully", ShadowToast.getTextOfLatestToast());
        await(() -> "".equals(row(list, 1).itemView.findViewById(R.id.imgReconnect).getTag()));
        assertEquals(View.INVISIBLE, row(list, 1).itemView.findViewById(R.id.imgReconnect).getVisibility());
        assertEquals(false, servedAccount(22).get("isPaused").getAsBoolean());
    }
}
