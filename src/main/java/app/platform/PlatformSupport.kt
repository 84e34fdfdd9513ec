package app.platform

import app.random.RandomSource
import app.random.threadlocal.ThreadLocalRandomSource

/**
 * What the running platform provides to the shared code; here the default random source, which
 * draws from the calling thread's ThreadLocalRandom.
 */
class PlatformSupport private constructor() {

    fun defaultRandom(): RandomSource = ThreadLocalRandomSource()

    companion object {
        @JvmField
        val instance = PlatformSupport()
    }
}
