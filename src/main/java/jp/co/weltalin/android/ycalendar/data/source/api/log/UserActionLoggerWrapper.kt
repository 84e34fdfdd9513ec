/*
 * Forwards each call one-to-one to the static ViewLogger and adds only the stored application
 * context when starting. Callers therefore depend on an instance rather than on ViewLogger
 * directly. The two-argument send overloads pass a hierarchy id along with the params.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.log

import android.content.Context
import java.util.Properties
import viewlog.ViewLogger

class UserActionLoggerWrapper(private val applicationContext: Context) {
    fun sendPageview(params: HashMap<String, Any>) {
        ViewLogger.sendPageview(params)
    }

    fun sendPageviewImmediately(params: HashMap<String, Any>) {
        ViewLogger.sendPageviewImmediately(params)
    }

    fun sendPageview(params: HashMap<String, Any>, hierarchyId: String) {
        ViewLogger.sendPageview(params, hierarchyId)
    }

    fun sendPageviewImmediately(params: HashMap<String, Any>, hierarchyId: String) {
        ViewLogger.sendPageviewImmediately(params, hierarchyId)
    }

    fun setOpttype(opttype: String) {
        ViewLogger.setOpttype(opttype)
    }

    fun setService(service: String) {
        ViewLogger.setService(service)
    }

    /**
     * This passes the context held since construction. UserActionLoggerApiImpl.start calls it
     * before setService and setOpttype.
     */
    fun start(token: String, properties: Properties?) {
        ViewLogger.start(applicationContext, token, properties)
    }
}
