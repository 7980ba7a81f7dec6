/*
 * Stand-in for the TikTok open SDK factory (com.bytedance.sdk.open.aweme.TikTokOpenApiFactory),
 * which no registry serves. The TikTok app cannot be reached from here: a share request is
 * answered at once with a failed Share.Response, delivered to the caller's entry activity.
 */
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.share.Share;

public class TikTokOpenApiFactory {

    public static TiktokOpenApi create(Context context) {
        return new LocalOpenApi(context);
    }

    public static TiktokOpenApi create(Context context, int targetApp) {
        return new LocalOpenApi(context);
    }

    private static final class LocalOpenApi implements TiktokOpenApi {

        private static final String EXTRA_TYPE = "tiktok_resp_type";
        private static final String EXTRA_ERROR_CODE = "tiktok_resp_error_code";
        private static final String EXTRA_ERROR_MSG = "tiktok_resp_error_msg";
        private static final String EXTRA_STATE = "tiktok_resp_state";
        private static final int ERROR_SEND_FAILED = -3;

        private final Context context;

        LocalOpenApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                if (handler != null) {
                    handler.onErrorIntent(intent);
                }
                return false;
            }
            if (intent.getIntExtra(EXTRA_TYPE, 0) == Share.Response.TYPE && handler != null) {
                Share.Response response = new Share.Response();
                response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, ERROR_SEND_FAILED);
                response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
                response.mState = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(response);
                return true;
            }
            return false;
        }

        @Override
        public boolean share(Share.Request request) {
            if (request == null || request.callerLocalEntry == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), request.callerLocalEntry));
            intent.putExtra(EXTRA_TYPE, Share.Response.TYPE);
            intent.putExtra(EXTRA_ERROR_CODE, ERROR_SEND_FAILED);
            intent.putExtra(EXTRA_ERROR_MSG, "TikTok app is not available");
            intent.putExtra(EXTRA_STATE, request.mState);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                // the caller's entry activity is not declared
            }
            // nothing was shared
            return false;
        }
    }
}
