/*
 * Stand-in for the TikTok open SDK factory (com.bytedance.sdk.open.aweme.TikTokOpenApiFactory),
 * which no registry serves. It plays the TikTok app's part of a share: TikTok takes the request and
 * answers the caller's entry activity with a Share.Response, 0 when it can read every file the
 * request's media object names, -5 (media error) when it cannot.
 */
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokImageObject;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;

import java.io.File;
import java.util.List;

public class TikTokOpenApiFactory {

    public static TiktokOpenApi create(Context context) {
        return new LocalOpenApi(context);
    }

    /**
     * targetApp is ignored here and both overloads return the same local object, where the SDK
     * uses it to choose which app receives the request.
     */
    public static TiktokOpenApi create(Context context, int targetApp) {
        return new LocalOpenApi(context);
    }

    private static final class LocalOpenApi implements TiktokOpenApi {

        private static final String EXTRA_TYPE = "tiktok_resp_type";
        private static final String EXTRA_ERROR_CODE = "tiktok_resp_error_code";
        private static final String EXTRA_ERROR_MSG = "tiktok_resp_error_msg";
        private static final String EXTRA_STATE = "tiktok_resp_state";
        private static final int ERROR_SEND_FAILED = -3;
        private static final int ERROR_MEDIA = -5;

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
            boolean readable = request.mMediaContent != null && readable(request.mMediaContent.mMediaObject);
            Intent intent = new Intent();
            // The response goes straight to the caller's own entry activity in this package; the
            // SDK instead hands the request to the TikTok app, which answers later.
            intent.setComponent(new ComponentName(context.getPackageName(), request.callerLocalEntry));
            intent.putExtra(EXTRA_TYPE, Share.Response.TYPE);
            intent.putExtra(EXTRA_ERROR_CODE, readable ? 0 : ERROR_MEDIA);
            if (!readable) {
                intent.putExtra(EXTRA_ERROR_MSG, "TikTok could not read the media");
            }
            intent.putExtra(EXTRA_STATE, request.mState);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                // the caller's entry activity is not declared
                return false;
            }
            return true;
        }

        /** Whether TikTok can read every file the media object names (one at least). */
        private static boolean readable(Object media) {
            List<String> paths = media instanceof TikTokImageObject ? ((TikTokImageObject) media).mImagePaths
                    : media instanceof TikTokVideoObject ? ((TikTokVideoObject) media).mVideoPaths : null;
            if (paths == null || paths.isEmpty()) {
                return false;
            }
            for (String path : paths) {
                if (path == null || !new File(path).isFile() || !new File(path).canRead()) {
                    return false;
                }
            }
            return true;
        }
    }
}
