/* Stand-in for Umeng share and sign-in (not served by any registry): only the members this app calls. */
package com.umeng.socialize.shareboard;

/**
 * 分享面板的样式
 */
public class ShareBoardConfig {
    private String mTitleText;
    private int mIndicatorColor = 0xFFFFFFFF;

    public void setTitleText(String titleText) {
        mTitleText = titleText;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }
}
