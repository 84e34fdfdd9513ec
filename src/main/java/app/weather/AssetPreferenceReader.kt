/*
 * Reads an asset's text, using the given preference code directly as the asset file name.
 */
package app.weather

import android.content.Context
import app.util.AssetsUtil

class AssetPreferenceReader(private val context: Context) {

    fun readAssetContent(preferenceCode: String): String {
        val fileName = preferenceCode
        return AssetsUtil.readAssetText(context, fileName)
    }
}
