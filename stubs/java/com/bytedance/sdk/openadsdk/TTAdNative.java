/* Stand-in for the ByteDance ad SDK (not served by any registry): only the members this app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 广告加载器。结果都在主线程回调，且总在 load 调用返回之后。
 */
public class TTAdNative {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /**
     * 开屏广告：先报加载成功，再带着占位视图报渲染成功。占位广告在本机生成，不会超时，
     * 所以 timeout 不起作用。
     */
    public void loadSplashAd(final AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitSuccess()) {
                    listener.onSplashLoadFail(new CSJAdError(TTAdSdk.ERROR_NOT_INIT, "广告 SDK 未初始化"));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(mContext, adSlot);
                listener.onSplashLoadSuccess(ad);
                // Render success is always reported right after load success, and
                // onSplashRenderFail is never called here, whereas the real SDK can report a
                // render failure.
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    /**
     * 全屏视频广告：先报加载成功，再报两个缓存完成回调。
     */
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitSuccess()) {
                    listener.onError(TTAdSdk.ERROR_NOT_INIT, "广告 SDK 未初始化");
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot);
                listener.onFullScreenVideoAdLoad(ad);
                // Both cache callbacks fire at once with nothing downloaded; the real SDK reports
                // them only after the video has been fetched.
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
