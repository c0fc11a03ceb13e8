/*
 * Tests DemoActivity through Robolectric. Clicking the test button shows a HighPowerDialog, and a
 * second click shows no further dialog. A stream composed with bindToLifecycle() after the
 * activity resumes is unsubscribed as soon as the activity pauses. Each test ends by taking the
 * activity through pause, stop and destroy.
 */
package com.alviria.ctb.business;

import com.alviria.AppTestRunner;
import com.alviria.cmy.R;
import com.alviria.view.widget.dialog.HighPowerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The demo screen's test button, and the base screen's lifecycle binding.
 */
@RunWith(AppTestRunner.class)
public class DemoJobTest {

    @Test
    public void testButtonShowsItsDialogOnce() {
        // setup() runs create, start, resume and visible, so the view is attached and can be
        // clicked.
        ActivityController<DemoActivity> demo = Robolectric.buildActivity(DemoActivity.class).setup();
        demo.get().findViewById(R.id.test).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HighPowerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        demo.get().findViewById(R.id.test).performClick();
        // ShadowDialog counts every dialog ever shown, so a count of 1 means the second click
        // showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        demo.pause().stop().destroy();
    }

    /** A stream bound to the screen in onResume ends when the screen pauses. */
    @Test
    public void streamBoundOnResumeEndsOnPause() {
        ActivityController<DemoActivity> demo = Robolectric.buildActivity(DemoActivity.class).setup();
        // Observable.never() never completes, so only the lifecycle binding can end this
        // subscription.
        Subscription bound = Observable.never().compose(demo.get().bindToLifecycle()).subscribe();
        assertFalse(bound.isUnsubscribed());
        demo.pause();
        assertTrue(bound.isUnsubscribed());
        demo.stop().destroy();
    }
}
