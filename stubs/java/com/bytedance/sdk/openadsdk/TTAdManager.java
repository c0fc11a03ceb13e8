/* Stand-in for the ByteDance ad SDK (not served by any registry): only the members this app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * 广告管理器，创建广告加载器
 */
public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
