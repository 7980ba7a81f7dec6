/*
 * Stand-in for the Pinterest Android SDK client (com.pinterest.android.pdk.PDKClient), which no
 * registry serves. Pinterest cannot be reached from here: sign-in and API calls report failure
 * to their callback.
 */
package com.pinterest.android.pdk;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PDKClient {

    private static PDKClient instance;

    private PDKClient() {
    }

    public static synchronized PDKClient getInstance() {
        if (instance == null) {
            instance = new PDKClient();
        }
        return instance;
    }

    public void login(Context context, List<String> permissions, PDKCallback callback) {
        if (callback != null) {
            callback.onFailure(new PDKException("Pinterest sign-in is not available"));
        }
    }

    public void getMyBoards(String fields, PDKCallback callback) {
        if (callback != null) {
            callback.onFailure(new PDKException("Pinterest is not reachable"));
        }
    }

    // No sign-in is ever started, so there is no pending result to complete.
    public void onOauthResponse(int requestCode, int resultCode, Intent data) {
    }
}
