// Stand-in for Tencent YSDK's payment result (the billing service can't be had here).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;

    public int payState = PAYSTATE_PAYCANCEL;
    public String ysdkExtInfo = "";
}
