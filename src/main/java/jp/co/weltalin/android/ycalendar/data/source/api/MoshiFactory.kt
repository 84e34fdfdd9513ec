/*
 * Builds a Moshi instance with the Kotlin reflection adapter; RetrofitFactory uses it for JSON
 * conversion.
 */
package jp.co.weltalin.android.ycalendar.data.source.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiFactory {

    fun create(): Moshi {
        return Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

}
