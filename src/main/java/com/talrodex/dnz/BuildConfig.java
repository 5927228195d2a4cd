package com.talrodex.dnz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talrodex.dnz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dnz";
  public static final int VERSION_CODE = 313;
  public static final String VERSION_NAME = "3.1.3";
  public static final String API_SERVER = "https://api.homedecor.example";
  public static final String FILE_SERVER = "https://dfs.homedecor.example";
  public static final String H5_SERVER = "https://m.homedecor.example";
  public static final String PASSPORT_SERVER = "https://passport.homedecor.example";
  public static final String UPLOAD_FILE_PATH = "/upload";
}
