package jp.co.weltalin.android.ycalendar

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidkeystore.AndroidKeyStoreStandIn
import org.robolectric.Robolectric

/**
 * MyApplication as the tests start it (robolectric.properties), after what a phone does before
 * any app code runs: its AndroidKeyStore (from the stand-in) is there, and the manifest's content
 * providers (WorkManager's start-up, Picasso's context holder) are created.
 */
open class DeviceApplication : MyApplication() {
    @Suppress("UNCHECKED_CAST")
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        super.onCreate()
    }
}
