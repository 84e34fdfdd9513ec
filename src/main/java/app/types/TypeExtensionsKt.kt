/*
 * Returns the raw Class behind any reflective Type through Moshi.
 */
package app.types

import com.squareup.moshi.Types
import java.lang.reflect.Type

val Type.toRawClass: Class<*>
    get() = Types.getRawType(this)
