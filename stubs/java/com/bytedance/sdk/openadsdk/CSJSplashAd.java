/* Stand-in for the ByteDance ad SDK (not served by any registry): only the members this app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 开屏广告。视图是一块写着“广告”的色块，右上角有“跳过”。视图挂到窗口上时报展示并开始倒计时；
 * 点跳过或倒计时走完报关闭，各只报一次。点色块报点击。
 */
public class CSJSplashAd {
    /** 关闭方式：点了跳过 */
    private static final int CLOSE_TYPE_SKIP = 1;
    /** 关闭方式：倒计时结束 */
    private static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;
    private static final int COUNT_DOWN_SECONDS = 3;

    private final Context mContext;
    private final AdSlot mAdSlot;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MediationManager mMediationManager = new MediationManager();
    private SplashAdListener mListener;
    private FrameLayout mSplashView;
    private TextView mSkipView;
    private int mSecondsLeft = COUNT_DOWN_SECONDS;
    private boolean mShown;
    private boolean mClosed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                close(CLOSE_TYPE_COUNT_DOWN_OVER);
                return;
            }
            mSkipView.setText(skipText());
            mMainHandler.postDelayed(this, 1000);
        }
    };

    CSJSplashAd(Context context, AdSlot adSlot) {
        mContext = context;
        mAdSlot = adSlot;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    public View getSplashView() {
        if (mSplashView == null) {
            mSplashView = buildView();
        }
        return mSplashView;
    }

    public MediationManager getMediationManager() {
        return mMediationManager;
    }

    private FrameLayout buildView() {
        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(Color.parseColor("#3F51B5"));
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView label = new TextView(mContext);
        label.setText("广告\n占位开屏广告 " + mAdSlot.mCodeId);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mSkipView = new TextView(mContext);
        mSkipView.setText(skipText());
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSkipView.setBackgroundColor(Color.parseColor("#80000000"));
        int pad = dp(8);
        mSkipView.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, dp(32), dp(16), 0);
        root.addView(mSkipView, skipParams);

        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(CLOSE_TYPE_SKIP);
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only reaches the listener, and nothing else happens; in the real SDK a
                // click on the splash ad also opens the ad's landing page or target app.
                if (!mClosed && mListener != null) {
                    mListener.onSplashAdClick(CSJSplashAd.this);
                }
            }
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mClosed) {
                    return;
                }
                if (!mShown) {
                    mShown = true;
                    if (mListener != null) {
                        mListener.onSplashAdShow(CSJSplashAd.this);
                    }
                }
                mMainHandler.removeCallbacks(mTick);
                mMainHandler.postDelayed(mTick, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 不在屏幕上的广告不倒计时
                mMainHandler.removeCallbacks(mTick);
            }
        });
        return root;
    }

    private String skipText() {
        return "跳过 " + mSecondsLeft;
    }

    private void close(int closeType) {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mMainHandler.removeCallbacks(mTick);
        if (mListener != null) {
            mListener.onSplashAdClose(this, closeType);
        }
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * 广告的资源管理；destroy 之后不再倒计时，也不再回调。
     */
    public class MediationManager {
        public void destroy() {
            mClosed = true;
            mMainHandler.removeCallbacks(mTick);
        }
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
