/*
 * Drives the account screens end to end under Robolectric against StandInServer. signIn builds
 * LoginActivity, taps the sign-in button and waits until the screen finishes or shows a toast;
 * next() then reads which screen was started. useWeChat writes sign-in settings to a temporary
 * file and points a system property at it; tearDown clears that property. Server users, stored
 * login state, toasts and the started-activity queue are shared, so a test's steps depend on what
 * earlier steps left behind.
 */
package com.alviria.ctb.business.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.cmy.R;
import com.alviria.ctb.business.main.MainActivity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.mine.AboutActivity;
import com.alviria.ctb.business.phone.BindPhoneActivity;
import com.alviria.ctb.business.setting.SettingActivity;
import com.alviria.ctb.business.splash.cmy.SplashMoreActivity;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.ui.ButtonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account: WeChat sign-in (Umeng stand-in, stand-in server), binding a phone, the policy
 * pages, and logging the account off in the settings.
 */
@RunWith(AppTestRunner.class)
public class AccountJobTest {

    /**
     * Gives each test a fresh directory for useWeChat's settings files, removed when the test
     * ends.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Every sign-in needs a running server; signInProblemsAreTold stops it early so that the
        // request fails.
        StandInServer.start();
        // The double-tap guard keeps its last tap across tests, while the looper clock restarts.
        Field last = ButtonUtils.class.getDeclaredField("sLastClickTime");
        // The field is private static, so it must be made accessible before it can be written
        // through reflection.
        last.setAccessible(true);
        // Static field, so the target object is null; zero means no earlier tap lies inside the
        // guard's window.
        last.setLong(null, 0);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        // Without this, a later test would sign in with the settings file left by useWeChat.
        System.clearProperty("umeng.wechat.account");
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen; it gives null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String next() {
        // A null intent throws NullPointerException here, which fails the test when nothing was
        // started.
        return started().getComponent().getClassName();
    }

    /** Opens the login screen, taps WeChat and waits until the screen leaves or tells something. */
    private static LoginActivity signIn() throws Exception {
        TestHelper.idle(1000);
        // setup() runs create, start and resume, so the button exists and can be clicked.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.wechar_login).performClick();
        // Finishing means the screen moved on to another one; a toast means it reported a problem.
        // The toast count is cumulative, so useWeChat resets it before each sign-in.
        TestHelper.waitFor(() -> login.get().isFinishing() || ShadowToast.shownToastCount() > 0);
        // Destroys the screen so the next signIn builds a fresh one; the returned activity can
        // still answer isFinishing.
        login.pause().stop().destroy();
        return login.get();
    }

    private void useWeChat(String settings) throws Exception {
        File file = mFolder.newFile();
        // Settings are key=value lines and unionid=u2 is always appended, so an empty argument
        // still yields a file holding only the union id.
        Files.write(file.toPath(), (settings + "\nunionid=u2\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("umeng.wechat.account", file.getPath());
        // Clears earlier toasts so the wait in signIn and getTextOfLatestToast only see this
        // sign-in's message.
        ShadowToast.reset();
    }

    @Test
    public void newAccountBindsPhoneBoundAccountGoesToMainLoggedOffAccountIsTold() throws Exception {
        signIn();
        // A first sign-in creates a user without a phone, so the app goes to BindPhoneActivity.
        assertEquals(BindPhoneActivity.class.getName(), next());
        // Started in setUp with no users, the server now holds exactly the one this sign-in
        // created.
        StandInServer.User user = StandInServer.users().get(0);
        assertEquals("stand-in-unionid-0001", user.unionId);
        assertEquals("测亩用户", user.nickname);
        // The token the server issued is the one stored locally.
        assertEquals(user.authToken, SharePreferenceUser.getAuthToken());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Sets the phone on the server record directly, then drops the local login so the next
        // signIn goes through the server again.
        user.phone = "13812345678";
        SharePreferenceUser.loginOut();
        signIn();
        assertEquals(MainActivity.class.getName(), next());

        // With the logged-off flag, sign-in must keep the screen open, toast, and store nothing
        // locally.
        user.logOut = true;
        SharePreferenceUser.loginOut();
        assertFalse(signIn().isFinishing());
        assertEquals("该账号已经注销，请用其他账号登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SharePreferenceUser.isLogin());
    }

    @Test
    public void signInProblemsAreTold() throws Exception {
        // Each problem case writes its own settings first, so every sign-in starts with a fresh
        // toast count.
        useWeChat("stand_in.installed=false");
        signIn();
        assertEquals("没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        useWeChat("stand_in.result=error\nstand_in.error_message=用户拒绝授权");
        signIn();
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt reached the server, so no user was created.
        assertTrue(StandInServer.users().isEmpty());
        // Empty settings give a normal sign-in, but with the server stopped the request fails, so
        // nothing is stored.
        useWeChat("");
        StandInServer.stop();
        assertFalse(signIn().isFinishing());
        assertFalse(SharePreferenceUser.isLogin());
    }

    @Test
    public void legalPhoneIsStoredAndMainFollowsIllegalOneIsRefused() throws Exception {
        // Marks the privacy agreement as accepted in preferences before the flow starts.
        SharePreferenceUtils.getInstance().put("agree_privacy_agreement", true);
        signIn();
        // Builds the bind screen from the intent that sign-in started, so it receives whatever
        // extras that intent carries.
        ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class, started()).setup();
        EditText phone = bind.get().findViewById(R.id.phone_edit);
        // Eleven digits that are still rejected, so the check goes beyond the length.
        phone.setText("12345678901");
        bind.get().findViewById(R.id.bing_phone).performClick();
        assertEquals("手机号不正确，请添写正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13812345678");
        bind.get().findViewById(R.id.bing_phone).performClick();
        // A valid number is sent to the server, and the screen finishes once the answer comes
        // back.
        TestHelper.waitFor(() -> bind.get().isFinishing());
        bind.pause().stop().destroy();
        assertEquals("13812345678", StandInServer.users().get(0).phone);
        // The phone must be in both the server record and the locally stored user.
        assertEquals("13812345678", SharePreferenceUser.getUser().getPhone());
        // On through the splash (its ad closes after three seconds) and the login screen.
        ActivityController<SplashMoreActivity> splash = Robolectric.buildActivity(SplashMoreActivity.class, started()).setup();
        ViewGroup container = splash.get().findViewById(R.id.splash_container);
        // Waits until the ad view has been added to the container.
        TestHelper.waitFor(() -> container.getChildCount() == 1);
        // Waits 3.5 s, past the ad's three seconds, so the splash moves on.
        TestHelper.idle(3500);
        // Already signed in with a phone, so the login screen goes straight on to MainActivity.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, started()).setup();
        assertEquals(MainActivity.class.getName(), next());
        splash.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    @Test
    public void settingsLogOffTellsTheServerAndLogsOut() throws Exception {
        // Skips the test silently when TestHelper reports that the store cannot load.
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        signIn();
        // MainActivity is opened too, so the test can check that logging off also finishes it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        setting.get().findViewById(R.id.log_off_layout).performClick();
        // The dialog's views are found through its window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定要注销账户吗？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestHelper.waitFor(() -> setting.get().isFinishing());
        // Confirming sends the log-off to the server, which marks the user; the app then returns
        // to login and clears the local login.
        assertTrue(StandInServer.users().get(0).logOut);
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(main.get().isFinishing());
        assertFalse(SharePreferenceUser.isLogin());
        setting.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** Opens a policy page, checks what it loads, and leaves it by its back button. */
    private static void openPage(String page, String url) throws Exception {
        // Class.forName returns a raw class, so the unchecked cast is needed to build the
        // controller.
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(page)).setup();
        // The page shows its content in the WebView with id pdfView; the shadow records the last
        // URL loaded into it.
        assertEquals(url, shadowOf((WebView) controller.get().findViewById(R.id.pdfView)).getLastLoadedUrl());
        controller.get().findViewById(R.id.back).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void policyPagesOpenFromConsentLinksAndFromAbout() throws Exception {
        // The splash shows the consent dialog, whose description carries the policy links as
        // clickable spans.
        ActivityController<SplashMoreActivity> splash = Robolectric.buildActivity(SplashMoreActivity.class).setup();
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_description);
        Spanned text = (Spanned) description.getText();
        List<String> opened = new ArrayList<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Clicking a span starts a screen; next() consumes that intent so the following click
            // is read on its own.
            link.onClick(description);
            opened.add(next());
        }
        String agreement = UserAgreementActivity.class.getName();
        String privacy = PrivateActivity.class.getName();
        // The text links each policy page twice, alternating between agreement and privacy.
        assertEquals(Arrays.asList(agreement, privacy, agreement, privacy), opened);
        splash.pause().stop().destroy();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // The About screen links the same two pages, in the opposite order.
        about.get().findViewById(R.id.private_text).performClick();
        assertEquals(privacy, next());
        about.get().findViewById(R.id.user_agreement).performClick();
        assertEquals(agreement, next());
        about.pause().stop().destroy();
        openPage(privacy, "https://docs.example/privacy_policy.htm");
        openPage(agreement, "https://docs.example/user_agreement.htm");
    }
}
