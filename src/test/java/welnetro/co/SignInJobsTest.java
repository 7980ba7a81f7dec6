/*
 * Covers sign-in and sign-up from the launcher and provides the helpers other job tests reuse:
 * openSignIn builds the splash screen and follows the intent it starts to MainActivity, signIn
 * fills the form and waits for a started activity or a toast, and signInToHome builds HomeActivity
 * from that intent and waits for its first fragment. Everything runs on Robolectric's main looper,
 * so the await helpers keep idling it and sleeping briefly until the condition holds, which lets
 * network callbacks be delivered. Results are read from the AppConstants statics and
 * SharedPreferences the app writes while loading the user.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;
import java.util.function.BooleanSupplier;

import welnetro.co.authentication.view.MainActivity;
import welnetro.co.authentication.view.SignUpActivity;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;

/**
 * Start and sign in, and sign up, from the launcher, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends StandInJobs {

    /** Lets network callbacks arrive on the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Zero step and settle only run tasks that are already due, without moving the clock; work
        // the app posts with a delay needs the three-argument form.
        await(Duration.ZERO, Duration.ZERO, condition);
    }

    /**
     * The same, moving the main looper's clock on by step each round and by settle at the end, for
     * what the app posts with a delay.
     */
    static void await(Duration step, Duration settle, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of wall time, and the condition is tested before each round,
        // so a condition already true skips the loop. The 10 ms sleep gives background threads
        // time to post their callbacks.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(settle);
        // The condition is tested once more after settling, so the message "timed out" also
        // appears when the settle step made a true condition false.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static MainActivity openSignIn() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen is built only for the intent it starts, and MainActivity is created
        // from that intent.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Types the credentials, signs in and returns the activity signing in started (or null). */
    static Intent signIn(MainActivity signIn, String email, String password) throws InterruptedException {
        ((EditText) signIn.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) signIn.findViewById(R.id.edtPassword)).setText(password);
        signIn.findViewById(R.id.btnLogin).performClick();
        // Waits for either outcome, an activity on success or a toast on failure. peek leaves the
        // intent queued, so the following get removes and returns it, or null when only a toast
        // appeared.
        await(() -> shadowOf(signIn).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(signIn).getNextStartedActivity();
    }

    /** From the launcher: signs the user in and opens Home on its first screen. */
    static HomeActivity signInToHome(String email, String password) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signIn(openSignIn(), email, password)).setup().get();
        // HomeActivity picks its first screen asynchronously, so the method returns only once the
        // container holds a fragment.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return home;
    }

    @Test
    public void signInLoadsTheUserAndOpensHomeOnTheFirstScreenThePermissionsGive() throws Exception {
        Intent home = signIn(openSignIn(), "owner@sql.example", "secret1");

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // the load chain has run: settings, accounts, groups, teams and clients
        assertEquals("S", AppConstants.SOURCE);
        assertEquals("O", SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences));
        assertEquals(6, AppConstants.accountsBeanArrayList.size());
        assertEquals("Morning", AppConstants.groupsBeanArrayList.get(0).getGroupName());
        assertEquals(1, AppConstants.clientsBeanArrayList.size());
        LoggedInUsersBean[] users = new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class);
        assertEquals("101", users[0].getCompanyId());
        assertEquals("Sam Baker", users[0].getUserName());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        assertEquals("Sam Baker", ((TextView) activity.findViewById(R.id.txtMainUserName)).getText().toString());
        assertEquals("owner@sql.example", ((TextView) activity.findViewById(R.id.txtMainUserEmail)).getText().toString());
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // accounts and the view-post permission: the queued posts
        assertTrue(first instanceof ManagePostsFragment);
        assertEquals("QUEUED", AppConstants.TYPE_OF_POST);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnSignIn() throws Exception {
        MainActivity signIn = openSignIn();
        assertNull(signIn(signIn, "owner@sql.example", "wrong-password"));
        assertEquals("The email or password is incorrect", ShadowToast.getTextOfLatestToast());
        // A failed sign-in leaves no access token saved.
        assertTrue(SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences).isEmpty());
    }

    @Test
    public void aNewUserSignsUpIsSignedInAndCanSignInAgain() throws Exception {
        MainActivity signIn = openSignIn();
        signIn.findViewById(R.id.txtSignUp).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((EditText) signUp.findViewById(R.id.edtFullName)).setText("Nia New");
        ((EditText) signUp.findViewById(R.id.edtEmail)).setText("nia@new.example");
        ((EditText) signUp.findViewById(R.id.edtPassword)).setText("fresh-start");
        signUp.findViewById(R.id.btnSignUp).performClick();
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        // the new user's token goes to sign-in, which loads the user and opens Home
        MainActivity handOn = Robolectric.buildActivity(MainActivity.class, shadowOf(signUp).getNextStartedActivity()).setup().get();
        await(() -> shadowOf(handOn).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(handOn).getNextStartedActivity().getComponent().getClassName());
        // USER_NAME holds the full name typed at sign-up.
        assertEquals("Nia New", SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences));

        // signed out, the same email and password sign in again
        Utilities.getInstance().logout(RuntimeEnvironment.getApplication());
        // logout starts sign-in from the application context, so the intent is read from the
        // application's shadow rather than from an activity's.
        Intent signInAgain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent home = signIn(Robolectric.buildActivity(MainActivity.class, signInAgain).setup().get(), "nia@new.example", "fresh-start");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
