/* Stand-in for Umeng share and sign-in (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 一次分享。open 弹出分享面板（一个对话框）：标题、图片预览和显示列表里每个平台一项。
 * 选中一项时面板关闭，向回调先报 onStart 再报 onResult；替身不真的发到微信。
 */
public class ShareAction {
    private final Activity mActivity;
    private UMImage mImage;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout board = new LinearLayout(mActivity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(Color.parseColor("#333333"));
        int pad = dp(16);
        board.setPadding(pad, pad, pad, pad);

        if (config.getTitleText() != null) {
            TextView title = new TextView(mActivity);
            title.setText(config.getTitleText());
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setGravity(Gravity.CENTER);
            board.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View indicator = new View(mActivity);
        indicator.setBackgroundColor(config.getIndicatorColor());
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(dp(24), dp(2));
        indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
        indicatorParams.topMargin = dp(8);
        board.addView(indicator, indicatorParams);

        if (mImage != null) {
            ImageView preview = new ImageView(mActivity);
            preview.setImageResource(mImage.getResId());
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(dp(96), dp(96));
            previewParams.gravity = Gravity.CENTER_HORIZONTAL;
            previewParams.topMargin = dp(12);
            board.addView(preview, previewParams);
        }

        for (final SHARE_MEDIA platform : mDisplayList) {
            TextView item = new TextView(mActivity);
            item.setText(nameOf(platform));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, dp(12), 0, dp(12));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Every choice ends in onStart then onResult and never in onError or onCancel,
                    // while Umeng's share reports those when sending fails or the user backs out.
                    if (mCallback != null) {
                        mCallback.onStart(platform);
                        mCallback.onResult(platform);
                    }
                }
            });
            board.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(board);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static String nameOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return platform.name();
        }
    }

    private int dp(int value) {
        return Math.round(value * mActivity.getResources().getDisplayMetrics().density);
    }
}
