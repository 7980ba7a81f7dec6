/*
 * Checks, under Robolectric, three rules of Utilities: reading claims from a token, sending every
 * client to the host named in a system property, and removing the current user on logout. token()
 * builds the tokens locally, so no server signs them. The network test runs a real HTTP server on
 * loopback and records what reaches it. The logout test fills two preference stores and checks
 * both after each logout.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Base64;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.model.DeviceTokenRequestBean;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.JWTUtils;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.notifications.model.UpdateInstaStatusRequestBeanMongo;

/**
 * Rules the sign-in, switch and logout paths rest on: what a token says, where the clients send
 * their calls, and who is current after a logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInUsersRulesTest {

    /**
     * Builds a three-part token whose first and third parts are fixed text and whose middle part
     * is the given JSON, so each test picks its own claims; token("{\"companyId\":\"7\"}") carries
     * only companyId.
     */
    static String token(String payloadJson) {
        // URL_SAFE writes '-' and '_' for '+' and '/', NO_PADDING drops the trailing '=' and
        // NO_WRAP keeps line breaks out, so the middle part has the base64url form token parts
        // use.
        String payload = Base64.encodeToString(payloadJson.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return "eyJhbGciOiJIUzI1NiJ9." + payload + ".c2ln";
    }

    @After
    public void clearServerSetting() {
        // Runs after every test, so a server URL set by one test cannot redirect the clients of
        // the next.
        System.clearProperty(Utilities.SERVER_PROPERTY);
    }

    @Test
    public void tokenGivesCompanyAndDataSource() throws Exception {
        // "~~~" encodes to URL-safe characters ('-' / '_'), which plain base64 would reject
        String mongo = token("{\"companyId\":\"12\",\"enterpriseId\":\"3\",\"source\":\"M\",\"name\":\"~~~\"}");
        // decode yields the payload as JSON text, which JSONObject then parses.
        assertEquals("12", new JSONObject(JWTUtils.decode(mongo)).getString("companyId"));
        assertEquals("M", Utilities.getInstance().getSourceFromToken(mongo));
        // A token with no source claim reads as "S".
        assertEquals("S", Utilities.getInstance().getSourceFromToken(token("{\"companyId\":\"7\"}")));
    }

    @Test
    public void serverSettingSendsEveryClientToOneServerKeepingPaths() throws Exception {
        // Port 0 lets the system pick a free port, and the loopback address keeps the server
        // local; the port actually used is read back from getAddress() below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> paths = new ArrayList<>();
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // Every request gets status 200 and the same small JSON body, so each call completes
            // whatever it asked for.
            byte[] body = "{\"response\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(Utilities.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            Utilities utilities = Utilities.getInstance();
            utilities.initWebServiceCall("https://rest.app.example/v2/").checkAppVersion(new DeviceTokenRequestBean()).execute();
            utilities.initWebServiceCall(AppConstants.HOST_NODE).getTimezones(new HashMap<>()).execute();
            utilities.initWebServiceCallMongo("https://rest.service.example/v2/")
                    .sendInstaStatusMongo(new HashMap<>(), new UpdateInstaStatusRequestBeanMongo()).execute();
        } finally {
            // Stopping in finally frees the port even when a call throws.
            server.stop(0);
        }
        assertEquals(Arrays.asList("POST /v2/versioncheck", "GET /setting/timezone",
                "PUT /v2/instagram/notification/update"), paths);
    }

    @Test
    public void logoutRemovesTheCurrentUserAndSwitchesToTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        LoggedInUsersBean first = user("1", token("{\"companyId\":\"1\",\"source\":\"S\"}"));
        LoggedInUsersBean second = user("2", token("{\"companyId\":\"2\",\"source\":\"M\"}"));
        // The user list lives in one store and the current user's company and token in another;
        // first is current here.
        SharedPreferencesHelper.savePreferences("LOGGEDINUSERS", new Gson().toJson(Arrays.asList(first, second)), MyApplication.sharedPreferences1);
        SharedPreferencesHelper.savePreferences("COMPANY_ID", "1", MyApplication.sharedPreferences);
        SharedPreferencesHelper.savePreferences("ACCESSTOKEN", first.getAccessToken(), MyApplication.sharedPreferences);

        Utilities.getInstance().logout(app);

        LoggedInUsersBean[] left = new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class);
        assertEquals(1, left.length);
        assertEquals("2", left[0].getCompanyId());
        assertEquals(second.getAccessToken(), SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        // The source now comes from the second user's token, whose claim is "M".
        assertEquals("M", AppConstants.SOURCE);
        // With a user left, logout opens SplashScreenActivity; the last logout below opens
        // MainActivity instead.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the last user's logout leaves nobody signed in and opens sign-in
        Utilities.getInstance().logout(app);
        // An emptied list is stored as the JSON text "[]", not removed.
        assertEquals("[]", SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1));
        assertTrue(SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static LoggedInUsersBean user(String companyId, String token) {
        LoggedInUsersBean user = new LoggedInUsersBean();
        user.setCompanyId(companyId);
        user.setAccessToken(token);
        return user;
    }
}
