package welnetro.co;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;

import java.util.function.Predicate;

import welnetro.co.extras.utils.Utilities;
import welnetro.standin.CoreArea;
import welnetro.standin.StandInServer;

/**
 * What the job tests share: the stand-in server the app is pointed at for each test, and a look-up
 * on the app's screens.
 */
abstract class StandInJobs {

    StandInServer server;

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

    /** The company's account as the stand-in stores it. */
    JsonObject storedAccount(String companyId, int loginId) {
        return CoreArea.company(server, companyId).getAsJsonArray("accounts").asList().stream()
                .map(JsonElement::getAsJsonObject).filter(account -> account.get("loginId").getAsInt() == loginId).findFirst().get();
    }

    /** Whether some text view under root matches. */
    static boolean shows(View root, Predicate<TextView> matches) {
        // Depth-first: the first matching text view ends the search, and children are visited in
        // index order.
        if (root instanceof TextView && matches.test((TextView) root)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), matches)) {
                    return true;
                }
            }
        }
        return false;
    }
}
