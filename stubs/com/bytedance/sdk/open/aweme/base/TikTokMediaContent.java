/*
 * Stand-in for the TikTok open SDK media holder (com.bytedance.sdk.open.aweme.base.TikTokMediaContent).
 */
package com.bytedance.sdk.open.aweme.base;

public class TikTokMediaContent {

    public interface IMediaObject {
    }

    public IMediaObject mMediaObject;
}
