/* Stand-in for the ByteDance ad SDK (not served by any registry): only the members this app calls. */
package com.bytedance.sdk.openadsdk;

/**
 * 广告 SDK 入口。替身不联网、不计费：它只在本机给出占位广告。
 * <p>
 * 未 init 时 getAdManager 仍返回管理器（调用方不判空），但它的每次加载都经监听回报失败，
 * 调用方的失败分支（开屏进入下一页，全屏广告只记日志）接着往下走。
 */
public class TTAdSdk {
    /** 未初始化时加载回报的错误码 */
    static final int ERROR_NOT_INIT = 4000;

    private static volatile String sAppId;

    /**
     * 用应用 id 启动 SDK；再次调用只换成新的 id。
     */
    public static void init(String appId) {
        sAppId = appId;
    }

    static boolean isInitSuccess() {
        return sAppId != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
