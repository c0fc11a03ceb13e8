/*
 * Keeps the audit-address state and the Hangzhou hit flag in shared preferences under keys from
 * Const, so they survive restarts.
 */
package com.alviria.helper.audit;

import com.alviria.helper.Const;
import com.alviria.helper.preference.SharePreferenceUtils;

/**
 * 审核地址状态: 0 未定(默认), 1 定位城市在审核名单内, 2 不在名单内.
 */
public class AuditHelper {

    public static int getStateAuditAddress() {
        // Reads 0 until setStateAuditAddress has stored a value.
        return SharePreferenceUtils.getInstance().getInt(Const.SP_STATE_AUDIT_ADDRESS, 0);
    }

    public static void setStateAuditAddress(int state) {
        SharePreferenceUtils.getInstance().put(Const.SP_STATE_AUDIT_ADDRESS, state);
    }

    public static void setStateAuditHangZhou(boolean hit) {
        SharePreferenceUtils.getInstance().put(Const.SP_STATE_AUDIT_ADDRESS_HZ, hit);
    }

    /**
     * Nothing stores this state, so it is always false.
     */
    public static boolean getStateAuditNanJing() {
        return false;
    }
}
