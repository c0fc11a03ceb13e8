/*
 * Returns the app's private internal files directory from the application context.
 */
package com.alviria.helper.file;

import com.alviria.common.base.BaseApplication;

import java.io.File;

/**
 * 存储路径工具类
 */
public class StorageUtils {

    public static File getStorage() {
        return BaseApplication.getAppContext().getFilesDir();
    }
}
