/*
 * Stand-in for the Pinterest Android SDK client (com.pinterest.android.pdk.PDKClient), which no
 * registry serves. Sign-in hands back the person signed in to Pinterest (v1 me/) and getMyBoards
 * that person's boards (v1 me/boards/), fetched from Pinterest's API through the app's server
 * setting (welnetro.server), on a background thread; the callback is told on the main thread.
 */
package com.pinterest.android.pdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import welnetro.co.extras.utils.Utilities;

public class PDKClient {

    private static final String API = "https://api.pinterest.com/v1/";

    private static PDKClient instance;

    private final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private PDKClient() {
    }

    public static synchronized PDKClient getInstance() {
        if (instance == null) {
            instance = new PDKClient();
        }
        return instance;
    }

    /**
     * Ignores the context and the permissions and opens no sign-in page, unlike the SDK, which
     * first sends the person through Pinterest's OAuth before answering.
     */
    public void login(Context context, List<String> permissions, PDKCallback callback) {
        get("me/", null, callback);
    }

    public void getMyBoards(String fields, PDKCallback callback) {
        get("me/boards/", fields, callback);
    }

    // Sign-in completes in login itself, so there is no pending result to complete.
    public void onOauthResponse(int requestCode, int resultCode, Intent data) {
    }

    /** GET on Pinterest's API; its "data" goes to the callback, with the person when it is one. */
    private void get(String path, String fields, PDKCallback callback) {
        // No access token goes on the request, while the SDK adds the token won at sign-in to each
        // call to Pinterest's API.
        HttpUrl.Builder url = HttpUrl.get(Utilities.serverUrl(API + path)).newBuilder();
        if (fields != null) {
            url.addQueryParameter("fields", fields);
        }
        http.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(new PDKException("Pinterest is not reachable: " + e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                boolean ok = response.isSuccessful();
                main.post(() -> {
                    if (!ok) {
                        callback.onFailure(new PDKException(body.has("message") ? body.get("message").getAsString() : "Pinterest refused the request"));
                        return;
                    }
                    JsonElement data = body.get("data");
                    PDKUser user = data.isJsonObject() ? new PDKUser(data.getAsJsonObject().get("id").getAsString()) : null;
                    callback.onSuccess(new PDKResponse(data, user));
                });
            }
        });
    }
}
