// Stand-in for Tencent YSDK's login platforms (the service can't be had here).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ, WX, Guest
}
