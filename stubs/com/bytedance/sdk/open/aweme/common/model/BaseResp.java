/*
 * Stand-in for the TikTok open SDK response base (com.bytedance.sdk.open.aweme.common.model.BaseResp):
 * 0 is success, negative codes are failures.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
