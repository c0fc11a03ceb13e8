/*
 * Settings screen with back, log-off and notification controls. Log-off goes through a
 * confirmation dialog to SettingPresenter, which calls the server through SettingRemoteDataSource
 * and answers through LogOffSuccess. The notification checkbox only mirrors whether notifications
 * are enabled: its state is refreshed in onResume, and a tap hands off to
 * NotificationUtil.startNotice instead of toggling it.
 */
package com.alviria.ctb.business.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.keepalive.util.NotificationUtil;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.setting.data.SettingRemoteDataSource;
import com.alviria.helper.EventConstant;
import com.alviria.view.widget.dialog.SimpleDialog;

/**
 * 设置
 */
public class SettingActivity extends AppBaseActivity implements View.OnClickListener,
        SettingContract.View {

    /**
     * Created in onCreate, but setPresenter can replace it, and logOff is called on whichever one
     * is set last.
     */
    private SettingContract.Presenter mPresenter;
    /**
     * Rebuilt on every log-off tap; the dialog's own button handlers read this field to dismiss
     * it.
     */
    private SimpleDialog mDialog;

    private ConstraintLayout mLogOff;
    private ImageView mBackImage;
    private CheckBox mCheckBox;

    /**
     * Plain intent with no extras; the screen needs no input.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Assigned directly here, not through setPresenter.
        mPresenter = new SettingPresenter(this, new SettingRemoteDataSource());

        mLogOff = findViewById(R.id.log_off_layout);
        mBackImage=findViewById(R.id.back_image);
        mCheckBox =findViewById(R.id.notify_radio_button);

        mLogOff.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);


        // Returning true consumes every touch, so the CheckBox neither toggles itself nor fires
        // its click listener. Only the finger-up event opens NotificationUtil.startNotice.
        mCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    NotificationUtil.startNotice(SettingActivity.this.getContext());
                }
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a change made while away from this screen shows up when the
        // user comes back.
        if (NotificationUtil.isNotificationEnabled(getContext())) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views, and they are told apart by reference.
        if (v == mLogOff) {
            showLogOffDialog();
        } else if (v==mBackImage){
            finish();
        } else if (v==mCheckBox) {

        }
    }

    private void showLogOffDialog() {

        // Title, description and buttons are applied inside the OnLoadSuccess callback passed to
        // SimpleDialog.
        mDialog = new SimpleDialog(getContext(), new SimpleDialog.OnLoadSuccess() {
            @Override
            public void onSuccess() {
                mDialog.setDescription("注销后会清除您的所有用户信息，包括微信登录信息、绑定手机信息、存储地块信息，并且无法恢复，请谨慎操作!");
                mDialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.setTitleText("确定要注销账户吗？");

                mDialog.setConfirmButton("注销账户", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id comes from the stored user. The dialog is dismissed right
                        // away, without waiting for the request, and the result arrives only
                        // through LogOffSuccess.
                        UserEntity userEntity = SharePreferenceUser.getUser();
                        mPresenter.logOff(userEntity.getUserId());
                        mDialog.dismiss();
                    }
                });
            }
        }
        );
        // Back or an outside tap can close this dialog without logging off.
        mDialog.setCancelable(true);
        mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Called after the log-off request succeeds. LOGIN_OUT_EVENT is posted on the event bus before
     * this screen finishes.
     */
    @Override
    public void LogOffSuccess() {
        EventBusUtil.sendEvent(new Event<>(EventConstant.LOGIN_OUT_EVENT));
        finish();
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * showMessage, showLoading and hideLoading have empty bodies, so nothing is shown while the
     * request runs.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
