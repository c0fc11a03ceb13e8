/*
 * Input filter for an amount field. It accepts only digits and a single decimal point, allows at
 * most two digits after the point, blocks a leading point and digits after a lone leading zero,
 * and caps the value at Integer.MAX_VALUE. Returning "" drops the typed text. Returning
 * dest.subSequence(dstart, dend) keeps the replaced range as it was. Returning sourceText accepts
 * the input.
 */
package com.alviria.helper;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    Pattern mPattern;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private final static int MAX_VALUE = Integer.MAX_VALUE;
    private final static int POINTER_LENGTH = 2;

    public CashierInputFilter() {
        // Digits, an optional single point, then digits; it also matches the empty string.
        mPattern = Pattern.compile("[0-9]*\\.?[0-9]*");
    }



    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source, so returning "" lets the removal go through.
            return "";
        }


        Matcher matcher = mPattern.matcher(source);

        // 已经存在小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            // 验证非数字或者小数点的情况
            if (!matcher.matches()) {
                return "";
            }
            if (sourceText.contains(POINTER)) { // 只能输入一个小数点
                return "";
            }
            // 小数点后最多两位
            if ((dend - destText.indexOf(POINTER)) > POINTER_LENGTH) {
                // Worked example: dest "12.34" has its point at index 2, and typing at dend 5
                // gives 5 - 2 = 3 > 2, so the input is refused. Typing before the point is
                // unaffected.
                return dest.subSequence(dstart, dend);
            }
            // 未输入小数点的情况，可以输入小数点和数字
        } else {
            // 验证非数字或者小数点的情况
            if (!matcher.matches()) {
                return "";
            }
            //第一个数不能是"."
            if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "";
                //第一个数不能是"0"
            } else if ((!POINTER.equals(source.toString())) && ZERO.equals(destText)) {
                // With dest "0", typing "5" is refused so "05" cannot form, but "." is allowed and
                // gives "0.".
                return "";
            }
        }

        // 限制最大输入
        double text = Double.parseDouble(destText + sourceText);
        if (text > Integer.MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        // The typed text replaces the selected range dstart..dend (empty for a plain insertion).
        return sourceText;
    }
}
