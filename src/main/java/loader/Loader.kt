package loader

import f5.u_2

interface Loader {
  /**
   * Returns the loaded content as a String wrapped in u_2.
   */
  fun load(): u_2<String>
}
