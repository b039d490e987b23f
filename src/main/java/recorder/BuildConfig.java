package recorder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.llfbandit.record";
  public static final String BUILD_TYPE = "release";
}
