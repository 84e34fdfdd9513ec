package loader

import io.reactivex.Single

interface Loader {
  /**
   * Returns the loaded content as a String wrapped in a Single.
   */
  fun load(): Single<String>
}
