package com.mc.miband1;

import com.mc.miband1.model.UserPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * All test classes share one Robolectric sandbox, so the app's and its libraries' statics outlive a test, and so do the
 * threads that its screens and services start. Before each test this waits until no thread of an earlier test runs the
 * app's code (one sleeping there is woken; one parked for good, as an idle service queue, is left), then drops Material's
 * message bar manager and the preferences instance: no message bar or queued message of an earlier test is left, and no
 * earlier thread loads that test's stored preferences over this one's. Robolectric finds it through META-INF/services
 * and loads it in the sandbox, where it sees the sandbox's copies of those classes.
 */
public class TestStateReset implements TestEnvironmentLifecyclePlugin {

    /** Whether a source path (package and file name of a stack frame) is one of the app's own files. */
    private static final Map<String, Boolean> APP_SOURCE = new HashMap<>();
    /** Threads that still ran the app's code a minute after their test: reported once, then left. */
    private static final Set<Thread> GIVEN_UP = new HashSet<>();

    @Override
    public void onSetupApplicationState() {
        try {
            waitForEarlierAppThreads();
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        UserPreferences.setInstance(null);
    }

    private static void waitForEarlierAppThreads() throws InterruptedException {
        for (boolean waited = true; waited; ) { // a thread waited for may have started others
            waited = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (int i = 0; thread != Thread.currentThread() && !GIVEN_UP.contains(thread)
                        && thread.getState() != Thread.State.WAITING && runsAppCode(thread); i++) {
                    if (i == 1200 && GIVEN_UP.add(thread)) {
                        throw new IllegalStateException(thread + " of an earlier test still runs " + Arrays.toString(thread.getStackTrace()));
                    }
                    if (thread.getState() == Thread.State.TIMED_WAITING) thread.interrupt();
                    thread.join(50); // a pool's thread does not end: it leaves the app's code
                    waited = true;
                }
            }
        }
    }

    private static boolean runsAppCode(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            String name = frame.getClassName();
            if (frame.getFileName() == null || name.lastIndexOf('.') < 0) continue;
            String path = name.substring(0, name.lastIndexOf('.')).replace('.', '/') + "/" + frame.getFileName();
            if (APP_SOURCE.computeIfAbsent(path, p -> new File("src/main/java", p).isFile())) return true;
        }
        return false;
    }
}
