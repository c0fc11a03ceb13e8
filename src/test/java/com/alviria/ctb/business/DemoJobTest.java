package com.alviria.ctb.business;

import com.alviria.AppTestRunner;
import com.alviria.cmy.R;
import com.alviria.view.widget.dialog.HighPowerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The demo screen's test button.
 */
@RunWith(AppTestRunner.class)
public class DemoJobTest {

    @Test
    public void testButtonShowsItsDialogOnce() {
        ActivityController<DemoActivity> demo = Robolectric.buildActivity(DemoActivity.class).setup();
        demo.get().findViewById(R.id.test).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HighPowerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        demo.get().findViewById(R.id.test).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        demo.pause().stop().destroy();
    }
}
