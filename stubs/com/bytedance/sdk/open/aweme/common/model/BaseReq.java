/*
 * Stand-in for the TikTok open SDK request base (com.bytedance.sdk.open.aweme.common.model.BaseReq).
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
