/*
 * Thin wrappers over SharedPreferences for single String and boolean values. Saves use apply,
 * which updates memory at once and writes to disk asynchronously, so a value read right after
 * saving is already the new one.
 */
package welnetro.co.extras.utils;

import android.content.SharedPreferences;

/**
 * Reads and writes single preference values. A key is read back with the type it was saved
 * with; reading it as another type throws ClassCastException.
 */
public class SharedPreferencesHelper {

    public static void savePreferences(String key, String value, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void savePreferences(String key, boolean value, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static String getPreferences(String key, String defaultValue, SharedPreferences sharedPreferences) {
        // The default is returned only when the key is missing. A stored null String comes back as
        // the default.
        return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean getPreferences(String key, boolean defaultValue, SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
