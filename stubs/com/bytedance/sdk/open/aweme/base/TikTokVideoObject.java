/*
 * Stand-in for the TikTok open SDK video share object (com.bytedance.sdk.open.aweme.base.TikTokVideoObject):
 * local video file paths.
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class TikTokVideoObject implements TikTokMediaContent.IMediaObject {

    public ArrayList<String> mVideoPaths;
}
