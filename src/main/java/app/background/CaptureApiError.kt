/*
 * Stores each ApiError result in the shared ObjectRef cell, so the last one seen wins; other
 * results leave the cell unchanged.
 */
package app.background

import kotlin.jvm.internal.Ref
import sync.state.SyncResult

private class CaptureApiError(private val apiError: Ref.ObjectRef<SyncResult.ApiError?>) : (SyncResult) -> Unit {
    override fun invoke(result: SyncResult) {
        if (result is SyncResult.ApiError) {
            apiError.element = result
        }
    }
}
