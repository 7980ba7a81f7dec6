/*
 * Sets up the process once. The saved locale wraps the base context; onCreate then opens both
 * preference files into static fields, reads the data source, and starts Firebase, the Facebook
 * SDK and the help library. Each SDK start is wrapped so that a failure is only logged and the app
 * keeps running.
 */
package welnetro.co;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.melvinia.beacon.Beacon;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;

/**
 * Opens the two preference files before any activity or service runs.
 */
public class MyApplication extends Application {

    /** Per-user file; logout clears it by this name. */
    public static final String USER_DETAILS = "USER_DETAILS";
    /** Kept across logout: signed-in users, device token, language. */
    public static final String APP_DETAILS = "APP_DETAILS";

    private static final String TAG = "MyApplication";

    /**
     * Null until onCreate runs, so code that runs earlier finds them unset.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences sharedPreferences1;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping here, before any resource is read, makes the app's strings follow the saved
        // language.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences(USER_DETAILS, MODE_PRIVATE);
        sharedPreferences1 = getSharedPreferences(APP_DETAILS, MODE_PRIVATE);

        // The data source of the signed-in user, for screens opened after a restart.
        AppConstants.SOURCE = SharedPreferencesHelper.getPreferences("SOURCE", "S", sharedPreferences);

        initFirebase();
        initFacebook();
        // the help library (Settings -> Help), on the help desk this app ships
        Beacon.init(this, getString(R.string.hs_beacon_id));
    }

    /** HomeActivity asks FirebaseMessaging for the device token. */
    private void initFirebase() {
        try {
            // Skips setup when an app already exists, since initialising a second default app
            // throws.
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseOptions options = new FirebaseOptions.Builder()
                        .setApplicationId("1:000000000000:android:0000000000000000")
                        .setProjectId("welnetro-placeholder")
                        .setApiKey("placeholder-api-key")
                        .setGcmSenderId("000000000000")
                        .build();
                FirebaseApp.initializeApp(this, options);
            }
        } catch (Exception e) {
            Log.w(TAG, "Firebase not initialised", e);
        }
    }

    /** Logout and account screens use LoginManager and AccessToken, which need the SDK. */
    private void initFacebook() {
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            // Turns off advertiser ID collection right after the SDK starts.
            FacebookSdk.setAdvertiserIDCollectionEnabled(false);
        } catch (Exception e) {
            Log.w(TAG, "Facebook SDK not initialised", e);
        }
    }
}
