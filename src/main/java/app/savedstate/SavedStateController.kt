/*
 * Binds a SavedStateRegistry to the owner's lifecycle and enforces the call order it needs.
 * performAttach runs only while the lifecycle is INITIALIZED, adding a Recreator observer and
 * attaching the registry. performRestore attaches first if needed and passes the bundle to the
 * registry only before STARTED; later than that, it throws. performSave copies the registry's
 * state into the out bundle.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

class SavedStateController private constructor(private val owner: SavedStateOwner) {
    private var restored = false
    val savedStateRegistry = SavedStateRegistry()

    fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) { "Restarter must be created only during owner's initialization stage" }
        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        // This flag records attachment, and performRestore checks it so that attachment happens
        // only once.
        restored = true
    }

    fun performRestore(bundle: Bundle?) {
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            savedStateRegistry.performRestore(bundle)
            return
        }
        error("performRestore cannot be called when owner is ${lifecycle.currentState}")
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistry.performSave(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateController {
            return SavedStateController(owner)
        }
    }
}
