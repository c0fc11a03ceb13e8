/* Stand-in for the ByteDance ad SDK (not served by any registry): only the members this app calls. */
package com.bytedance.sdk.openadsdk;

/**
 * 广告加载或渲染失败的错误
 */
public class CSJAdError {
    private final int mCode;
    private final String mMsg;

    CSJAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
