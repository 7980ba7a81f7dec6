/*
 * Stand-in for the Pinterest Android SDK helper (com.pinterest.android.pdk.Utils): error logging.
 */
package com.pinterest.android.pdk;

import android.util.Log;

public class Utils {

    private static final String TAG = "PDK";

    public static void loge(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
