// Stand-in for the login SDK's Custom Tab screen (the SDK is not available here): it hands the URL
// it was started with to the device's browser as a plain ACTION_VIEW and finishes with RESULT_OK,
// or RESULT_CANCELED when no app can open it.
package jp.co.weltalin.cybevio.sso

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class ChromeCustomTabsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_URL)
        val opened = url != null && try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
        setResult(if (opened) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val EXTRA_URL = "jp.co.weltalin.cybevio.EXTRA_URL"

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, ChromeCustomTabsActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
