/*
 * Stand-in for the TikTok open SDK share request and response (com.bytedance.sdk.open.aweme.share.Share).
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {

    public static class Request extends BaseReq {
        public TikTokMediaContent mMediaContent;
        public String mState;
        public String callerLocalEntry;
    }

    public static class Response extends BaseResp {
        public static final int TYPE = 4;

        public String mState;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
