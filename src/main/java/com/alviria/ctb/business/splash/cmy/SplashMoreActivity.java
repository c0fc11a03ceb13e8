/*
 * Shows a launch screen and, once the privacy agreement is accepted, loads a full-screen splash ad
 * through TTAdSdk before handing over to the main screen. onCreate either initialises the SDKs and
 * calls afterAgree, or shows the privacy dialog. fetchAd is reached here from the permission
 * result for REQUEST_CODE; it posts canShowSplashAd, which either goes straight to gotoMain or
 * builds the ad request. The load listener swaps the ad view into the container, and a load
 * failure, a render failure or closing the ad each end in goToMainActivity. The lifecycle hooks
 * share flags, so returning to the foreground after the page was stopped also leaves for the main
 * screen.
 */
package com.alviria.ctb.business.splash.cmy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ads.demo.config.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.union_test.toutiao.config.TTAdManagerHolder;
import com.union_test.toutiao.utils.UIUtils;
import com.alviria.cmy.R;
import com.alviria.ctb.util.UmHelper;
import com.alviria.helper.ActivityManagerUtils;
import com.alviria.helper.audit.AuditHelper;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.ui.DeviceHelper;

/**
 * 开屏页，加载并展示穿山甲开屏广告
 */
public class SplashMoreActivity extends BaseSplashMoreActivity implements View.OnClickListener {
    /**
     * Extra key for the boolean passed to createIntent; onCreate reads it back, defaulting to
     * false.
     */
    private static final String INTENT_FROM_APPLICATION = "intent_from_application";
    private String mAdUnitId = null;
    private final static String TAG = "SplashMoreActivity";

    private boolean isBaiduSplashAd = false;
    private boolean baiduSplashAdClicked = false;
    private boolean onPaused = false;

    /**
     * This flag is only set once the privacy agreement is stored as accepted, because onStop
     * returns before setting it otherwise.
     */
    private boolean mForceGoMain;//onStop后置为true，onResume时据此跳转到主页
    private boolean mHasLoaded;
    private final static int AD_TIME_OUT = 30 * 1000;
    private final static int MSG_GO_MAIN = 1;

    private FrameLayout mSplashContainer;
    private ConstraintLayout mSlogan;
    private CSJSplashAd mCsjSplashAd;

    /** 穿山甲开屏广告-接口*/
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    /** 穿山甲开屏广告-交互监听 */
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    /**
     * Builds the launch intent. NEW_TASK lets a non-Activity context, such as the Application,
     * start this activity.
     */
    public static Intent createIntent(Context ctx, boolean fromApplication) {
        Intent intent = new Intent(ctx, SplashMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//开启新任务，将要跳转到的Activity放在一个新的Task(New Task)
        intent.putExtra(INTENT_FROM_APPLICATION, fromApplication);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mSplashContainer = findViewById(R.id.splash_container);
        mSlogan = findViewById(R.id.slogan);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        ActivityManagerUtils.getInstance().addActivity(this);
        // mFromApplication is declared in the base class, so it is set before afterAgree or the
        // privacy dialog runs.
        mFromApplication = intent.getBooleanExtra(INTENT_FROM_APPLICATION, false);
        mAdUnitId = AdConfig.CMY_TT_SPLASH_KEY;

        // The stored privacy flag gates everything: the SDKs (UmHelper, TTAdManagerHolder) are
        // initialised only when it is already true, and the lifecycle hooks below also check it.
        boolean agreePrivacyAgreement = SharePreferenceUtils.getInstance().getBoolean("agree_privacy_agreement", false);
        if (agreePrivacyAgreement) {//已经同意了隐私协议
            UmHelper.initUm(getBaseContext());
            TTAdManagerHolder.init(getBaseContext());
            afterAgree();
        } else {
            showPrivateDialog();
        }

    }

    /**
     * The requested image size is the full screen in pixels, so a 1080x2340 screen asks for a
     * 1080x2340 creative.
     */
    private void loadAndShowSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .build();
        // initListeners must run before loadSplashAd, because the load listener is passed by field
        // and would otherwise still be null.
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(this);
        initListeners();
        // The third argument, 13500, is the load timeout handed to the SDK. The timeout constant
        // above is not used here.
        adNativeLoader.loadSplashAd(adSlot, mCSJSplashAdListener, 13500);
    }

    /**
     * Creates both listeners together, so the interaction listener already exists by the time
     * render success attaches it to the ad.
     */
    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtil.debug("AD_LOG", "splash render success");
                // The ad is kept so onDestroy can destroy its mediation manager.
                mCsjSplashAd = ad;
                ad.setSplashAdListener(mCSJSplashInteractionListener);

                View splashView = ad.getSplashView();
                //把开屏广告View添加到容器
                UIUtils.removeFromParent(splashView);
                // The splash view is detached from any old parent, and the container is cleared,
                // so exactly one ad view is shown. The slogan is then hidden so it does not cover
                // the ad.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(splashView);
                mSlogan.setVisibility(View.GONE);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                LogUtil.debug("AD_LOG", "splash load success");
            }

            // Load and render failures both fall through to the main screen, so a missing ad never
            // blocks startup.
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                LogUtil.error("AD_LOG", "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                LogUtil.error("AD_LOG", "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                goToMainActivity();
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                LogUtil.debug("AD_LOG", "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                LogUtil.debug("AD_LOG", "splash click");
            }

            // Closing the ad, whatever the closeType, is the normal exit from a shown splash.
            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                goToMainActivity();
            }
        };
    }

    /**
     * permissions and grantResults are parallel arrays indexed by i. Each denial is recorded under
     * its own preference key, and a grant writes nothing, so earlier denials stay recorded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    SharePreferenceUtils.getInstance().put("reject_permission_read_phone_state", true);
                }
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    SharePreferenceUtils.getInstance().put("reject_permission_write_external_storage", true);
                }
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    SharePreferenceUtils.getInstance().put("reject_permission_access_coarse_location", true);
                }
            }
        }
        // Only REQUEST_CODE starts the ad fetch. Any other code just records denials.
        if (requestCode == REQUEST_CODE) {
            fetchAd();
        }
    }

    /**
     * Before the agreement is accepted this returns early, so leaving and returning while the
     * privacy dialog is up does not skip to the main screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!SharePreferenceUtils.getInstance().getBoolean("agree_privacy_agreement", false)) {//没有同意私隐协议之前
            return;
        }

        // Set by onStop. Any trip to the background, such as opening an ad landing page, sends the
        // user to the main screen on return.
        if (mForceGoMain) {
            goToMainActivity();
        }
        //百度开屏广告被点击后回到前台时跳转主页
        if (isBaiduSplashAd && onPaused && baiduSplashAdClicked) {
            goToMainActivity();
        }
    }

    /**
     * onPaused is only recorded after agreement. It is read by the clicked-ad check in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!SharePreferenceUtils.getInstance().getBoolean("agree_privacy_agreement", false)) {//没有同意私隐协议之前
            return;
        }

        onPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!SharePreferenceUtils.getInstance().getBoolean("agree_privacy_agreement", false)) {//没有同意私隐协议之前
            return;
        }

        //页面不可见后，再次回到前台时直接跳转主页
        mForceGoMain = true;
    }

    /**
     * Clears the ad view and destroys the ad's mediation manager when an ad was loaded and has
     * one. It then unregisters from ActivityManagerUtils before the base teardown.
     */
    @Override
    protected void onDestroy() {
        mSplashContainer.removeAllViews();
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
        ActivityManagerUtils.getInstance().remove(this);
        super.onDestroy();
    }

    private void showToast(String msg) {
    }

    /**
     * Passing zeros to overridePendingTransition removes the transition animation. The container
     * is emptied before finish so the ad view is released with the page.
     */
    @Override
    protected void goToMainActivity() {
        gotoMain();
        overridePendingTransition(0, 0);
        mSplashContainer.removeAllViews();
        finish();
    }

    /**
     * Posting to the container delays the decision until the view hierarchy has been laid out and
     * the message queue reaches it.
     */
    @Override
    void fetchAd() {
        mSplashContainer.post(new Runnable() {
            @Override
            public void run() {
                canShowSplashAd();
            }
        });
    }


    /**
     * An audit state of 1 or 0 on a vivo device skips the ad. That branch calls gotoMain directly,
     * not goToMainActivity, so nothing here clears the container or calls finish. Any other state,
     * or any other device, loads the ad.
     */
    private void canShowSplashAd() {
        boolean auditAddressHit = AuditHelper.getStateAuditAddress() == 1;
        boolean auditAddressUnset = AuditHelper.getStateAuditAddress() == 0;
        if ((auditAddressHit || auditAddressUnset) && DeviceHelper.isVivo()) {
            gotoMain();
        } else {
            loadAndShowSplashAd();
        }
    }

    @Override
    void finishThis() {
        this.finish();
    }

    @Override
    public void onClick(View v) {

    }
}
