package com.alviria.ctb.business.splash.cmy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.cmy.R;
import com.alviria.ctb.business.login.LoginActivity;
import com.alviria.helper.preference.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First start: the privacy dialog, then the splash ad, the config and the login screen.
 */
@RunWith(AppTestRunner.class)
public class SplashJobTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Opens the splash screen, checks that the shown dialog is the privacy dialog by its title,
     * presses the given button and checks that the dialog has closed.
     */
    private static ActivityController<SplashMoreActivity> startAndAnswer(int button) {
        ActivityController<SplashMoreActivity> splash = Robolectric.buildActivity(SplashMoreActivity.class).setup();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("隐私协议和用户协议", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return splash;
    }

    @Test
    public void refusingClosesAgreeingShowsAdFetchesConfigAndOpensLogin() throws Exception {
        ActivityController<SplashMoreActivity> splash = startAndAnswer(R.id.dialog_cancel);
        // Refusing finishes the splash screen at once and never sets consent.
        assertTrue(splash.get().isFinishing());
        assertFalse(SharePreferenceUtils.getInstance().getBoolean("agree_privacy_agreement"));
        splash.pause().stop().destroy();

        splash = startAndAnswer(R.id.dialog_confirm);
        assertTrue(SharePreferenceUtils.getInstance().getBoolean("agree_privacy_agreement"));
        ViewGroup container = splash.get().findViewById(R.id.splash_container);
        // Both the ad view in the container and the fetched map URL must appear before the test
        // goes on.
        TestHelper.waitFor(() -> container.getChildCount() == 1
                && SharePreferenceUtils.getInstance().getString("sp_hd_map_url") != null);
        assertEquals(View.GONE, splash.get().findViewById(R.id.slogan).getVisibility());
        // While the ad is showing, no next screen has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The stand-in ad closes itself once its three-second countdown has run.
        TestHelper.idle(3500);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }
}
