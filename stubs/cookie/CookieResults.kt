// Stand-in for the ads SDK's cookie library (not available here): the request and result types
// that YJACookieLibrary uses.
package cookie

import android.content.Context

class CookieInitRequest(val context: Context, val enabled: Boolean, val forced: Boolean)

class CookieValueResult(val value: String?)

class CookieNameValueResult(val value: String?)
