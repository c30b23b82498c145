/*
 * Charges for the order that OrderNetWork last stored and turns YSDK's payment callback into one
 * EventBus message. A successful creatOrder must come first; otherwise the id and count are
 * whatever an earlier order left, or null and 0 before any order.
 */
package main.opalyer.business;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import main.opalyer.Root.OrgLog.OLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 渠道支付：用 YSDK 支付已创建的订单，结果发 payFinish
 */
public class ChannelSDK {

    public static void pay(Activity activity) {
        OrderNetWork order = OrderNetWork.getInstance(activity);
        String orderId;
        int count;
        // This is the same lock creatOrder holds while it writes, so the id and count read here
        // always belong to one order.
        synchronized (order) {
            orderId = order.orderId;
            count = order.count;
        }
        // The count goes as the amount string, e.g. 6 becomes "6", and the order id goes as the
        // extra data that the callback logs back.
        YSDKApi.recharge("1", String.valueOf(count), false, null, orderId, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                OLog.i("-----------ChannelSDK.pay----", "payState " + ret.payState + " order " + ret.ysdkExtInfo);
                // Every state other than PAYSTATE_PAYSUCC, a cancel included, is reported as FAIL.
                boolean paid = ret.payState == PayRet.PAYSTATE_PAYSUCC;
                EventBus.getDefault().post(new MessageCenter("payFinish", paid ? "SUCCESS" : "FAIL"));
            }
        });
    }
}
