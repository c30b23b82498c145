/*
 * Manual entry point that runs as a test and makes no assertions; only AppHost's 15 s timeout can
 * fail it. The log is streamed to standard output for the whole run, and the activity is
 * unregistered from EventBus at the end.
 */
package com.orange.independent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (see README): launches UnityMainAcitivity, lets the guest login finish and
 * prints the app's log. With -Dbuy=N it then plays Unity asking to buy N flowers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Set before launch so that every line from startup onward is printed.
        ShadowLog.stream = System.out;
        ActivityController<UnityMainAcitivity> app = AppHost.launch();
        AppHost.awaitUnity("StartGame");
        String buy = System.getProperty("buy");
        if (buy != null) {
            // The property goes through unparsed, e.g. -Dbuy=6 sends "6".
            app.get().userGoToPayBuyUnity(buy);
            AppHost.awaitUnity("userPayOverForUnity");
        }
        AppHost.leave(app);
    }
}
