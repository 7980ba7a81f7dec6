/*
 * Stand-in for the Pinterest Android SDK response (com.pinterest.android.pdk.PDKResponse):
 * the answer's data (its toString() is the JSON) and the signed-in user.
 */
package com.pinterest.android.pdk;

public class PDKResponse {

    private final Object data;
    private final PDKUser user;

    public PDKResponse(Object data, PDKUser user) {
        this.data = data;
        this.user = user;
    }

    public Object getData() {
        return data;
    }

    public PDKUser getUser() {
        return user;
    }
}
