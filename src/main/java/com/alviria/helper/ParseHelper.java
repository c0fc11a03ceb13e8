/*
 * Turns a string into a long, returning 0 for text StringUtil treats as empty and for text
 * Long.parseLong rejects, such as "12a", after logging the error.
 */
package com.alviria.helper;

import com.alviria.helper.log.LogUtil;
import com.alviria.helper.string.StringUtil;

public class ParseHelper {
    private static final String TAG = "ParseHelper";

    public static long parseLong(String value) {
        if (StringUtil.isEmpty(value)) {
            return 0;
        }

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            LogUtil.error(TAG, e.toString());
        }

        return 0;
    }

}
