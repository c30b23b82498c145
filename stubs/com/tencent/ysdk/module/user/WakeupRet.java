// Stand-in for Tencent YSDK's wake-up result (the service can't be had here).
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public String open_id = "";
}
