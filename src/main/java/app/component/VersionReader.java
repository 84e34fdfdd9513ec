package app.component;

public final class VersionReader {
  /**
   * Returns null when ah.e_2 cannot be loaded, so callers must handle a null version.
   */
  public static String getVersion() {
    try {
      return ah.e_2.k.toString();
    } catch (NoClassDefFoundError e) {
      // the class is missing from the classpath
      return null;
    }
  }
}
