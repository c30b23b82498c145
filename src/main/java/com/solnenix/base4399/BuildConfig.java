package com.solnenix.base4399;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teccent.tmgp.alone748794.normal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_online";
  public static final int VERSION_CODE = 101180419;
  public static final String VERSION_NAME = "1.01.180419";
  public static final boolean LOG_DEBUG = false;
  public static final String appName = "我做夫人那些年";
  public static final String channelId = "705832";
  public static final String ditchSort = "790952";
  public static final String gameId = "748794";
}
