/*
 * Models a JSON location-suggest response read through Moshi's field-name mapping and turns it
 * into domain suggestions. Each result entry becomes a Location2, whose coordinate comes from
 * parsing the geometry strings. The ResultSet id serves as the session id, and it and the original
 * query are attached to every suggestion. Entries whose SuggestedLocation construction throws the
 * constraint exception are reported and left out.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel

import app.location.Coordinate
import app.location.Location2
import app.log2.ErrorReporter
import com.squareup.moshi.Json
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocationConstraintException

data class LocalSuggestResponse(
    @Json(name = "ResultSet") val resultSet: ResultSetEntity
) {

    data class ResultSetEntity(
        @Json(name = "@id") val id: String,
        @Json(name = "OrigQuery") val origQuery: String,
        @Json(name = "Results") val results: ResultsEntity,
        val totalResultsNum: String,
        val totalResultsReturned: String
    )

    data class ResultsEntity(
        @Json(name = "Result") val result: List<ResultEntity>
    )

    data class ResultEntity(
        val ac: String,
        val address: String,
        val gc: String,
        val geometry: GeometryEntity,
        val gid: String,
        val score: String,
        val title: String,
        val type: String
    ) {
        /**
         * Empty address or gid strings become null, and the coordinate may be null when the
         * geometry doesn't parse.
         */
        fun toDomain(): Location2 {
            return Location2(
                title,
                address.takeIf { it.isNotEmpty() },
                geometry.toDomain(),
                gid.takeIf { it.isNotEmpty() }
            )
        }
    }

    data class GeometryEntity(val lat: String, val lon: String) {
        fun toDomain(): Coordinate? {
            // An unparseable value such as "abc" gives a null coordinate instead of throwing.
            val latDouble = lat.toDoubleOrNull() ?: return null
            val lonDouble = lon.toDoubleOrNull() ?: return null
            // A [0, 0] coordinate is treated as no coordinate
            return if (latDouble == 0.0 && lonDouble == 0.0) null else Coordinate(latDouble, lonDouble)
        }
    }
    fun getSessionId(): String {
        return resultSet.id
    }

    fun toSuggestedLocationsInConstraints(): List<SuggestedLocation> {
        val sessionId = getSessionId()
        val query = resultSet.origQuery
        // mapNotNull keeps the surviving entries in their original order, and an empty result list
        // yields an empty list.
        return resultSet.results.result.mapNotNull {
            try {
                SuggestedLocation(it.toDomain(), sessionId, it.type, query)
            } catch (e: SuggestedLocationConstraintException) {
                // Returning null after reporting means one rejected entry doesn't abort the whole
                // list.
                ErrorReporter.report(e)
                null
            }
        }
    }
}
