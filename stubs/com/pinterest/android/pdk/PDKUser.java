/*
 * Stand-in for the Pinterest Android SDK user model (com.pinterest.android.pdk.PDKUser).
 */
package com.pinterest.android.pdk;

public class PDKUser {

    private final String uid;

    public PDKUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
