// Stand-in for the ads SDK's native ad load listener (the SDK is not available here).
package overlay

import app.error.ErrorInfo

interface NativeAdListener {
    fun onLoaded()

    fun onFailed(errorInfo: ErrorInfo?)
}
