/*
 * Builds a User-Agent string once from the version name, OS release, device and app ID, with fixed
 * fallback text.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.http

import android.os.Build

class UserAgent(versionName: String, appId: String) {
    val value: String = try {
        "apppkgcal/$versionName Android/${Build.VERSION.RELEASE} ${Build.DEVICE}; Acme AppID:$appId"
    } catch (e: Exception) {
        "cannot create useragent"
    }
}
