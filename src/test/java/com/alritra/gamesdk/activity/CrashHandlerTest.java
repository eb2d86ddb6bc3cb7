/*
 * Verifies that the handler CrashHandler installs as the default uncaught-exception handler
 * finishes the Activities pushed on ActivityStack before it calls System.exit. A SecurityManager
 * turns the exit into a SecurityException, so reaching the catch block shows exit was attempted.
 * The finally block removes the manager and restores the previous handler for the rest of the run.
 */
package com.alritra.gamesdk.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.alritra.gamesdk.api.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Permission;

/**
 * An uncaught exception finishes the SDK screens on the stack (then the process exits).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {

    /** Stops System.exit so the test JVM survives the handler's exit(0). */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message; the test catches only the exception type.
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * SecurityManager APIs are marked for removal in newer JDKs; the annotation silences that
     * warning.
     */
    @SuppressWarnings("removal")
    @Test
    public void uncaughtExceptionFinishesStackedActivities() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().push(screen);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // init replaces the default handler, which is why the previous one is saved first.
        CrashHandler.get().init();
        System.setSecurityManager(new NoExit());
        try {
            // Calls the handler directly on the test thread instead of throwing, so the exit check
            // happens here and can be caught.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            fail("the handler should exit the process");
        } catch (SecurityException exited) {
            // By the time exit is attempted, the pushed Activity has been told to finish.
            assertTrue(screen.isFinishing());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
