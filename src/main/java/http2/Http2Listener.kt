/*
 * Declares callbacks for part of a remote HTTP/2 peer's activity: stream resets, incoming
 * requests, headers and data frames, each keyed by stream id. NO_OP supplies an implementation
 * that returns true from every boolean callback and discards incoming data.
 */
package http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/** Listen for a subset of the remote peer's activity. */
internal interface Http2Listener {

    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean

    companion object {
        /** Listener that accepts all activity and skips any incoming data. */
        @JvmField
        val NO_OP: Http2Listener = IgnoringListener()

        private class IgnoringListener : Http2Listener {
            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {}

            override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean {
                return true
            }

            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                // Skipping exactly byteCount bytes consumes this frame's payload from the source,
                // so whatever reads the source next starts after it.
                source.skip(byteCount.toLong())
                return true
            }
        }
    }
}
