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
        boolean signedIn = !Utilities.getInstance().checkNullity(
                SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        startActivity(new Intent(this, signedIn ? HomeActivity.class : MainActivity.class));
        finish();
    }
}
