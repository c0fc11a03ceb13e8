/*
 * Shows the app's dialogs in a Robolectric activity and records callbacks in the calls list to
 * check their order. SimpleDialog defers its content to a load callback that runs on the first
 * show only. It hides the description and cancel views until they are set, and leaves dismissing
 * to the caller. The other dialogs show themselves from their constructors, and two of them
 * dismiss on confirm and call back.
 */
package com.alviria.view.widget.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alviria.AppTestRunner;
import com.alviria.view.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The dialogs: which show themselves, what their buttons do, and SimpleDialog's load contract.
 */
@RunWith(AppTestRunner.class)
public class DialogsTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and each test
     * can compare the whole call order at the end.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void simpleDialogLoadsOnShowAndHidesWhatIsNotSet() {
        // A one-element array lets the lambda reach the dialog it is being passed to, since a
        // captured local must be effectively final and is not yet assigned when the lambda is
        // written.
        final SimpleDialog[] dialog = new SimpleDialog[1];
        // Callers set texts and buttons in onSuccess, through the field they just assigned.
        dialog[0] = new SimpleDialog(activity, () -> {
            calls.add("loaded");
            dialog[0].setTitleText("开启GPS");
            dialog[0].setConfirmButton("去开启", v -> calls.add("confirm"));
        });
        // Constructing the dialog does not run the load callback.
        assertEquals(0, calls.size());
        dialog[0].show();
        assertTrue(dialog[0].isShowing());
        assertEquals("开启GPS", ((TextView) dialog[0].findViewById(R.id.dialog_title)).getText().toString());
        // The callback never set a description or a cancel button, so both views stay GONE.
        assertEquals(View.GONE, dialog[0].findViewById(R.id.dialog_description).getVisibility());
        assertEquals(View.GONE, dialog[0].findViewById(R.id.dialog_cancel).getVisibility());
        // A button runs its listener only; the caller dismisses. A second show loads nothing again.
        dialog[0].findViewById(R.id.dialog_confirm).performClick();
        // The confirm listener ran, yet the dialog still shows, so a button does not dismiss on
        // its own.
        assertTrue(dialog[0].isShowing());
        dialog[0].dismiss();
        dialog[0].show();
        // "loaded" appears once after two shows, so the callback runs only on the first show.
        assertEquals(Arrays.asList("loaded", "confirm"), calls);

        // Set, they show; the description's links respond to taps.
        dialog[0].setDescription(new SpannableStringBuilder("同意《隐私政策》"));
        // A null listener still makes the cancel button visible.
        dialog[0].setCancelButton("不同意", null);
        TextView description = dialog[0].findViewById(R.id.dialog_description);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(View.VISIBLE, dialog[0].findViewById(R.id.dialog_cancel).getVisibility());
    }

    @Test
    public void dialogsThatCallersNeverShowShowThemselves() {
        // Neither dialog's show is called here, so each constructor must show it.
        assertTrue(new ProgressDialog(activity, "", true, true).isShowing());
        assertTrue(new SearchSatelliteDialog(activity, "正在搜索卫星", false, false).isShowing());

        // Confirm dismisses and calls back (the walk starts; the permission prompt opens).
        HighPowerDialog power = new HighPowerDialog(activity, false, () -> calls.add("power"));
        assertTrue(power.isShowing());
        power.findViewById(R.id.dialog_confirm).performClick();
        // Unlike SimpleDialog, this dialog dismisses itself on confirm as well as running its
        // callback.
        assertFalse(power.isShowing());
        RequestPermissionsDialog permissions = new RequestPermissionsDialog(activity, "定位权限", "用于测量地块",
                false, () -> calls.add("permissions"));
        assertTrue(permissions.isShowing());
        permissions.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(permissions.isShowing());
        assertEquals(Arrays.asList("power", "permissions"), calls);
    }
}
