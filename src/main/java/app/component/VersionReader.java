package app.component;

public final class VersionReader {
  /**
   * Returns the Kotlin runtime version, or null when the Kotlin runtime cannot be loaded, so callers must handle a null version.
   */
  public static String getVersion() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      // the class is missing from the classpath
      return null;
    }
  }
}
