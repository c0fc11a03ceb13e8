/*
 * Extends ViewPager so that one flag switches user swiping. While mNoScroll is false, touches are
 * neither intercepted nor handled, so pages change only from code. Calling setNoScroll(true)
 * restores normal swiping.
 */
package com.alviria.ctb.business.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MainViewPager extends ViewPager {

    /**
     * Starts as false, so swiping stays off until setNoScroll(true) is called.
     */
    private boolean mNoScroll = false;

    public MainViewPager(@NonNull Context context) {
        super(context);
    }

    public MainViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.mNoScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unhandled by the pager, so it does not drag pages.
        if (!mNoScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mNoScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
