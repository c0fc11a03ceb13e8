/*
 * Puts images into ImageViews from drawable resources or URLs. Resources are decoded on the
 * calling thread. URLs go through one shared OkHttp client whose callback thread decodes the body.
 * The result is then posted to the main looper, where setRounded applies the optional corner
 * radius.
 */
package com.alviria.helper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alviria.helper.log.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片加载: resource images with rounded corners, remote images fetched off the main thread.
 */
public class ImageLoadUtils {
    private static final String TAG = "ImageLoadUtils";
    /**
     * One client shared by all loads, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void loadImageView(Context context, @DrawableRes int resId, ImageView imageView, int radiusPx) {
        // Decoded on the calling thread at full size.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            // Not a bitmap (e.g. an XML drawable): shown as it is.
            imageView.setImageResource(resId);
            return;
        }
        setRounded(context, imageView, bitmap, radiusPx);
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        loadImageView(context, url, imageView, 0);
    }

    /**
     * A null or empty url leaves the view as it is.
     */
    public static void loadImageView(final Context context, String url, final ImageView imageView, final int radiusPx) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Request request;
        try {
            // OkHttp rejects a malformed or non-http url here with IllegalArgumentException, which
            // is logged instead of thrown.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "bad image url " + url);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error(TAG, "load " + call.request().url() + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A non-2xx reply, or a body that doesn't decode as an image, leaves the bitmap
                // null.
                final Bitmap bitmap = response.isSuccessful() && body != null
                        ? BitmapFactory.decodeStream(body.byteStream()) : null;
                // Closed once decoding is done, because the bitmap no longer needs the stream.
                response.close();
                if (bitmap == null) {
                    LogUtil.error(TAG, "no image at " + call.request().url());
                    return;
                }
                // The callback runs off the main thread, so the view is only touched inside this
                // posted task.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setRounded(context, imageView, bitmap, radiusPx);
                    }
                });
            }
        });
    }

    private static void setRounded(Context context, ImageView imageView, Bitmap bitmap, int radiusPx) {
        // A radius of 0 or less shows the bitmap with square corners.
        if (radiusPx <= 0) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radiusPx);
        imageView.setImageDrawable(drawable);
    }
}
