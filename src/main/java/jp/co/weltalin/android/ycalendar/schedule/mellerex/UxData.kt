/*
 * Turns parsed JSON data into a checked, serializable record and writes it back out as JSON.
 * convertFrom takes a UxDataGson and throws IllegalStateException if it, its meta or its detail is
 * null, or if meta's source, genre, service or extractedProperties is null. serviceId stays
 * nullable, and version is copied as is. Because the constructor is private, convertFrom is the
 * only way to build an instance.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

import com.google.gson.Gson
import java.io.Serializable

class UxData private constructor(
    val meta: UxMeta,
    val detail: UxDetail
) : Serializable {

    companion object {
        /**
         * Both overloads return the value unchanged when it is present and otherwise throw.
         */
        private fun checkNull(value: String?): String {
            return value ?: throw IllegalStateException()
        }

        private fun checkNull(value: Array<String>?): Array<String> {
            return value ?: throw IllegalStateException()
        }

        /**
         * UxDataGson -> UxData への変換（null チェック）
         */
        @JvmStatic
        fun convertFrom(uxDataGson: UxDataGson?): UxData {
            val meta = uxDataGson?.meta ?: throw IllegalStateException()
            return UxData(
                UxMeta(
                    source = checkNull(meta.source),
                    genre = checkNull(meta.genre),
                    service = checkNull(meta.service),
                    serviceId = meta.serviceId,
                    extractedProperties = checkNull(meta.extractedProperties),
                    version = meta.version
                ),
                uxDataGson.detail ?: throw IllegalStateException()
            )
        }
    }

    /**
     * Json 文字列化
     */
    fun toJson(): String {
        // Gson writes the meta and detail fields, and UxMeta stores source and genre under their
        // JSON names.
        return Gson().toJson(this)
    }
}
