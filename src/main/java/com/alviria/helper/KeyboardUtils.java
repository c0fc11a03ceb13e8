/*
 * Shows, hides and watches the soft keyboard. Watching attaches one layout listener to an
 * activity's decor view and keeps it in a map, so unregisterKeyboard can detach that same
 * listener. Every watched activity writes its latest result into one shared flag.
 */
package com.alviria.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {
    /**
     * Weak keys let an activity that is no longer referenced elsewhere drop out of the map.
     */
    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> sListeners = new WeakHashMap<>();
    /**
     * One flag for all activities: it holds whatever the last layout pass of any watched activity
     * computed.
     */
    private static boolean sKeyboardShowing;

    /**
     * Tracks whether the soft keyboard is up: it is when the visible window height is more than
     * thresholdPx below the root view's height. One listener per activity.
     */
    public static void registerKeyboard(Activity activity, final int thresholdPx) {
        if (activity == null || sListeners.containsKey(activity)) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Example: a 2000px root whose visible frame ends at 1200 gives 800, so the
                // keyboard counts as shown for any threshold below 800.
                sKeyboardShowing = root.getHeight() - visible.bottom > thresholdPx;
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        sListeners.put(activity, listener);
    }

    public static void unregisterKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // For an activity that was never registered this returns null and nothing is detached.
        ViewTreeObserver.OnGlobalLayoutListener listener = sListeners.remove(activity);
        if (listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Made focusable first so requestFocus can succeed and the input method has a view to
        // attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token needed to hide the
        // keyboard.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
