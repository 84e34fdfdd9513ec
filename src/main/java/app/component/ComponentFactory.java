/*
 * Builds x2.c_2 objects that carry a LibraryInfo. libraryComponent wraps a fixed name and version.
 * contextComponent waits until a container hands over a Context and then has the supplied
 * Extractor turn it into the version string.
 */
package app.component;

import android.content.Context;

public class ComponentFactory {

  public interface Extractor<T> {
    String extract(T value);
  }

  public static x2.c_2<?> libraryComponent(String name, String version) {
    return x2.c_2.l(LibraryInfo.create(name, version), LibraryInfo.class);
  }

  public static x2.c_2<?> contextComponent(String name, Extractor<Context> versionExtractor) {
    return x2.c_2.m(LibraryInfo.class)
        .b(x2.q_2.j(Context.class))
        .f(container -> createLibraryInfo(name, versionExtractor, container))
        .d();
  }

  /**
   * Passes the object the container returns for Context.class to the extractor, and pairs the
   * extracted text with the given name.
   */
  private static LibraryInfo createLibraryInfo(
      String name, Extractor versionExtractor, x2.d_2 container) {
    return LibraryInfo.create(
        name, versionExtractor.extract(container.a(Context.class)));
  }
}
