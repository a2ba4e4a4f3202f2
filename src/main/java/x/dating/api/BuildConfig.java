package x.dating.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "x.dating.api";
  public static final String BUILD_TYPE = "release";
  public static final String APP_TEMPLATE = "hookup";
  public static final String API_KEY_PR = "YOUR_API_KEY";
  public static final String API_KEY_DE = "YOUR_API_KEY";
  public static final String API_URL_PR = "https://www.api-server.example/";
  public static final String API_URL_DE = "https://www.api-server.example/";
  public static final String AWS_URL_BASE = "https://assets.storage.example/";
}
