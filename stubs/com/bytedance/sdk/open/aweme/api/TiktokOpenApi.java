/*
 * Stand-in for the TikTok open SDK API (com.bytedance.sdk.open.aweme.api.TiktokOpenApi).
 */
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;

public interface TiktokOpenApi {

    boolean handleIntent(Intent intent, TikTokApiEventHandler handler);

    boolean share(Share.Request request);
}
