/*
 * A serializable place record in which only the name is required. The secondary constructor builds
 * a Coordinate only when both latitude and longitude are non-null, and withoutDetails keeps just
 * the name.
 */
package app.location

import java.io.Serializable

/**
 * Location
 * @param name 予定場所
 * @param address 住所
 * @param coordinate 緯度・経度
 */
data class Location2(
    val name: String,
    val address: String?,
    val coordinate: Coordinate?,
    val gid: String?,
) : Serializable {

    /**
     * Convenience for creating directly raw values.
     */
    constructor(
        name: String,
        address: String?,
        latitude: Double?,
        longitude: Double?,
        gid: String?,
    ) : this(name, address, if (latitude != null && longitude != null) Coordinate(latitude, longitude) else null, gid)

    /**
     * 場所名だけを残したLocationを返す
     */
    fun withoutDetails(): Location2 = FACTORY.fromName(name)

    /**
     * True for any value built by fromName or withoutDetails, since those leave address,
     * coordinate and gid null.
     */
    val isNameOnly: Boolean get() = address == null && coordinate == null && gid == null

    companion object FACTORY {
        fun fromName(name: String): Location2 {
            return Location2(name, null, null as Coordinate?, null)
        }
    }
}
