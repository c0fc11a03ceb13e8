/* Stand-in for hjq Toast (com.hjq:toast, not served by any registry): only the members this app calls. */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a plain Toast on the main thread. Nothing calls init, so the application is looked up
 * from the running ActivityThread.
 */
public final class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * hjq Toast throws IllegalStateException before init; here the application is found by
     * reflection, and nothing shows if that fails.
     */
    public static void show(final CharSequence text) {
        final Application application = application();
        if (application == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sHandler.post(show);
        }
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
