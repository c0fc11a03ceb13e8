/*
 * Contract for a title bar with a text title, a left image button and a right area holding an
 * image and a text. Clicks are reported through the two nested listener interfaces.
 */
package com.alviria.common.base.operation;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public interface ITitleOperation {
    /**
     * Description :设置标题的名字
     */
    void setTitleName(String title);

    /**
     * Description :添加右边的图标按钮
     */
    void addRightImage(@DrawableRes int drawableId);

    /**
     * Description :添加右边文字按钮
     */
    void addRightText(String text);

    /**
     * Description :左边图标按钮被点击事件接口
     */
    void setLeftImageClick(ITitleLeftClick listener);


    interface ITitleLeftClick {
        void titleLeftClick();
    }

    /**
     * Description :右边整体布局被点击事件
     */
    void setRightLayoutClick(IRightLayoutClick listener);

    /***
     @see TitleOperation#mRightLayout
     */

    interface IRightLayoutClick {
        void rightLayoutClick();
    }

    /**
     * In TitleOperation, the bar's root view has no parent until this is called, so nothing is
     * displayed before then.
     */
    void addParent(ViewGroup parentLayout);

    /**
     * Exposes the right-side views for styling beyond what the setters cover.
     */
    ImageView getRightImage();

    TextView getRightText();
}
