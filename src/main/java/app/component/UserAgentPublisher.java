/*
 * Builds a user-agent string from name/version pairs. The LibraryInfo set taken from the container
 * is formatted once, at construction. Each getUserAgent call then appends whatever versions
 * ComponentContainer reports at that moment, so later registrations appear without rebuilding the
 * object.
 */
package app.component;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements UserAgentSource {

  public static x2.c_2<UserAgentSource> getComponent() {
    return x2.c_2.c(UserAgentSource.class)
        .b(x2.q_2.m(LibraryInfo.class))
        .f(container -> create(container))
        .d();
  }

  private final String userAgent;

  private final ComponentContainer componentContainer;

  UserAgentPublisher(Set<LibraryInfo> libraries, ComponentContainer componentContainer) {
    this.userAgent = formatLibraries(libraries);
    this.componentContainer = componentContainer;
  }

  private static UserAgentSource create(x2.d_2 container) {
    return new UserAgentPublisher(
        container.c(LibraryInfo.class), ComponentContainer.getInstance());
  }

  /**
   * Joins each entry as name/version, separated by single spaces with no trailing space, in the
   * set's iteration order. For example, {a 1.0, b 2} gives "a/1.0 b/2", and an empty set gives "".
   */
  private static String formatLibraries(Set<LibraryInfo> libraries) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<LibraryInfo> iterator = libraries.iterator(); iterator.hasNext(); ) {
      LibraryInfo info = iterator.next();
      sb.append(info.getName()).append('/').append(info.getVersion());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String getUserAgent() {
    // The registered versions are read on every call rather than cached, so the result follows the
    // container's current state.
    if (componentContainer.getRegisteredVersions().isEmpty()) {
      return userAgent;
    }
    return userAgent + ' ' + formatLibraries(componentContainer.getRegisteredVersions());
  }
}
