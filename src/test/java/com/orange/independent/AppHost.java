/*
 * Test helpers shared by the tests. launch fully sets up the activity. waitFor polls a condition
 * while draining the main looper, and unity and awaitUnity parse the lines logged under the tag
 * Unity. Tests call launch first and leave last, so the activity stops being an EventBus
 * subscriber before the next test starts.
 */
package com.orange.independent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric and reads what Unity's stand-in received from the log. */
final class AppHost {
    /**
     * Each Unity line reads this prefix, then method(message).
     */
    private static final String UNITY = "Main Camera <- ";

    /**
     * setup takes the activity through create, start and resume and makes it visible.
     */
    static ActivityController<UnityMainAcitivity> launch() {
        return Robolectric.buildActivity(UnityMainAcitivity.class).setup();
    }

    /** The app's onDestroy exits the process, so a run unregisters the activity instead. */
    static void leave(ActivityController<UnityMainAcitivity> controller) {
        // Without this the activity would stay subscribed to the default EventBus after the test.
        EventBus.getDefault().unregister(controller.get());
    }

    static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each idle, so a condition that is already true returns
        // at once. A false one fails after 15 s of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs work posted to the main looper, such as the YSDK stub's login and pay
            // callbacks, so that it can change what the condition sees.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives background threads, such as creatOrder's request, time to
                // progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the last call of this method that Unity received, or null. */
    static String unity(String method) {
        String found = null;
        // Example: "Main Camera <- StartGame(a|b)" yields "a|b", dropping the trailing ")". Later
        // matches overwrite earlier ones, so the last one wins.
        String prefix = UNITY + method + "(";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length(), item.msg.length() - 1);
            }
        }
        return found;
    }

    static String awaitUnity(String method) {
        // Tests clear ShadowLog before an action, so an older message can't satisfy this wait.
        waitFor(() -> unity(method) != null);
        return unity(method);
    }
}
