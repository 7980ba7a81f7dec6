/*
 * Stand-in for the TikTok open SDK image share object (com.bytedance.sdk.open.aweme.base.TikTokImageObject):
 * local image file paths.
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class TikTokImageObject implements TikTokMediaContent.IMediaObject {

    public ArrayList<String> mImagePaths;
}
