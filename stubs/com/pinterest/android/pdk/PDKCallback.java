/*
 * Stand-in for the Pinterest Android SDK callback (com.pinterest.android.pdk.PDKCallback).
 */
package com.pinterest.android.pdk;

public abstract class PDKCallback {

    public void onSuccess(PDKResponse response) {
    }

    public void onFailure(PDKException exception) {
    }
}
