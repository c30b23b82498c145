// Stand-in for Tencent YSDK (sign-in and billing can't be had here). Each call is logged.
// login tells the listener on the main thread: a guest gets a fresh open_id; QQ and WeChat fail
// with no open_id, as there is no QQ or WeChat client here. recharge answers unpaid, unless a
// test's own call to setPaidForTest says otherwise.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    private static volatile UserListener userListener;
    private static volatile boolean paid;

    /**
     * This stub's onCreate only logs, whereas YSDK's own onCreate starts the SDK for the activity.
     */
    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(final ePlatform platform) {
        Log.i(TAG, "login " + platform);
        final UserLoginRet ret = new UserLoginRet();
        if (platform == ePlatform.Guest) {
            ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, final PayListener listener) {
        Log.i(TAG, "recharge " + saveValue + " " + ysdkExt);
        final PayRet ret = new PayRet();
        ret.payState = paid ? PayRet.PAYSTATE_PAYSUCC : PayRet.PAYSTATE_PAYCANCEL;
        ret.ysdkExtInfo = ysdkExt;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }
}
