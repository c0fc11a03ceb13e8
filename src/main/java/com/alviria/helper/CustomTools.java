/*
 * Static helpers for three jobs: making the status bar transparent by API level; saving a bitmap
 * as a JPEG under a folder on external storage and registering it with the media gallery; and
 * normalizing URLs. appendParameters2Url first runs correctUrlFormat, then adds each non-empty,
 * not-yet-present parameter to the query string.
 */
package com.alviria.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * @Description: 定制化 -- 一般是硬编码
 */
public class CustomTools {

    /**
     * 设置状态栏为透明色，（可实现沉浸式）
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, content is laid out behind the status bar, and then the bar
            // itself is colored transparent.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // On KitKat, the translucent-status flag is ORed into the existing window flags so
            // other flags are kept.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
    }


    /**
     * @Description: 方法用来保存图片到SD卡
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (null == bmp) {
            return;
        }
        // The folder name comes from AppConstants.FILE_ROOT_NAME under the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory(), AppConstants.FILE_ROOT_NAME);
        if (!appDir.exists()) {
            // mkdir creates only the last path level, and its result is not checked.
            appDir.mkdir();
        }
        // The name is the current millisecond time, so two saves in the same millisecond would use
        // the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 100. A failure is only printed, and the gallery steps below still
            // run.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // Registers the image with MediaStore, using fileName as its title and no description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }


    /**
     * @param targetUrl                 目标url
     * @param parametersMap 要追加到url上的参数集合，已存在的参数不会重复追加
     * @return 追加参数后的url
     */
    public static String appendParameters2Url(String targetUrl, Map<String, String> parametersMap) {
        String ret = correctUrlFormat(targetUrl);
        if (ret == null || ret.isEmpty()) {
            return ret;
        }
        if (parametersMap == null || parametersMap.isEmpty()) {
            return ret;
        }
        for (String s : parametersMap.keySet()) {
            String value = parametersMap.get(s);
            // Null or empty values are skipped, so their keys never appear in the URL.
            if (value == null || value.length() == 0) {
                continue;
            }
            // Only the value is URI-encoded; the key is inserted as given.
            value = Uri.encode(value);
            // A key already present after "?" or "&" is left as it is, so existing parameters are
            // never overwritten.
            if (ret.contains("?" + s + "=") || ret.contains("&" + s + "=")) {
                continue;
            }
            if (ret.contains("?")) {
                ret += "&" + s + "=" + value;
            } else if (-1 == ret.indexOf('/', 8)) {
                ret += "/?" + s + "=" + value;
            } else if (ret.indexOf('/', 8) == ret.length() - 1) {
                ret += "?" + s + "=" + value;
            } else if (ret.endsWith("/")) {
                ret = ret.substring(0, ret.length() - 1) + "?" + s + "=" + value;
            } else {
                ret += "?" + s + "=" + value;
            }
        }
        return ret;
    }

    /**
     * 把url转换为正确的格式，返回给客户端加载
     *
     * @param targetUrl 原始url
     * @return 修正后的url
     */
    public static String correctUrlFormat(String targetUrl) {
        String tmp = targetUrl;
        if (tmp == null || tmp.isEmpty()) {
            return tmp;
        }
        if (tmp.indexOf(':') == 0) {
            tmp = "http" + tmp.trim();
        } else if (-1 == tmp.indexOf(':')) {
            tmp = "http://" + tmp.trim();
        } else {
            tmp = tmp.trim();
        }
        return tmp;
    }
}
