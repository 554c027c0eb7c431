package ru.pelnovia.gbixahue.callorytablesplus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ru.pelnovia.gbixahue.callorytablesplus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.0.4";

  public static final String SERVER_URL = "http://api.example/web/";

  public static final Integer RATE_DIALOG_REMIND_DAY = 20;

}
