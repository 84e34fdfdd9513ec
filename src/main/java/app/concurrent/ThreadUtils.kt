/*
 * Builds a thread that runs the given block, applies the daemon flag, priority, name and context
 * class loader only when they differ from the defaults, and starts it unless told not to.
 */
package app.concurrent

object ThreadUtils {
    @JvmStatic
    fun newThread(
        start: Boolean = true,
        daemon: Boolean = false,
        loader: ClassLoader? = null,
        name: String? = null,
        priority: Int = -1,
        block: () -> Unit
    ): Thread {
        val thread = object : Thread() {
            override fun run() {
                block.invoke()
            }
        }
        if (daemon)
            thread.isDaemon = true
        // Only priorities above zero are applied, so the default -1 leaves the thread's inherited
        // priority.
        if (priority > 0)
            thread.priority = priority
        if (name != null)
            thread.name = name
        if (loader != null)
            thread.contextClassLoader = loader
        if (start)
            thread.start()
        return thread
    }

}
