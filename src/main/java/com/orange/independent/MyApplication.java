/*
 * Installs MultiDex when the base context is attached, then on create publishes the application as
 * AppContext and hands the config address to OrgConfigPath.
 */
package com.orange.independent;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import main.opalyer.rbrs.utils.OrgConfigPath;

public class MyApplication extends MultiDexApplication {
    public static Context AppContext = null;
    public static final String LOGINURL = "http://test-connect.example/api.php?action=1";
    public static final String ORDERURL = "http://connect.example/yyb/client/create_order.php";//创建订单地址
    public static final String FLOWERURL = "http://connect.example/yyb/client/get_flower.php";//支付后取到花朵数量
    String configUrl ="http://api.example/m/cfg.php?device=android";
    /**
     * Shared login id, written by the login callback and read from other threads; it keeps
     * "123456" until a login succeeds.
     */
    public static  volatile  String ssoid = "123456";

    @Override
    public void onCreate() {
        super.onCreate();

        init();
    }
    public void init(){
        // UnityMainAcitivity later overwrites AppContext with itself in its own onCreate.
        AppContext = this;
        OrgConfigPath.orgBaseUrl = configUrl;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }




}
