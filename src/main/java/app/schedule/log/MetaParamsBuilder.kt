/*
 * Turns UxData meta fields into a log parameter map keyed by MetaKey. A null UxData gives an empty
 * map.
 */
package app.schedule.log

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData

class MetaParamsBuilder {

    fun buildParams(uxData: UxData?): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        uxData?.let { ux ->
            params[MetaKey.Source.key] = ux.meta.rawSource
            params[MetaKey.Service.key] = ux.meta.service
            params[MetaKey.Genre.key] = ux.meta.rawGenre
        }
        return params
    }
}
