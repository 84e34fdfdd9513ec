/*
 * Shows a map page for one coordinate inside a WebViewActivity. onCreate sets up the view and then
 * loads it, and onNewIntent loads it again. The address comes from generateUrl, which reads the
 * coordinate and the optional gid that createIntent stored as extras.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import app.location.Coordinate

internal class YahooMapWebViewActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWebView(R.layout.activity_yahoo_map_web_view, R.string.app_name_map)
        loadWebView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadWebView()
    }

    override fun generateUrl(): String {
        // Without a coordinate there is no place to show, so the screen finishes and no URL is
        // built.
        val coordinate = intent?.getSerializableExtra(EXTRA_KEY_COORDINATE) as Coordinate?
        if (coordinate == null) {
            finish()
            return ""
        }
        val gid = intent?.getStringExtra(EXTRA_KEY_GID)
        // Uri.Builder encodes each query value. The gid parameter is added only when present, so
        // an intent without one yields just lat, lon, maptype and fr.
        val uriBuilder = Uri.parse("https://map.weltalin.co.jp/place").buildUpon().apply {
            appendQueryParameter("lat", coordinate.latitude.toString())
            appendQueryParameter("lon", coordinate.longitude.toString())
            appendQueryParameter("maptype", "basic")
            appendQueryParameter("fr", "ycal_dest_map")
            gid?.let { appendQueryParameter("gid", it) }
        }
        return uriBuilder.toString()
    }

    companion object {

        private const val EXTRA_KEY_COORDINATE = "EXTRA_KEY_COORDINATE"
        private const val EXTRA_KEY_GID = "EXTRA_KEY_GID"

        /**
         * A null gid leaves the extra out, so generateUrl reads null and omits the parameter.
         */
        fun createIntent(context: Context, coordinate: Coordinate, gid: String?): Intent {
            val intent = Intent(context, YahooMapWebViewActivity::class.java)
            intent.putExtra(EXTRA_KEY_COORDINATE, coordinate)
            if (gid != null) {
                intent.putExtra(EXTRA_KEY_GID, gid)
            }
            return intent
        }
    }
}
