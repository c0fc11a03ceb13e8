/*
 * Shows the about page: it loads a group image from the URL that MinePresenter saved under the
 * preference key sp_char_group_url, closes on the back arrow, and opens the privacy policy or user
 * agreement screen when their texts are tapped. The two text views are kept as fields so the
 * shared click handler can tell them apart.
 */
package com.alviria.ctb.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.cmy.R;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.ctb.business.login.PrivateActivity;
import com.alviria.ctb.business.login.UserAgreementActivity;
import com.alviria.helper.image.ImageLoadUtils;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;

public class AboutActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView mPrivateText;//隐私政策
    private TextView mUserAgreementText;//用户协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        ImageView image = findViewById(R.id.wechat_group);
        String url = SharePreferenceUtils.getInstance().getString("sp_char_group_url");
        // With no saved URL (config not fetched yet, or an empty value), no load is started and
        // the image view keeps whatever the layout gives it.
        if(!StringUtil.isEmpty(url)) {
            ImageLoadUtils.loadImageView(getContext(), url, image);
        }
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPrivateText = findViewById(R.id.private_text);
        mUserAgreementText = findViewById(R.id.user_agreement);
        mPrivateText.setOnClickListener(this);
        mUserAgreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by reference against the two stored views; a click from any other view does
        // nothing.
        if(v == mPrivateText) {
            startActivity(new Intent(getContext(), PrivateActivity.class));
        }else if(v == mUserAgreementText) {
            startActivity(new Intent(getContext(), UserAgreementActivity.class));
        }
    }
}
