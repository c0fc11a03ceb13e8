/*
 * Shows toasts with the application context from any thread. Every public method goes through
 * show, which shows the toast at once on the main thread and otherwise posts it to a handler on
 * the main looper.
 */
package com.alviria.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.alviria.helper.ApplicationUtil;

/**
 * Toast 工具类: shown with the application context, on the main thread.
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId) {
        // getText keeps any styling in the string resource.
        show(ApplicationUtil.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * A null text (a failure without a message) shows nothing.
     */
    public static void showToast(CharSequence text) {
        if (text == null) {
            return;
        }
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int duration) {
        // A toast made on a thread without a looper throws, so other threads hand the work to the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ApplicationUtil.getContext(), text, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ApplicationUtil.getContext(), text, duration).show();
                }
            });
        }
    }
}
