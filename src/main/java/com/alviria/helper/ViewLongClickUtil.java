/*
 * Replaces a view's touch handling with a hold timer. Pressing posts the listener on the given
 * handler after the hold time; lifting or cancelling removes the pending run.
 */
package com.alviria.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 长按工具类: the listener runs once the view has been held for holdMillis; a shorter touch does
 * nothing.
 */
public class ViewLongClickUtil {

    @SuppressLint("ClickableViewAccessibility")
    public static void setLongClick(final Handler handler, final View view, final long holdMillis,
                                    final View.OnLongClickListener listener) {
        final Runnable longClick = new Runnable() {
            @Override
            public void run() {
                listener.onLongClick(view);
            }
        };
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clearing first keeps only one pending run per press.
                        handler.removeCallbacks(longClick);
                        handler.postDelayed(longClick, holdMillis);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(longClick);
                        break;
                    default:
                        break;
                }
                // Every event is consumed, so the view's own click and long-click handling never
                // run; moving the finger off the view does not cancel the hold.
                return true;
            }
        });
    }
}
