/*
 * Runs the app under Robolectric with no input. It starts StandInServer, or uses one already on
 * its port, then launches the package's launch intent and loops in real time. Each pass advances
 * the main looper by the wall-clock time that has passed. host() then turns newly started intents
 * into activities and removes finishing ones, and watch() saves the top screen once its view tree
 * has stayed the same for 400 ms. mStack and mStopped are parallel lists that must always change
 * together. The finally block destroys every activity from the top down before stopping a server
 * this run started.
 */
package com.alviria;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, doing the host's part only (no taps): the manifest's
 * Application, then its MAIN/LAUNCHER activity, with the stand-in server in-process. The main
 * looper runs in real time; started activities come up on top, finished ones go, and each screen
 * shown (with its dialogs) is saved as target/screens/NN-*.png. Not a test (surefire skips it):
 * mvn -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dappstart.seconds=N]
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Activity controllers in the order they were started. The last one is on top and is the only
     * one resumed.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /**
     * Runs parallel to mStack. An entry is true once that activity is stopped, either because a
     * newer one covered it or because it finished in onCreate, so destroy() knows whether to pause
     * and stop it first.
     */
    private final List<Boolean> mStopped = new ArrayList<>();
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Output folder for the PNGs; the appstart.dir system property can override it.
     */
    private final File mDir = new File(System.getProperty("appstart.dir", "target/screens"));
    /**
     * mSeen is the latest view-tree signature, mShown is the last signature saved as a PNG, and
     * mTitle names that saved screen for the closing message.
     */
    private String mSeen = "";
    private String mShown = "";
    private String mTitle = "";
    /**
     * Wall-clock time at which mSeen last changed. A screen is saved only once 400 ms have passed
     * from here without a change.
     */
    private long mSeenAt;
    /**
     * Count of PNGs written, used as the two-digit file prefix.
     */
    private int mShots;
    /**
     * Number of toasts already printed, compared against ShadowToast's running count.
     */
    private int mToasts;

    @Test
    public void start() throws Exception {
        mDir.mkdirs();
        // Old screenshots are deleted first so the numbered files all come from this run.
        for (File old : mDir.listFiles((dir, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        // A BindException means something already serves the port. The run then uses that server
        // and must not stop it at the end.
        boolean ownServer = true;
        try {
            StandInServer.start();
        } catch (BindException e) {
            ownServer = false;
            say("port " + StandInServer.DEFAULT_PORT + " is taken: using the server already there");
        }
        try {
            // launch() resolves this intent to an activity class in the app's own package.
            launch(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
            // Run time is read in seconds and converted to milliseconds. For example,
            // -Dappstart.seconds=30 runs for 30000 ms.
            run(Long.parseLong(System.getProperty("appstart.seconds", "10")) * 1000);
        } finally {
            // Destroys from the top down, and always, even if launch or run threw. Each activity
            // is then torn down after the ones above it are gone.
            while (!mStack.isEmpty()) {
                destroy(mStack.size() - 1);
            }
            if (ownServer) {
                StandInServer.stop();
            }
        }
    }

    private void run(long millis) throws Exception {
        Instant start = Instant.now();
        Instant last = start;
        while (Duration.between(start, Instant.now()).toMillis() < millis) {
            Instant now = Instant.now();
            // Robolectric's main looper is paused, so it is idled for exactly the real time since
            // the last pass. For example, a pass 12 ms after the previous one runs everything that
            // fell due in those 12 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.between(last, now));
            last = now;
            host();
            // host() may have removed the last activity, and watch() needs a top one to read.
            if (mStack.isEmpty()) {
                say("no activity left: the app has closed");
                return;
            }
            watch(now.toEpochMilli());
            // The short sleep keeps the loop from spinning. The next pass advances the looper by
            // whatever time actually passed.
            Thread.sleep(10);
        }
        say("stopped after " + millis / 1000 + " s; on screen: " + mTitle);
    }

    /** Brings up the activities the app started and takes away the finished ones. */
    private void host() throws Exception {
        // Repeats until a pass changes nothing, because launching or destroying one activity can
        // start or finish another. Each pass makes at most one change: a new intent first,
        // otherwise the topmost finishing activity.
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null) {
                launch(next);
                changed = true;
            }
            // Scans from the top down. The !changed condition ends the scan after one removal, so
            // the indices stay valid.
            for (int i = mStack.size() - 1; i >= 0 && !changed; i--) {
                if (mStack.get(i).get().isFinishing()) {
                    // The activity below is brought back to the front only when the top one goes.
                    boolean top = i == mStack.size() - 1;
                    destroy(i);
                    // restart().resume().visible() expects the activity below to be stopped.
                    // launch() stops every activity it covers, which guarantees this.
                    if (top && i > 0 && !mStack.get(i - 1).get().isFinishing()) {
                        mStack.get(i - 1).restart().resume().visible();
                        mStopped.set(i - 1, false);
                    }
                    changed = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        // An intent that resolves to nothing, or to another package, is only logged. The host
        // starts this app's activities only.
        ResolveInfo info = mApp.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !mApp.getPackageName().equals(info.activityInfo.packageName)) {
            say("asks the system for " + intent + " (outside the app)");
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        say("start " + type.getSimpleName());
        int below = mStack.size() - 1;
        // The current top is paused before the new activity is created and stopped only after the
        // new one resumes, which is Android's order. A top that is already stopped, because it
        // finished in onCreate, is left alone.
        boolean pause = below >= 0 && !mStopped.get(below);
        if (pause) {
            mStack.get(below).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        mStack.add(controller);
        // One that finishes in onCreate is never started.
        boolean finished = controller.create().get().isFinishing();
        // An activity that finished in onCreate is recorded as stopped, so destroy() skips pause
        // and stop for it.
        mStopped.add(finished);
        if (!finished) {
            // Runs the full start sequence up to window focus, as happens when a window comes to
            // the front.
            controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        }
        if (pause) {
            mStack.get(below).stop();
            mStopped.set(below, true);
        }
    }

    private void destroy(int i) {
        ActivityController<? extends Activity> controller = mStack.remove(i);
        // Both parallel entries are removed at the same index. An activity that is not yet stopped
        // is paused and stopped first, so destroy follows a valid lifecycle.
        if (!mStopped.remove(i)) {
            controller.pause().stop();
        }
        controller.destroy();
        say("finish " + controller.get().getClass().getSimpleName());
    }

    /** Prints new toasts; saves a screen once it has stayed the same for 400 ms. */
    private void watch(long now) throws Exception {
        // The count covers every toast shown so far, but only the latest text is printed. Several
        // toasts within one pass therefore appear as a single line.
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Activity top = mStack.get(mStack.size() - 1).get();
        // The screen's signature is the activity name, its view tree, and then each showing
        // dialog's tree after a '+'.
        StringBuilder seen = new StringBuilder(top.getClass().getSimpleName());
        describe(top.getWindow().getDecorView(), seen);
        for (Dialog dialog : dialogs()) {
            describe(dialog.getWindow().getDecorView(), seen.append('+'));
        }
        // A new signature restarts the 400 ms timer. An unchanged signature that has not been
        // saved is shot once it has held. For example, first seen at t=1000, it is saved on the
        // first pass at or after t=1400, and only once.
        if (!seen.toString().equals(mSeen)) {
            mSeen = seen.toString();
            mSeenAt = now;
        } else if (!mSeen.equals(mShown) && now - mSeenAt >= 400) {
            mShown = mSeen;
            shoot(top);
        }
    }

    /** The kinds of the visible views, so that a change of content counts as another screen. */
    private static void describe(View view, StringBuilder sb) {
        // Invisible and gone views are left out along with their subtrees, so showing or hiding a
        // view counts as a new screen. For example, a FrameLayout holding a visible TextView
        // yields <FrameLayout<TextView>>.
        if (view.getVisibility() == View.VISIBLE) {
            sb.append('<').append(view.getClass().getSimpleName());
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
            sb.append('>');
        }
    }

    private static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        // ShadowDialog keeps every dialog ever shown, so dismissed ones are filtered out here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** Draws the activity's window and its dialogs' windows over it into one PNG. */
    private void shoot(Activity top) throws Exception {
        View decor = top.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first so that pixels the decor view leaves transparent come
        // out white.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        mTitle = top.getClass().getSimpleName();
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // A dimming dialog darkens everything drawn before it. For example, a dimAmount of 0.6
            // gives a black layer with alpha 153.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            // Only vertical gravity is honoured: BOTTOM aligns the dialog to the lower edge, TOP
            // to the upper edge, and anything else centres it. Horizontally it is always centred.
            // For example, with h=1280 and a 400 px dialog, centring gives y=440.
            int gravity = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = gravity == Gravity.BOTTOM ? h - view.getHeight() : gravity == Gravity.TOP ? 0 : (h - view.getHeight()) / 2;
            // save and restore keep one dialog's translation from shifting the next one.
            canvas.save();
            canvas.translate((w - view.getWidth()) / 2f, y);
            view.draw(canvas);
            canvas.restore();
            mTitle += "+" + dialog.getClass().getSimpleName();
        }
        // The file name is the shot count padded to two digits plus the title, for example
        // 03-MainActivity+HighPowerDialog.png.
        File file = new File(mDir, String.format("%02d-%s.png", ++mShots, mTitle));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screen " + mShots + ": " + mTitle + " -> " + file.getPath());
    }

    private static void say(String line) {
        // The prefix marks this class's lines within the build output.
        System.out.println("[app] " + line);
    }
}
