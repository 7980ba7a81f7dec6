/*
 * Stand-in for the Pinterest Android SDK error (com.pinterest.android.pdk.PDKException).
 */
package com.pinterest.android.pdk;

public class PDKException extends Exception {

    public PDKException(String message) {
        super(message);
    }
}
