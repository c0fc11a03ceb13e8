/*
 * Base for cold-start splash screens. It shows a privacy consent dialog; on consent it stores the
 * choice, initializes the UmHelper and TTAdManagerHolder SDKs, requests an ad and loads remote
 * config. getConfig writes map tile URLs and a group URL into SharePreferenceUtils, choosing the
 * audit map URLs only when both the installed version and the market channel are listed in the
 * config. VIP users skip the ad and move on through gotoMain once the config call returns, whether
 * it succeeds or fails. Subclasses supply fetchAd, finishThis and goToMainActivity, and can
 * override the show* methods to add permissions to checkAndRequestPermission.
 */
package com.alviria.ctb.business.splash.cmy;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.union_test.toutiao.config.TTAdManagerHolder;
import com.alviria.common.base.BaseApplication;
import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.login.LoginActivity;
import com.alviria.ctb.business.login.PrivateActivity;
import com.alviria.ctb.business.login.UserAgreementActivity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.mine.data.MineRemoteDataSource;
import com.alviria.ctb.business.mine.data.entiy.ConfigEntity;
import com.alviria.ctb.util.UmHelper;
import com.alviria.helper.AppInfoHelper;
import com.alviria.helper.CustomClickableSpan;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;
import com.alviria.helper.ui.DeviceHelper;
import com.alviria.view.widget.dialog.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 冷启动启动页基类
 */
public abstract class BaseSplashMoreActivity extends Activity {

    /**
     * Set in showPrivateDialog and read by its own button handlers to dismiss it.
     */
    protected SimpleDialog mDialog;
    /**
     * Defaults to false; while it is true, gotoMain starts nothing.
     */
    protected boolean mFromApplication = false;

    /**
     * Passed to requestPermissions, and the permission results come back with this same code.
     */
    protected static final int REQUEST_CODE = 888888;

    /**
     * 同意隐私政策后的处理
     */
    protected void afterAgree() {
        // The ad request and the config request are both started here, one after the other.
        // Neither waits for the other.
        showAd();
        getConfig();
    }

    /**
     * 冷启动展示广告。
     */
    protected void showAd() {
        // VIP users never get fetchAd from here; they are moved on by the getConfig callbacks
        // instead.
        if (SharePreferenceUser.isBuyVip()) {
            return;
        }
        fetchAd();
    }

    /**
     * 获取配置信息
     */
    protected void getConfig() {
        // Both callbacks write preferences first and call gotoMain only for VIP users. A non-VIP
        // user is not navigated from here.
        remoteDataSource.getConfig(new BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<ConfigEntity> configNetEntity) {
                ConfigEntity entity = configNetEntity.getData();
                // With no data nothing is stored; VIP users still move on.
                if (entity == null) {
                    if (SharePreferenceUser.isBuyVip()) {
                        gotoMain();
                    }
                    return;
                }
                // Example: with auditVersionNew "1.2.0,1.3.0", installed version "1.3.0", and
                // auditChannelNew "alpha,beta" on channel "beta", both checks hit, so the audit
                // URLs are stored. If either check misses, the regular URLs are stored.
                if (hitVersion(entity) && hitChannel(entity)) {
                    SharePreferenceUtils.getInstance().put("sp_hd_map_url", entity.getAuditHdMapUrl());
                    SharePreferenceUtils.getInstance().put("sp_usually_map_url", entity.getAuditUsuallyMapUrl());
                } else {
                    SharePreferenceUtils.getInstance().put("sp_hd_map_url", entity.getHdMapUrl());
                    SharePreferenceUtils.getInstance().put("sp_usually_map_url", entity.getUsuallyMapUrl());
                }
                // Stored for any non-null entity, whichever map branch ran; the failure path
                // leaves this key untouched.
                SharePreferenceUtils.getInstance().put("sp_char_group_url", entity.getAddWechatGroupUrl());
                if (SharePreferenceUser.isBuyVip()) {
                    gotoMain();
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // On failure both map keys get fixed fallback URLs, so later reads still find a
                // value.
                SharePreferenceUtils.getInstance().put("sp_hd_map_url",
                        "https://images.tiles.example/hd_layer_style_mark_amap_4.json");
                SharePreferenceUtils.getInstance().put("sp_usually_map_url",
                        "https://images.tiles.example/tdt_1_4.json");

                if (SharePreferenceUser.isBuyVip()) {
                    gotoMain();
                }
            }
        });
    }

    /**
     * Splits auditChannelNew on commas and returns true on the first non-empty entry that,
     * lowercased, equals the current market channel. The channel itself is not lowercased, and
     * entries are not trimmed, so " beta" does not match "beta".
     */
    protected static boolean hitChannel(ConfigEntity entity) {
        if (StringUtil.isEmpty(entity.getAuditChannelNew())) {
            return false;
        }
        String[] temp = entity.getAuditChannelNew().split(",");
        // A value made only of commas, such as ",,", splits into an empty array and gives false.
        int length = temp == null ? 0 : temp.length;
        if (length == 0) {
            return false;
        }
        for (String str : temp) {
            if (StringUtil.isEmpty(str)) {
                continue;
            }
            if (str.toLowerCase().equals(DeviceHelper.getCurrentMarketChannel())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when a comma-separated entry of auditVersionNew exactly equals the
     * installed version name. The match is case-sensitive, and empty entries are skipped.
     */
    protected static boolean hitVersion(ConfigEntity entity) {
        if (StringUtil.isEmpty(entity.getAuditVersionNew())) {
            return false;
        }
        String[] temp = entity.getAuditVersionNew().split(",");
        int length = temp == null ? 0 : temp.length;
        if (length == 0) {
            return false;
        }
        for (String str : temp) {
            if (StringUtil.isEmpty(str)) {
                continue;
            }
            if (str.equals(AppInfoHelper.getVersionName(BaseApplication.getAppContext()))) {
                return true;
            }

        }

        return false;
    }
    /**
     * All three return false here, so checkAndRequestPermission asks for a permission only if a
     * subclass overrides its show* method to return true.
     */
    boolean showReadPhoneState() {
        return false;
    }
    boolean showWriteExternalState() {
        return false;
    }
    boolean showLocationState() {
        return false;
    }

    /**
     * Called from showAd for non-VIP users, and from checkAndRequestPermission when no permission
     * is needed.
     */
    abstract void fetchAd();

    /**
     * 检查并请求权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {

        // A permission is added only if its show* method returns true, its reject_permission_*
        // preference is not true, and it is not yet granted.
        List<String> neededPermissions = new ArrayList<>();

        if (showReadPhoneState() && SharePreferenceUtils.getInstance().getBoolean("reject_permission_read_phone_state", false) == false
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (showWriteExternalState() && SharePreferenceUtils.getInstance().getBoolean("reject_permission_write_external_storage", false) == false
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (showLocationState() && SharePreferenceUtils.getInstance().getBoolean("reject_permission_access_coarse_location", false) == false
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // With no permission to ask, the ad is fetched at once. Otherwise only the request is
        // made, and fetchAd is not called here.
        if (neededPermissions.size() == 0) {
            fetchAd();
        } else {
            String[] temp = new String[neededPermissions.size()];
            neededPermissions.toArray(temp);
            requestPermissions(temp, REQUEST_CODE);
        }
    }


    /**
     * Initialized when the activity is constructed, before any lifecycle call, although it is
     * declared below the methods that use it.
     */
    protected final MineRemoteDataSource remoteDataSource = new MineRemoteDataSource();

    /**
     * Called when the user declines the privacy dialog.
     */
    abstract void finishThis();

    abstract void goToMainActivity();

    /**
     * Despite the name, this starts LoginActivity, and it does so only when mFromApplication is
     * false.
     */
    protected void gotoMain() {
        if (!mFromApplication) {
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
        }
    }

    protected void showPrivateDialog() {

        // The text is built as spans so that the four agreement titles are tappable links inside
        // one description.
        mDialog = new SimpleDialog(this, new SimpleDialog.OnLoadSuccess() {
            @Override
            public void onSuccess() {
                SpannableStringBuilder desc = new SpannableStringBuilder();
                desc.append("请你务必审慎阅读，充分理解”隐私协议”和“用户协议”各条例各条款，包括但不限于：为了向你提供即时定位、内容分享等 服务，我们需要收集你的设备信息、操作 日志等个人信息。\n");
                desc.append("你可阅读");
                SpannableString userAgreement = new SpannableString("《用户协议》");
                // Each link is a fresh SpannableString given its spans before it is appended; the
                // builder carries those spans into desc.
                clickText(UserAgreementActivity.class, userAgreement);
                desc.append(userAgreement);
                desc.append("和");
                SpannableString privateAgreement = new SpannableString("《隐私协议》");
                clickText(PrivateActivity.class, privateAgreement);
                desc.append(privateAgreement);
                desc.append("了解详细信息。如你同意，请点击”同意“开始接受我们服务。\n\n 阅读完整版的");
                SpannableString userAgreementTemp = new SpannableString("《用户协议》");
                clickText(UserAgreementActivity.class, userAgreementTemp);
                desc.append(userAgreementTemp);
                desc.append("和");
                SpannableString privateAgreementTemp = new SpannableString("《隐私协议》");
                clickText(PrivateActivity.class, privateAgreementTemp);
                desc.append(privateAgreementTemp);

                mDialog.setDescription(desc);
                mDialog.setCancelButton("不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Declining stores nothing, and the subclass decides how to close.
                        finishThis();
                    }
                });
                mDialog.setTitleText("隐私协议和用户协议");
                mDialog.setConfirmButton("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consent is saved before the SDKs are initialized, and afterAgree runs
                        // only after the dialog is dismissed.
                        SharePreferenceUtils.getInstance().put("agree_privacy_agreement", true);
                        //初始化SDK
                        UmHelper.initUm(getBaseContext());
                        TTAdManagerHolder.init(getBaseContext());
                        mDialog.dismiss();
                        afterAgree();
                    }
                });
            }
        });
        // Back and outside taps cannot close it, so the user must pick one of the two buttons.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Turns the whole string into a link that opens activityClass, coloured with a fixed ARGB value.
     */
    private void clickText(Class activityClass,SpannableString spannableString){
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff18407d);
        // The click span opens activityClass from the base context, and it covers the whole string
        // from 0 to its length.
        spannableString.setSpan(new CustomClickableSpan(new CustomClickableSpan.OnClick() {
            @Override
            public void onClick() {
                Intent intent=new Intent(getBaseContext(),activityClass);
                startActivity(intent);
            }
        }), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The colour covers the same range, but with exclusive bounds, so text inserted at either
        // edge is not coloured.
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
