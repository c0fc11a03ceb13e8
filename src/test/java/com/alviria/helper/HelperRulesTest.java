/*
 * Checks helper rules that other screens depend on: two-decimal formatting with a point in any
 * locale, the phone number check, timed long presses, the repeating timer and the money input
 * filter. Each test stands alone; the only global change, the default locale, is restored in a
 * finally block.
 */
package com.alviria.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.ctb.util.DoubleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;

/**
 * Rules of the helper classes that the measuring, list and phone jobs rest on.
 */
@RunWith(AppTestRunner.class)
public class HelperRulesTest {

    @Test
    public void twoDecimalsWithAPointWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so it shows whether the formatters
        // depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("3.00", NumberFormatUtil.pointTwo(2000 * 0.0015));
            // No grouping separators are added to large numbers.
            assertEquals("1234567.89", NumberFormatUtil.pointTwo(1234567.891));
            // 0.125 is exact in binary, so this is a true tie; the result 0.13 shows that ties
            // round up, where half-even would give 0.12.
            assertEquals("0.13", DoubleUtil.pointTwo(0.125));
            // The screens parse the figure back.
            assertEquals(14.49, Double.parseDouble(NumberFormatUtil.pointTwo(14.48788)), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void onlyElevenDigitMainlandMobileNumbersPass() {
        // The "19" prefix passes as well as "13".
        assertTrue(PhoneFormatCheckUtils.isChinaPhoneLegal("13812345678"));
        assertTrue(PhoneFormatCheckUtils.isChinaPhoneLegal("19912345678"));
        // Each rejected value covers one rule: null, empty, the "12" prefix, 10 digits, 12 digits,
        // a "+86" prefix, a letter, and a leading space.
        for (String wrong : new String[]{null, "", "12812345678", "1381234567", "138123456789",
                "+8613812345678", "1381234567a", " 13812345678"}) {
            assertFalse(wrong, PhoneFormatCheckUtils.isChinaPhoneLegal(wrong));
        }
    }

    @Test
    public void holdFiresAfterItsTimeAndATapDoesNot() {
        List<View> held = new ArrayList<>();
        View button = new View(RuntimeEnvironment.getApplication());
        ViewLongClickUtil.setLongClick(new Handler(Looper.getMainLooper()), button, 1500, held::add);
        touch(button, MotionEvent.ACTION_DOWN);
        // At 1499 ms nothing has fired; one more millisecond reaches the 1500 ms hold, and the
        // callback gets the view.
        TestHelper.idle(1499);
        assertEquals(0, held.size());
        TestHelper.idle(1);
        assertEquals(Arrays.asList(button), held);
        touch(button, MotionEvent.ACTION_UP);

        // Lifted or cancelled early: nothing.
        for (int end : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            touch(button, MotionEvent.ACTION_DOWN);
            TestHelper.idle(1000);
            touch(button, end);
            // A long idle after the release shows that lifting or cancelling removed the pending
            // callback, not just delayed it.
            TestHelper.idle(3000);
        }
        assertEquals(1, held.size());
    }

    @Test
    public void timerRepeatsUntilCancelledOneAtATime() {
        List<Long> ticks = new ArrayList<>();
        TimerHelper.timer(1000, ticks::add);
        TestHelper.idle(3000);
        // Three ticks in 3000 ms at a 1000 ms period, counted from 0.
        assertEquals(Arrays.asList(0L, 1L, 2L), ticks);

        // A new timer replaces it; cancelling on its first tick (the draw screen's tip) ends it.
        List<Long> tip = new ArrayList<>();
        TimerHelper.timer(500, tick -> {
            tip.add(tick);
            TimerHelper.cancel();
        });
        // After five more seconds the first list is still at three ticks, so starting the second
        // timer stopped the first.
        TestHelper.idle(5000);
        assertEquals(3, ticks.size());
        // Cancelling inside the callback stops the timer after its first tick.
        assertEquals(Arrays.asList(0L), tip);
    }

    @Test
    public void moneyInputTakesOnePointAndTypingOverASelectionReplacesIt() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter()});
        amount.setText("12.5");
        // A paste with a point, into text that has one, or with two points, is refused.
        amount.getText().append(".7");
        amount.getText().insert(0, "3.4.5");
        // Both edits are refused, so the text is unchanged.
        assertEquals("12.5", amount.getText().toString());
        // Typing 9 over the selected "2".
        amount.getText().replace(1, 2, "9");
        // A replacement without a point is accepted, giving "19.5".
        assertEquals("19.5", amount.getText().toString());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same, so each event is a fresh gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
