/* Stand-in for Umeng share and sign-in (not served by any registry): only the members this app calls. */
package com.umeng.socialize.media;

import android.content.Context;

import androidx.annotation.DrawableRes;

/**
 * 要分享的图片
 */
public class UMImage {
    private final int mResId;

    public UMImage(Context context, @DrawableRes int resId) {
        mResId = resId;
    }

    /**
     * The drawable resource of the picture, for the share board's preview.
     */
    public int getResId() {
        return mResId;
    }
}
