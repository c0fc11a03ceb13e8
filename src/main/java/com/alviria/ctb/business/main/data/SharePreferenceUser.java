/*
 * Keeps the signed-in user as one object stored in preferences under "user_entity". Every getter
 * reads that object afresh, and each update writes the whole object back. Login state comes from a
 * non-empty auth token. Logging out stores an empty UserEntity in place of the key's value.
 */
package com.alviria.ctb.business.main.data;

import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.helper.JsonParseUtil;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;

public class SharePreferenceUser {

    /**
     * Never returns null. A missing stored object yields a new empty UserEntity, so callers can
     * chain getters on the result directly.
     */
    public static UserEntity getUser() {
        UserEntity userEntity = SharePreferenceUtils.getInstance().getObject("user_entity", UserEntity.class);
        if (userEntity == null) {
            return new UserEntity();
        }

        return userEntity;
    }

    public static String getLoginUser() {
        if (isLogin()) {
            return JsonParseUtil.modeToJson(getUser());
        }
        return "";
    }

    public static boolean isLogin() {
        return !StringUtil.isEmpty(getUser().getAuthToken());
    }

    public static String getAuthToken() {
        return getUser().getAuthToken();
    }

    public static void updateUser(UserEntity userEntity) {
        SharePreferenceUtils.getInstance().put("user_entity", userEntity);
    }

    /**
     * Reads, changes and writes the whole stored user, so every other field keeps its stored
     * value.
     */
    public static void updatePhone(String phone) {
        UserEntity user = getUser();
        user.setPhone(phone);
        updateUser(user);
    }

    public static boolean isBindPhone() {
        return !StringUtil.isEmpty(getUser().getPhone());
    }

    public static void loginOut() {
        SharePreferenceUtils.getInstance().put("user_entity", new UserEntity());
    }

    public static boolean isBuyVip() {
        return false;
    }
}
