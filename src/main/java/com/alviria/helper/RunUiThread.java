/*
 * Posts a runnable to the main thread, now or after a delay, and returns a handle whose cancel
 * drops it if it has not yet run.
 */
package com.alviria.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程中运行
 */

public class RunUiThread {
    public static Message run(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
        return new Message(handler);
    }

    public static Message run(Runnable runnable, long delayMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMillis);
        return new Message(handler);
    }


    public static class Message{
        private Handler mHandler;
        public Message(Handler handler) {
            this.mHandler = handler;
        }

        /**
         * Each run call creates its own Handler, so clearing all of that handler's callbacks
         * affects only the runnable posted through it.
         */
        public void cancel(){
            if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        }
    }
}
