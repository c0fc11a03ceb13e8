/* Stand-in for Umeng share and sign-in (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The stand-in's WeChat: whether it is installed, how a sign-in ends and the profile it gives,
 * read afresh from a properties file (UTF-8) on every use. The file is
 * stubs/umeng/wechat-account.properties under the working directory, or the path in the system
 * property {@value #PATH_PROPERTY}. Keys starting with "stand_in." steer the stand-in; every
 * other key is a field of the profile map.
 */
class WeChatAccount {
    static final String PATH_PROPERTY = "umeng.wechat.account";
    static final String DEFAULT_PATH = "stubs/umeng/wechat-account.properties";

    private static final String CONTROL_PREFIX = "stand_in.";
    /** true / false: whether WeChat is installed; true when absent */
    private static final String KEY_INSTALLED = "stand_in.installed";
    /** complete / error / cancel: how a sign-in ends; complete when absent */
    private static final String KEY_RESULT = "stand_in.result";
    /** the message of the error a sign-in reports with result=error */
    private static final String KEY_ERROR_MESSAGE = "stand_in.error_message";

    static final String RESULT_COMPLETE = "complete";
    static final String RESULT_ERROR = "error";
    static final String RESULT_CANCEL = "cancel";

    private final Properties mProperties;
    private final String mLoadError;

    private WeChatAccount(Properties properties, String loadError) {
        mProperties = properties;
        mLoadError = loadError;
    }

    static WeChatAccount load() {
        File file = new File(System.getProperty(PATH_PROPERTY, DEFAULT_PATH));
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
            return new WeChatAccount(properties, null);
        } catch (IOException e) {
            return new WeChatAccount(properties, "读取微信账号设置失败: " + file.getAbsolutePath());
        }
    }

    boolean isInstalled() {
        return !"false".equalsIgnoreCase(mProperties.getProperty(KEY_INSTALLED, "true").trim());
    }

    /**
     * complete, error or cancel; error when the file could not be read.
     */
    String getResult() {
        if (mLoadError != null) {
            return RESULT_ERROR;
        }
        return mProperties.getProperty(KEY_RESULT, RESULT_COMPLETE).trim().toLowerCase();
    }

    String getErrorMessage() {
        if (mLoadError != null) {
            return mLoadError;
        }
        return mProperties.getProperty(KEY_ERROR_MESSAGE, "授权失败");
    }

    Map<String, String> getProfile() {
        Map<String, String> profile = new HashMap<>();
        for (String key : mProperties.stringPropertyNames()) {
            if (!key.startsWith(CONTROL_PREFIX)) {
                profile.put(key, mProperties.getProperty(key));
            }
        }
        return profile;
    }
}
