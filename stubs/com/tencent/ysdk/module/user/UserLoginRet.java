// Stand-in for Tencent YSDK's login result (the service can't be had here).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public String open_id = "";
}
