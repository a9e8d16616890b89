package usdk.co.aranda;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "usdk.co.aranda";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "helper";
  public static final int VERSION_CODE = 99;
  public static final String VERSION_NAME = "9.5.1";
}
