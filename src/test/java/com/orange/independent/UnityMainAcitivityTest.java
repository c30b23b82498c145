/*
 * Drives UnityMainAcitivity under Robolectric against the YSDK, TalkingData and Unity stubs, and
 * checks results by reading what those stubs log. Each test starts with ssoid set to 123456 and a
 * freshly set-up activity, and ends by unregistering that activity from EventBus. Before each
 * action a test clears ShadowLog, so the waits see only messages caused by that action. The
 * purchase test also runs the local GameServer and routes plain HTTP to it through the JVM proxy
 * properties.
 */
package com.orange.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;

import gameserver.GameServer;

import main.opalyer.business.MessageCenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityMainAcitivityTest {
    private ActivityController<UnityMainAcitivity> app;

    @Before
    public void launch() {
        // A known value, so that tests can see a later login replace it.
        MyApplication.ssoid = "123456";
        app = AppHost.launch();
    }

    @After
    public void leave() {
        AppHost.leave(app);
    }

    private static String pathOf(String startGameInfo) {
        // StartGame's message is split on "|", and index 12, the thirteenth field, holds the path
        // the tests check.
        return startGameInfo.split("\\|")[12];
    }

    @Test
    public void startLogsInAsGuestAndStartsTheGame() {
        // This first StartGame comes from the guest login that runs at launch.
        String info = AppHost.awaitUnity("StartGame");
        // The guest login must have replaced the ssoid that launch set.
        assertNotEquals("123456", MyApplication.ssoid);
        // The leading fields are fixed here. The second field, 0, is the flower count before any
        // flowerNums message, as the check below shows.
        assertTrue(info.startsWith("748794|0|true||1.01.180419||748794|960|540|false|"));
        assertTrue(pathOf(info).endsWith("/AvgOrangeNewAloneFlower/748794/" + MyApplication.ssoid));

        ShadowLog.clear();
        // A flowerNums message of 5 must make the activity send StartGame again with 5 in the
        // second field.
        EventBus.getDefault().post(new MessageCenter("flowerNums", "5"));
        assertTrue(AppHost.awaitUnity("StartGame").startsWith("748794|5|"));
    }

    @Test
    public void loginDialogButtonsLogInAndStartTheGame() {
        // Taken before the launch login closes the dialog, so that its buttons can still be
        // clicked afterwards.
        Dialog login = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        AppHost.awaitUnity("StartGame");
        assertFalse(login.isShowing());

        String before = MyApplication.ssoid;
        ShadowLog.clear();
        // The stub gives an open_id only to Guest logins, so child 0 must lead to a failing login
        // and child 2 to a succeeding one.
        buttons.getChildAt(0).performClick();
        // Even a failed login sends StartGame, with ssoid left unchanged.
        AppHost.waitFor(() -> AppHost.unity("StartGame") != null);
        // The toast means "login failed".
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MyApplication.ssoid);

        ShadowLog.clear();
        buttons.getChildAt(2).performClick();
        String info = AppHost.awaitUnity("StartGame");
        // The toast means "login succeeded"; the new ssoid also ends the save path.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, MyApplication.ssoid);
        assertTrue(pathOf(info).endsWith("/" + MyApplication.ssoid));
    }

    @Test
    public void buyingFlowersTellsUnityTheCountBoughtOrZero() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = GameServer.start(0);
        // With the proxy set to the local server, a plain-HTTP order request reaches GameServer
        // whatever host ORDERURL names, and the server answers by path alone.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            AppHost.awaitUnity("StartGame");
            // The server creates an order for 6, but the YSDK stub answers unpaid by default, so
            // Unity gets 0 and the event "buying flowers failed" is logged.
            assertEquals("0", buy("6"));
            assertTrue(ShadowLog.getLogsForTag("TalkingData").stream().anyMatch(l -> l.msg.equals("onEvent 购买鲜花失败")));

            // With paid switched on, the full count 6 reaches Unity and the event "buying flowers
            // succeeded" is logged.
            YSDKApi.setPaidForTest(true);
            assertEquals("6", buy("6"));
            assertTrue(ShadowLog.getLogsForTag("TalkingData").stream().anyMatch(l -> l.msg.equals("onEvent 购买鲜花成功")));

            // The server refuses a count of 0 with 400, creatOrder posts payFinish FAIL, and Unity
            // gets 0.
            assertEquals("0", buy("0"));
            // The progress dialog from the purchase must also close after a failed order.
            AppHost.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        } finally {
            // These settings are static for the whole JVM, so they are reset in finally. A failed
            // assertion then can't leave paid on or the proxy set for later tests.
            YSDKApi.setPaidForTest(false);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    private String buy(String count) {
        ShadowLog.clear();
        app.get().userGoToPayBuyUnity(count);
        return AppHost.awaitUnity("userPayOverForUnity");
    }

    @Test
    public void backAsksBeforeQuitting() {
        UnityMainAcitivity activity = app.get();
        // A press is taken as a key down followed by a key up.
        pressBack(activity);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The title asks whether to quit this work.
        assertEquals("是否退出本作品？", shadowOf(exit).getTitle());

        // The negative button only dismisses the dialog and the activity keeps running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> !exit.isShowing());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // The second press shows the same dialog object again.
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming sends AndroidToUnityQuitGame with an empty message and finishes the activity.
        assertEquals("", AppHost.awaitUnity("AndroidToUnityQuitGame"));
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(UnityMainAcitivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void lifecycleReachesTalkingDataAndYsdk() {
        ShadowLog.clear();
        // The activity goes pause, stop, restart, start, resume. The YSDK stub logs no onStart, so
        // only the other four steps appear in its log.
        app.pause().stop().restart().start().resume();
        // The request and result codes 1 and 2 must be forwarded to YSDK in that order.
        shadowOf(app.get()).callOnActivityResult(1, 2, new Intent());
        // TalkingData logs the activity's local class name after each call; the regex strips it so
        // only the call names are compared.
        assertEquals("onPause onResume", String.join(" ", messages("TalkingData")).replaceAll(" com\\S+", ""));
        assertEquals("onPause onStop onRestart onResume onActivityResult 1 2", String.join(" ", messages("YSDK")));
    }

    private static List<String> messages(String tag) {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            result.add(item.msg);
        }
        return result;
    }
}
