/*
 * Builds the personal tab: it shows the stored user's avatar, nickname, masked phone and app
 * version, and routes taps to logout, calling, about, tutorials and settings. On view creation it
 * makes a MinePresenter over a MineRemoteDataSource and requests the remote config, whose answer
 * comes back through getConfigSuccess to hide the contact row or post a forced-update event.
 * Whether calling is allowed is decided once from the time of day and shared by the row's
 * background and call(). Calls go through an EasyPermissions request whose code 100 ties the
 * request to onPermissionsGranted.
 */
package com.alviria.ctb.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.ctb.base.AppBaseFragment;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.mine.data.MineRemoteDataSource;
import com.alviria.ctb.business.mine.data.entiy.ConfigEntity;
import com.alviria.ctb.business.setting.SettingActivity;
import com.alviria.ctb.business.teach.TeachListActivity;
import com.alviria.helper.AppInfoHelper;
import com.alviria.helper.EventConstant;
import com.alviria.helper.TimeUtil;
import com.alviria.helper.image.ImageLoadUtils;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;
import com.alviria.view.widget.ToastUtil;
import com.alviria.view.widget.dialog.SimpleDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends AppBaseFragment implements View.OnClickListener, MineContract.View, EasyPermissions.PermissionCallbacks {
    private ImageView mHead;
    private TextView mLoginOut;
    private TextView mName;
    private TextView mPhone;
    private ImageView mWechat;
    private ConstraintLayout mCallPhoneLayout;//联系我们
    private ConstraintLayout mAboutMe;//关于我们
    private TextView mVersionText;//版本号
    private ConstraintLayout mVersionLayout;//版本控件
    private ConstraintLayout mTeachLayout;//教程
    private ConstraintLayout mSettingLayout;//设置

    private SimpleDialog mDialog;
    /**
     * Set in onCreateView from the 10:30 to 22:30 window; read by initCallLayout and call().
     */
    private boolean mIsShowCall = false;
    private MineContract.Presenter mPresenter;

    public static MineFragment instance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, and the presenter and config request below
        // are skipped as well.
        if (container == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_mine, container, false);

        mPresenter = new MinePresenter(this, new MineRemoteDataSource());
        // Each view creation builds a fresh presenter and fetches the config again.
        mPresenter.getConfig();

        mLoginOut = root.findViewById(R.id.loginOut);
        mHead = root.findViewById(R.id.head);
        mName = root.findViewById(R.id.name);
        mPhone = root.findViewById(R.id.phone);
        mWechat = root.findViewById(R.id.wechat_group);
        mCallPhoneLayout = root.findViewById(R.id.call_phone_layout);
        mAboutMe = root.findViewById(R.id.about_me_layout);
        mVersionText = root.findViewById(R.id.version_text);
        mVersionLayout = root.findViewById(R.id.version_layout);
        mTeachLayout = root.findViewById(R.id.teach_layout);
        mSettingLayout = root.findViewById(R.id.setting_layout);
        mLoginOut.setOnClickListener(this);
        mCallPhoneLayout.setOnClickListener(this);
        mAboutMe.setOnClickListener(this);
        mVersionLayout.setOnClickListener(this);
        mTeachLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);

        // Evaluated only here, so the call window is fixed at the moment the view is created and
        // does not change while the fragment stays on screen.
        mIsShowCall = TimeUtil.betweenTime("10:30", "22:30");
        initCallLayout();
        return root;
    }

    /**
     * 初始化
     */
    private void initData() {
        // The user is read from preferences on every call, so each resume picks up changes saved
        // elsewhere.
        UserEntity user = SharePreferenceUser.getUser();
        ImageLoadUtils.loadImageView(mContext, user.getHeadImageUrl(), mHead, 1000);
        mName.setText(user.getNickname());
        // Only an 11-character number is masked and shown, e.g. 12345678901 becomes 123****8901
        // (first three plus last four); otherwise the phone text is left as it was.
        if(!StringUtil.isEmpty(user.getPhone()) && user.getPhone().length() == 11) {
            String phone = user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7, 11);
            mPhone.setText(phone);
        }
        mVersionText.setText(AppInfoHelper.getVersionName(mContext));
    }

    private void initCallLayout() {
        if(!mIsShowCall) {
            // Outside the call window the row gets the alternate background; inside it, the main
            // one.
            mCallPhoneLayout.setBackgroundResource(R.drawable.corners_back_ground_97cfa9_100dp);
        }else {
            mCallPhoneLayout.setBackgroundResource(R.drawable.ui_corners_back_ground_main_100dp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps profile and version current after returning from other
        // activities.
        initData();
    }

    @Override
    public void onClick(android.view.View v) {
        if(v == mLoginOut) {//退出登录
            // A new dialog is created on each tap; its title and buttons are set only inside the
            // OnLoadSuccess callback, not right after construction.
            mDialog = new SimpleDialog(mContext, new SimpleDialog.OnLoadSuccess() {
                @Override
                public void onSuccess() {
                    mDialog.setTitleText("确定要退出登录吗？");
                    mDialog.setConfirmButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The agreement flag is cleared before LOGIN_OUT_EVENT is posted, so
                            // anything reacting to the event already sees it as false.
                            SharePreferenceUtils.getInstance().put("agree_privacy_agreement", false);
                            EventBusUtil.sendEvent(new Event<String>(EventConstant.LOGIN_OUT_EVENT));
                        }
                    });
                    mDialog.setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.hide();
                        }
                    });
                }
            });
            mDialog.show();
        }else if(v == mCallPhoneLayout) {//拨打电话
            // ACTION_CALL in call() needs CALL_PHONE; when it is missing the request goes out with
            // code 100, and call() runs later from onPermissionsGranted once granted.
            if(!EasyPermissions.hasPermissions(mContext, "android.permission.CALL_PHONE")) {
                EasyPermissions
                        .requestPermissions(this, "需要拨打电话的权限", 100, "android.permission.CALL_PHONE");
            }else {
                call();
            }
            // Tracked on every tap, whether or not the permission is held or a call is placed.
            track("mine_call_me");
        }else if(v == mAboutMe) {//关于我们
            gotoAboutMe();
            track("mine_about_me");
        }else if(v == mVersionLayout) {//版本号
            ToastUtil.showShort("当前版本是：" + AppInfoHelper.getVersionName(mContext));
        }else if(v == mTeachLayout) {//教程
            startActivity(TeachListActivity.createIntent(getContext()));
        }else if(v == mSettingLayout) {//设置
            startActivity(SettingActivity.createIntent(getContext()));
        }
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        // Replaces the presenter created in onCreateView.
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void getConfigSuccess(ConfigEntity entity) {
        //不显示联系方式
        if("0".equals(entity.getShowContactDetails())) {
            mCallPhoneLayout.setVisibility(View.GONE);
        }
        //强制升级
        if("0".equals(entity.getMandatoryUpdateFreeVersion())) {
            EventBusUtil.sendEvent(new Event<String>(EventConstant.MANDATORY_UPDATE));
        }
    }

    /**
     * 拨打电话
     */
    private void call() {
        // Outside the call window a toast is shown instead, even right after the permission was
        // granted.
        if (!mIsShowCall) {
            ToastUtil.showShort(R.string.call_time);
            return;
        }
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE is checked first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:12345678900"));
        startActivity(intent);
    }

    /**
     * 关于我们
     */
    private void gotoAboutMe() {
        startActivity(new Intent(getContext(), AboutActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what routes the result to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Matches the code 100 passed to requestPermissions in onClick.
        if(requestCode == 100) {//拨打电话
            call();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
