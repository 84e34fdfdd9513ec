/*
 * Offers static entry points for a cookie kept in preferences. init hands a request with the
 * context and two flags to the registry's updater. The two getters load the preferences and read
 * the stored name and value strings on every call, with no caching. update and updateForcibly
 * start a background refresh through two separate registry updaters. Each getter and update call
 * first reads a context from its own holder, and returns null or does nothing when that holder has
 * none.
 */
package jp.co.weltalin.android.ads.acookie

import android.content.Context
import cookie.CookieInitRequest
import cookie.CookieNameValueResult
import cookie.CookieValueResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import registry.CookieRegistry
import storage.AppLog

object YJACookieLibrary {
  @JvmStatic
  @JvmOverloads
  fun init(applicationContext: Context, enabled: Boolean = false, forced: Boolean = false) {
    // Both flags default to false, and JvmOverloads gives Java callers the shorter overloads.
    CookieRegistry.updater.init(CookieInitRequest(applicationContext, enabled, forced))
  }

  @JvmStatic
  val value: String?
    get() {
      val store = CookieRegistry.valueStore
      val context = store.contextHolder.context
      // With no context yet, the getter returns null instead of reading the preferences.
      val result = if (context == null) {
        CookieValueResult(null)
      } else {
        (store.preferences as AppLog).load(context)
        CookieValueResult((store.preferences as AppLog).getString(context, "ACOOKIE_VALUE", null))
      }
      return result.value
    }

  @JvmStatic
  val valueWithName: String?
    get() {
      val store = CookieRegistry.nameValueStore
      val context = store.contextHolder.context
      val result = if (context == null) {
        CookieNameValueResult(null)
      } else {
        (store.preferences as AppLog).load(context)
        val name = (store.preferences as AppLog).getString(context, "ACOOKIE_NAME", null)
        // Both parts must be non-empty. For example, name "A" and value "x" give "A=x", while an
        // empty or missing name or value gives null.
        if (!name.isNullOrEmpty()) {
          val cookieValue = (store.preferences as AppLog).getString(context, "ACOOKIE_VALUE", null)
          if (!cookieValue.isNullOrEmpty()) CookieNameValueResult("$name=$cookieValue") else CookieNameValueResult(null)
        } else {
          CookieNameValueResult(null)
        }
      }
      return result.value
    }

  @JvmStatic
  fun update() {
    val cookieUpdater = CookieRegistry.cookieUpdater
    val context = cookieUpdater.contextHolder.context
    if (context != null) {
      // The context is captured now, and the coroutine runs in GlobalScope, so this returns before
      // the update finishes and no lifecycle cancels it.
      GlobalScope.launch { cookieUpdater.update(context) }
    }
  }

  @JvmStatic
  fun updateForcibly() {
    val forcedCookieUpdater = CookieRegistry.forcedCookieUpdater
    val context = forcedCookieUpdater.contextHolder.context
    // Same as update, but uses the forced updater from the registry.
    if (context != null) {
      GlobalScope.launch { forcedCookieUpdater.update(context) }
    }
  }
}
