/*
 * Clickable text span that forwards a click to an optional callback and draws the text without an
 * underline.
 */
package com.alviria.helper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class CustomClickableSpan  extends ClickableSpan {
    //重点！！文本点击事件监听
    public interface OnClick{
        void onClick() ;
    }


    private OnClick onClick;
    /**
     * Leaves onClick null, so clicks on this span do nothing.
     */
    public CustomClickableSpan() {
        super();
    }
    public CustomClickableSpan(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if(onClick!=null){
            onClick.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the framework's link color is not applied; only the underline is
        // turned off.
        ds.setUnderlineText(false);
    }
}
