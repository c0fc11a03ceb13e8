/* Stand-in for Umeng share and sign-in (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享与第三方登录入口。替身不联网：微信是否安装、登录结果和用户资料都来自 WeChatAccount 的设置文件。
 */
public class UMShareAPI {
    /** 回调里的动作：取用户资料 */
    private static final int ACTION_GET_PROFILE = 2;

    /** The served analytics (UMConfigure.init) accepts a share SDK only when it declares this field. */
    private static boolean isZyb;

    private static UMShareAPI sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Both arguments are ignored and the answer comes from the settings file for any platform,
     * whereas Umeng checks whether that platform's app is on the device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return WeChatAccount.load().isInstalled();
    }

    /**
     * 取平台用户资料：在主线程先报 onStart，再按设置报 onComplete（资料）、onError 或 onCancel。
     * 设置在调用时读取。
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final WeChatAccount account = WeChatAccount.load();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (!account.isInstalled()) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装微信"));
                    return;
                }
                String result = account.getResult();
                if (WeChatAccount.RESULT_CANCEL.equals(result)) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else if (WeChatAccount.RESULT_ERROR.equals(result)) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable(account.getErrorMessage()));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, account.getProfile());
                }
            }
        });
    }

    /**
     * 替身的登录和分享不经过别的界面，没有要接收的结果。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
