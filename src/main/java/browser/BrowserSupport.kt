package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Whether the device has an app that opens web pages, which a Custom Tab needs.
 */
object BrowserSupport {
    @JvmStatic
    fun canOpenCustomTab(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        return context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
    }
}
