/*
 * Hosts the Unity player and connects it to the YSDK login, the order and payment flow, and
 * analytics events. Startup shows the login dialog, registers with EventBus and starts a Guest
 * login on a worker thread. The login listener posts loginSuccess, and onMessageMain then
 * dismisses the dialog and sends the start string to Unity. Unity calls userGoToPayBuyUnity to
 * create an order; orderSuccess starts ChannelSDK.pay, and payFinish reports the bought amount
 * back to Unity. The progress dialog and buyFlowerNum are shared across these steps, and every
 * message arrives through onMessageMain on the main thread.
 */
package com.orange.independent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.solnenix.base4399.BuildConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tendcloud.tenddata.TCAgent;
import com.unity3d.player.UnityPlayer;

import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.Root.TCAgentStatistics.TCAgentData;
import main.opalyer.business.ChannelSDK;
import main.opalyer.business.GameInfo;
import main.opalyer.business.MessageCenter;
import main.opalyer.business.OrderNetWork;
import main.opalyer.rbrs.utils.OrgConfigPath;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnityMainAcitivity extends com.unity3d.player.UnityPlayerActivity {
    private Context mContext = null;
    private GameInfo gameInfo;

    private AlertDialog exitDialog;
    private ProgressDialog progressDialog;
    private Dialog loginDialog;
    /**
     * Holds the amount as text from userGoToPayBuyUnity until payFinish reports it back to Unity;
     * it is reset to "0" after each payment result.
     */
    private String buyFlowerNum = "0";//购买鲜花数量
    /**
     * Sent to Unity as the fourteenth field of the start string.
     */
    private String language = "0";

    /**
     * 充值结束后通知 unity
     */

    public String userPayOverForUnity(String msg) {
        OLog.i("--------userPayOverForUnity---", "msg " + msg);
        // A message of "0" is counted as a failed purchase for analytics, and any other value,
        // such as "50", as a success; Unity receives msg unchanged either way.
        if ("0".equals(msg)) {
            TCAgentData.onEvent(mContext, "购买鲜花失败");
        }else{
            TCAgentData.onEvent(mContext, "购买鲜花成功");
        }

        UnityPlayer.UnitySendMessage("Main Camera", "userPayOverForUnity", msg);
        // Always returns null.
        return null;
    }

    /**
     * 监听  充值和查询 结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMain(final MessageCenter center) {
        // Every message must carry a non-null obj, because obj is turned into a string for this
        // log before any branch runs.
        OLog.i("------messageId----MainActivity--", "messageId " + center.messageId + "  object " + center.obj.toString());
        if ("payFinish".equals(center.messageId)) {
            cancelProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an obj whose text is exactly "SUCCESS" reports the stored amount; for
                    // example, buyFlowerNum "50" sends "50" to Unity, and any other result sends
                    // "0".
                    if ("SUCCESS".equals(center.obj.toString())) {
                        userPayOverForUnity(buyFlowerNum);
                        OLog.i("------messageId---", "payFinish  SUCCESS   object " + center.obj.toString() + buyFlowerNum);
                    } else {
                        userPayOverForUnity("0");
                        OLog.i("------messageId---", "payFinish     object " + center.obj.toString() + buyFlowerNum);
                    }
                    // Cleared after either outcome so that a later result cannot resend an old
                    // amount.
                    buyFlowerNum = "0";
                }
            });


        } else if ("flowerNums".equals(center.messageId)) {
            cancelProgressDialog();
            // A non-numeric obj such as "abc" makes parseInt throw, and the catch then starts the
            // game with 0 flowers.
            try {
                OLog.i("------messageId---", "number " + Integer.parseInt(center.obj.toString()));
                startGame(Integer.parseInt(center.obj.toString()));
            } catch (Exception e) {
                OLog.i("------messageId---", "-----number  0 ");
                startGame(0);

            }
        } else if ("loginSuccess".equals(center.messageId)) {
            //登录成功 进入游戏
            if (loginDialog != null) {
                loginDialog.dismiss();
            }
            // Runs startGame off the main thread; gameInfo must already have been set by initData
            // in onCreate.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startGame(0);
                }
            }).start();
        } else if ("orderSuccess".equals(center.messageId)) {
            //下单成功，开始支付
            cancelProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Order creation has finished by the time this message arrives, so payment
                    // starts here on the UI thread with this activity.
                    ChannelSDK.pay(UnityMainAcitivity.this);
                }
            });

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        YSDKApi.onCreate(this);
        mContext = this;
        MyApplication.AppContext = this;
        // Must run before any startGame call, because startGame(int) reads gameInfo.
        initData();
        // Built here so that the back key can show it at any time.
        initDialog();
        loginDialog = LoginDialog.showLogin(this);
        initTalkingData();
        // Registration happens before the login thread starts, so the loginSuccess message that
        // login posts always finds a subscriber.
        EventBus.getDefault().register(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                initUser();
            }
        }).start();


    }

    public void initUser() {
        // The listener is set before login is called so that its callback receives the result.
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                OLog.i("YSDKApi", "===========OnLoginNotify=======" + userLoginRet.open_id);

                //登录成功后拿到的ret数据

                if (userLoginRet != null && !TextUtils.isEmpty(userLoginRet.open_id)) {
                    Toast.makeText(UnityMainAcitivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    MyApplication.ssoid = userLoginRet.open_id;
                    OLog.i("----------initUser---", "open_id " + userLoginRet.open_id);
                    EventBus.getDefault().post(new MessageCenter("loginSuccess", MyApplication.ssoid));
                } else {
                    Toast.makeText(UnityMainAcitivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MessageCenter("loginSuccess", MyApplication.ssoid));
                }

            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                OLog.i("YSDKApi", "===========OnWakeupNotify=======" + wakeupRet.open_id);

            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {

                OLog.i("YSDKApi", "===========OnRelationNotify=======" + userRelationRet.toString());

            }
        });


        // Starts a Guest login as soon as the listener is in place; the button handlers below can
        // start another login on a chosen platform.
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * Takes a View so it matches the click-handler signature; the view itself is ignored.
     */
    public void qqLogin(View v) {
        YSDKApi.login(ePlatform.QQ);
    }

    public void wxLogin(View v) {
        YSDKApi.login(ePlatform.WX);
    }

    public void guestLogin(View v) {
        YSDKApi.login(ePlatform.Guest);
    }


    private void initData() {
        String guid = "748794";
        String gindex = "748794";

        // For example, with storage at /storage/emulated/0 the path becomes
        // /storage/emulated/0/AvgOrangeNewAloneFlower/748794.
        String PathBase = Environment.getExternalStorageDirectory() +
                "/AvgOrangeNewAloneFlower/";

        // Stored globally in OrgConfigPath as well as in gameInfo.
        OrgConfigPath.PathBase = PathBase + gindex;

        gameInfo = new GameInfo(guid, "", "", BuildConfig.VERSION_NAME,
                gindex, OrgConfigPath.PathBase);
    }

    /**
     * 初始化  talkingData
     */
    private void initTalkingData() {
        TCAgent.init(this);
        // Uncaught exceptions are also reported to TalkingData.
        TCAgent.setReportUncaughtExceptions(true);
    }

    //启动游戏，把参数发给 unity

    public void startGame(String gameUID, int flowerNum, boolean isPalace, String userid, String versionid, String token, String gindex, int gameWidth, int gameHeight, boolean isFreeUser, String pathBase, boolean isBoxGame, int langType) {
        // Fields are joined with "|" in a fixed order that differs from the parameter list:
        // pathBase comes after langType and is followed by the language field and two literal
        // zeros, 16 fields in all. Unity must therefore split on "|" and read each field by its
        // position.
        String info = gameUID + "|" + flowerNum + "|" + isPalace + "|" + userid + "|" + versionid + "|" +
                token + "|" + gindex + "|" + gameWidth + "|" + gameHeight + "|" + isFreeUser + "|" + isBoxGame + "|" +
                langType + "|" + pathBase + "|" + language + "|0|0";
        StringBuffer buffer = new StringBuffer();
        buffer.append("{\"flowerNum\":0,\"uid\":\"36885482\",\"isOrgVip\":\"Guest\",\"gameHeight\":\"540\",\"version\":\"1_1.30.001.0405\",\"gameWidth\":\"960\",\"api_base_rpg\":\"https://portal.example/api/client\"," +
                "\"fontType\":-1,\"token\":\"YOUR_TOKEN\",\"isFlowerPath\":\"path\",\"isFirst\":\"first\",\"isNewBox\":\"dulibao\"," +
                "\"gindex\":");
        buffer.append("\"748794\"");
        buffer.append(",\"guid\":\"YOUR_GAME_GUID\",\"api_base_c\":\"https://cloud.example/cloud/v1/index/\",\"android_rootpath\":\"/storage/emulated/0/AvgOrangeNewAloneFlower/" +
                "/" + 748794 + "/0\"");
        buffer.append(",\"fontType\":0,\"haveOrgMenu\":0,\"haveJianFanMenu\":0,\"isLogOpen\":1}");
        OLog.i("-------startGame---", "info " + info);
        // Delivered to the StartGame method of the Main Camera object in Unity.
        UnityPlayer.UnitySendMessage("Main Camera", "StartGame", info);
    }

    public void UnityToAndroidLoadStart() {

    }

    /**
     * 以当前用户信息启动游戏
     */
    public void startGame(int flowerNum) {
        // Fixes the size at 960x540, isPalace to true, isBoxGame to false and langType to -1.
        // isFreeUser is true only when userID is non-empty, and userID must be non-null. The ssoid
        // is appended to the path, for example PathBase + "/123456" for the default id.
        startGame(gameInfo.guid, flowerNum, true, gameInfo.userID, gameInfo.version, gameInfo.token, gameInfo.gindex, 960, 540, gameInfo.userID.length() > 0, gameInfo.PathBase + "/" + MyApplication.ssoid, false, -1);

    }

    /**
     * 用户购买鲜花 unity 调用
     */
    public void userGoToPayBuyUnity(String msg) {
        OLog.i("-----------userGoToPayBuyUnity----", "msg " + msg);
        TCAgentData.onEvent(mContext, "购买鲜花");
        // Kept so that payFinish can report the same amount back to Unity.
        buyFlowerNum = msg;
        // The dialog stays up until a later message cancels it.
        showProgressDialog("正在创建订单......");
        // The order is created off the main thread. msg must be a decimal integer string, or
        // parseInt throws on that worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建支付订单
                OrderNetWork.getInstance((Activity)mContext).creatOrder(Integer.parseInt(buyFlowerNum));
            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgentData.onResume(this);
        YSDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        // TalkingData records the pause before the superclass pauses, and YSDK is notified
        // afterwards.
        TCAgentData.onPause(this);
        super.onPause();
        YSDKApi.onPause(this);
    }


    /**
     * 初始化退出对话框
     */
    private void initDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setTitle("是否退出本作品？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the activity, logs out of YSDK and tells Unity to quit, in that
                        // order.
                        finish();
                        YSDKApi.logout();
                        UnityPlayer.UnitySendMessage("Main Camera", "AndroidToUnityQuitGame", "");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                    }
                });
        exitDialog = dialogBuilder.create();
    }

    private void exitGame() {
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    //启用物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitGame();
                break;
            default:
                break;
        }
        // The back key shows the exit dialog, but the event is still passed on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before teardown so that no later message reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        YSDKApi.onDestroy(this);
        // Ends the whole process once YSDK has been told of the destroy.
        System.exit(0);
    }


    public void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call creates a new dialog and replaces the field, so cancelProgressDialog
                // only reaches the most recent one.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCancelable(true);    // dialog is cancelable by default.
                progressDialog.setCanceledOnTouchOutside(true);
                if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
            }
        });
    }

    public void cancelProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no dialog was ever created or it is already hidden.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.cancel();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to YSDK after the superclass has handled them.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Like the other lifecycle methods, this passes the event on to YSDK after the superclass.
        YSDKApi.onRestart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(this);
    }

}
