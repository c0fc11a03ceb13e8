/*
 * WeChat sign-in screen. In onCreate it sets the theme and full-screen mode, shows the logo, and
 * builds a LoginPresenter on a remote data source. A user who is already logged in skips the
 * screen and goes to binding a phone or to the main screen. Tapping the WeChat button asks
 * UMShareAPI for the user's profile. The auth listener merges that profile into the stored
 * UserEntity and passes it to the presenter. When the presenter calls loginSuccess, the same
 * phone-binding check routes the user on, and this activity finishes.
 */
package com.alviria.ctb.business.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alviria.ad.R;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.business.main.MainActivity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.phone.BindPhoneActivity;
import com.alviria.helper.ApplicationUtil;
import com.alviria.helper.image.ImageLoadUtils;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.ui.ButtonUtils;
import com.alviria.view.widget.ToastUtil;
import com.alviria.view.widget.dialog.ProgressDialog;

import java.util.Map;

public class LoginActivity extends AppCompatActivity implements LoginContract.MainView , View.OnClickListener{
    private static final String TAG = "LoginActivity";
    //微信登录按钮
    private ImageView mIvLoginWechat;
    //图标
    private ImageView mLogoView;
    private Context mContext;
    private LoginContract.Presenter mPresenter;
    private ProgressDialog mLoading;

    /**
     * Listener for UMShareAPI.getPlatformInfo. Its callbacks only arrive because onActivityResult
     * forwards the result to UMShareAPI.
     */
    private final UMAuthListener mUmAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.info("LoginActivity", "UMAuthListener onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            //获取用户信息
            UserEntity userEntity = SharePreferenceUtils.getInstance().getObject("user_entity", UserEntity.class);
            if (userEntity == null) {
                userEntity = new UserEntity();
            }
            userEntity.setNickname(map.get("name"));
            userEntity.setUnionId(map.get("unionid"));
            userEntity.setOpenId(map.get("openid"));
            userEntity.setHeadImageUrl(map.get("profile_image_url"));
            userEntity.setCity(map.get("city"));
            userEntity.setCountry(map.get("country"));
            userEntity.setGender(map.get("gender"));

            // Saves the merged profile before the network login, so it is stored even if the login
            // fails.
            SharePreferenceUtils.getInstance().put("user_entity", userEntity);

            mPresenter.login(userEntity);

            // Reports the sign-in to the analytics SDK under provider "WX", using the map's "uid"
            // value as the account id.
            MobclickAgent.onProfileSignIn("WX", map.get("uid"));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Shows the auth error's message as a long toast; nothing else is reset.
            Toast.makeText(LoginActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtil.info("LoginActivity", "UMAuthListener onStart");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Set after super.onCreate but before setContentView, so the layout inflates with this
        // theme.
        setTheme(R.style.AppTheme);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.white)
                .init();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        // Layout and view ids come from com.alviria.cmy.R, while theme and colors come from
        // com.alviria.ad.R.
        setContentView(com.alviria.cmy.R.layout.activity_login);
        mLogoView = findViewById(com.alviria.cmy.R.id.imageView2);
        mPresenter = new LoginPresenter(this, new com.alviria.ctb.business.login.data.LoginRemoteDataSource());
        mIvLoginWechat = findViewById(com.alviria.cmy.R.id.wechar_login);
        mIvLoginWechat.setOnClickListener(this);
        // The 1000 passed to ImageLoadUtils.loadImageView is used as it stands; its meaning lives
        // in that helper.
        ImageLoadUtils.loadImageView(ApplicationUtil.getContext(),
                com.alviria.cmy.R.mipmap.ic_launcher_app,
                mLogoView,
                1000);
        // Already logged in: a bound phone goes to MainActivity, otherwise to BindPhoneActivity.
        // Either way this screen finishes and does not show.
        if (SharePreferenceUser.isLogin()) {
            if (SharePreferenceUser.isBindPhone()) {
                gotoMain();
            } else {
                startActivity(new Intent(this, BindPhoneActivity.class));
            }
            finish();
        }
    }

    /**
     * Post-login routing: BindPhoneActivity when no phone is bound, otherwise MainActivity. This
     * screen finishes in both cases.
     */
    private void gotoLandListActivity() {
        if (!SharePreferenceUser.isBindPhone()) {
            startActivity(new Intent(this, BindPhoneActivity.class));
        } else {
            gotoMain();
        }
        finish();
    }

    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // Replaces the presenter built in onCreate; onDestroy calls destroy on whichever one is
        // set last.
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // Skips dialog work once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        if (mLoading == null) {
            // The dialog is created only once. A later call reuses it until hideLoading clears it.
            mLoading = new ProgressDialog(this, "", true, true);
        }
    }

    @Override
    public void hideLoading() {
        if (this.isFinishing()) {
            return;
        }
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            // Clears the field so the next showLoading builds a new dialog.
            mLoading = null;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void loginSuccess() {
        gotoLandListActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 微信login回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {

        // Ignores taps that ButtonUtils treats as a fast double click, so one tap does not start
        // two auth requests.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        if (v == mIvLoginWechat) {
            // Requests WeChat profile data only when the app is installed; otherwise the user is
            // asked to install it.
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, mUmAuthListener);
            } else {
                ToastUtil.showShort("没有安装微信，请先安装微信");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter's collected subscriptions before the activity is torn down.
        mPresenter.destroy();
        super.onDestroy();
    }
}
