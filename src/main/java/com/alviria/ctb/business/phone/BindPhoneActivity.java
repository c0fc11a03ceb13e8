package com.alviria.ctb.business.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.cmy.R;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.ctb.business.phone.data.BindPhoneRemoteDataSource;
import com.alviria.ctb.business.splash.cmy.SplashMoreActivity;
import com.alviria.helper.PhoneFormatCheckUtils;
import com.alviria.view.widget.ToastUtil;

/**
 * Screen where the user enters a phone number to bind. On success it opens SplashMoreActivity and
 * finishes itself, so Back does not come here again.
 */
public class BindPhoneActivity extends AppBaseActivity implements View.OnClickListener, BindPhoneContract.MainView {

    private EditText mPhoneEditText;
    private TextView mBingPhone;
    private ImageView mClean;
    private BindPhoneContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built directly here. A later setPresenter call replaces it.
        super.onCreate(savedInstanceState);
        // The creation of a presenter.
        mPresenter = new BindPhonePresenter(this, new BindPhoneRemoteDataSource());
        setContentView(R.layout.activity_bind_phone);
        // Views bind.
        mPhoneEditText = findViewById(R.id.phone_edit);
        mBingPhone = findViewById(R.id.bing_phone);
        mClean = findViewById(R.id.clean);
        // The listener for views.
        mClean.setOnClickListener(this);
        mBingPhone.setOnClickListener(this);
        // After setOnClickListener, which makes the view clickable again.
        mBingPhone.setClickable(false);
        // The watcher runs on every edit and toggles the bind button's clickability and
        // background. Exactly 11 characters enables it; any other length disables it. It counts
        // characters, not digits, so onClick checks the format again.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入满 11 位才可点击绑定
                if (s.length() == 11) {
                    mBingPhone.setClickable(true);
                    mBingPhone.setBackgroundResource(R.drawable.corners_back_ground_main_100dp);
                } else {
                    mBingPhone.setClickable(false);
                    mBingPhone.setBackgroundResource(R.drawable.corners_back_ground_97cfa9_100dp);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Stores the presenter.
     *
     * @param presenter The p instance in the presenter layer
     */
    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        // Replaces the presenter created in onCreate.
        mPresenter = presenter;
    }

    /**
     * When data loading, this method will be called.
     * Normally to show the loading view.
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * When data loading completion, this method will be called.
     * Normally to hide the loading view.
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * When there is some message should be shown,
     * this method will be called.
     *
     * @param message The content of message.
     */
    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void success() {
        // Through the splash the stored, bound user goes on to the main screen. finish() removes
        // this screen from the back stack.
        startActivity(SplashMoreActivity.createIntent(this, false));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so only these two fields trigger actions.
        if (v == mBingPhone) {
            String phone = mPhoneEditText.getText().toString();
            // The length rule alone is not enough. No request is sent unless isChinaPhoneLegal
            // accepts the text; otherwise a long toast is shown.
            if (PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                mPresenter.bindPhone(phone);
            } else {
                ToastUtil.showLong("手机号不正确，请添写正确的手机号");
            }
        } else if (v == mClean) {
            // setText("") also fires the watcher with length 0, which already disables the button.
            // The next two lines repeat that state explicitly.
            mPhoneEditText.setText("");
            mBingPhone.setBackgroundResource(R.drawable.corners_back_ground_97cfa9_100dp);
            mBingPhone.setClickable(false);
        }
    }
}
