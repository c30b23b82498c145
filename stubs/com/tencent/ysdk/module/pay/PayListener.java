// Stand-in for Tencent YSDK's payment listener (the billing service can't be had here).
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
