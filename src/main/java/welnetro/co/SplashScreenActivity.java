/*
 * Runs on each launch: it stores the rate-prompt threshold once, raises a launch counter in
 * sharedPreferences1, then opens HomeActivity or MainActivity depending on whether
 * sharedPreferences holds an access token, and finishes itself.
 */
package welnetro.co;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

/**
 * Launcher: a signed-in user (a stored access token) goes to Home, anyone else to sign-in.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each start is a session: the posts screen offers the rate prompt when the count reaches
        // SHOW_IN_SESSIONS, the first time after 7 sessions.
        if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_IN_SESSIONS", "", MyApplication.sharedPreferences1))) {
            // Written only when checkNullity reports no stored value, so a threshold saved later
            // survives future launches.
            SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "7", MyApplication.sharedPreferences1);
        }
        // A first launch reads the default "0" and stores 1, the next launch stores 2; the count
        // is kept as a string.
        int sessions = Integer.parseInt(SharedPreferencesHelper.getPreferences("SHOW_RATEDIALOG_COUNTER", "0", MyApplication.sharedPreferences1)) + 1;
        SharedPreferencesHelper.savePreferences("SHOW_RATEDIALOG_COUNTER", String.valueOf(sessions), MyApplication.sharedPreferences1);
        boolean signedIn = !Utilities.getInstance().checkNullity(
                SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        startActivity(new Intent(this, signedIn ? HomeActivity.class : MainActivity.class));
        // finish() removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
