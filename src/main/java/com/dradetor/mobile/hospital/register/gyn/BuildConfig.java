package com.dradetor.mobile.hospital.register.gyn;

/**
 * Auto-generated file. Do not modify!
 */
public final class BuildConfig  {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.dradetor.mobile.hospital.register.gyn";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "3.0";

  public static final int VERSION_CODE = 31;

}
