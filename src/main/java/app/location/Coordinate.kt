/*
 * Holds a latitude/longitude pair rounded to six decimal places when it is built, so equality and
 * hashing compare the rounded values.
 */
package app.location

import java.io.Serializable
import util.math.RoundingUtils

class Coordinate(
    latitude_: Double,
    longitude_: Double,
) : Serializable {

    /**
     * The value is scaled by 10^6, rounded through RoundingUtils, and divided back.
     */
    val latitude: Double = RoundingUtils.round(latitude_ * 1000000) / 1000000.0

    val longitude: Double = RoundingUtils.round(longitude_ * 1000000) / 1000000.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // compareTo makes NaN equal to NaN and keeps 0.0 distinct from -0.0, which stays
        // consistent with Double.hashCode.
        return other is Coordinate &&
                latitude.compareTo(other.latitude) == 0 &&
                longitude.compareTo(other.longitude) == 0
    }

    override fun hashCode(): Int =
        latitude.hashCode() * 31 + longitude.hashCode()

    override fun toString(): String =
        "Coordinate(latitude_=$latitude, longitude_=$longitude)"
}
