/*
 * Static helpers shared by the tests. They poll a condition while running the paused main looper,
 * advance its clock, check whether ObjectBox's native library loads, and empty the store. waitFor
 * and idle drive the main looper, so they belong on the test's main thread.
 */
package com.alviria;

import com.alviria.common.source.local.box.BoxStoreManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.objectbox.internal.NativeLibraryLoader;

import static org.junit.Assert.fail;

/**
 * Waiting for the app's asynchronous work (Rx io threads, the stand-in server, the main looper).
 */
public final class TestHelper {

    public interface Condition {
        boolean met() throws Exception;
    }

    /**
     * Runs the main looper, in real time, until the condition holds; fails after ten seconds.
     */
    public static void waitFor(Condition condition) throws Exception {
        // Polls every 10 ms. Each poll first runs whatever the main looper has due, so results
        // posted back from worker threads arrive before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.met()) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only when ten seconds pass without the condition holding.
        fail("timed out waiting");
    }

    /**
     * Moves the main looper's clock on by this much, running what falls due.
     */
    public static void idle(long millis) {
        // Moves the looper's clock with no real waiting. For example, idle(1100) runs a task
        // posted with a one-second delay.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * ObjectBox 2.9.1 ships a desktop native library for x86_64 only: there it must load. On
     * another machine the store can't open, and a test that needs it stops here (README).
     */
    public static boolean storeLoads() {
        String arch = System.getProperty("os.arch");
        // Throwable is caught because a failed native load throws an Error, not an Exception. On
        // x86_64 the failure becomes an AssertionError; on other machines the method returns false
        // so the caller can skip.
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            if ("amd64".equals(arch) || "x86_64".equals(arch)) {
                throw new AssertionError("ObjectBox's native library must load on " + arch, e);
            }
            return false;
        }
    }

    /**
     * Empties the app's store, which lives as long as the test JVM.
     */
    public static void clearStore() {
        // Removes every object from every box, so each test seeds only its own data.
        BoxStoreManager.getInstance().getBoxStore().removeAllObjects();
    }
}
