/*
 * Reads the device position and resolves a coordinate to a prefecture and city code through the
 * geocode API, which is called with the client id. Any failed step is thrown as a
 * LocationException inside map, so it reaches the subscriber as a Single error.
 */
package app.calendar.sync3

import device2.LocationProvider
import io.reactivex.Single
import geocode.GeoCodeApi
import jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel.GeoCodeResponse
import jp.co.weltalin.android.ycalendar.domain.entity.location.LocationException
import cybevio.CybevioManager

class LocationRepository(
    private val deviceLocationSource: LocationProvider,
    private val geoCodeApi: GeoCodeApi,
    private val cybevioManager: CybevioManager
) : app.calendar.api.GeoSearchApi {

    /**
     * Only latitude and longitude are kept from the device location.
     */
    override fun getGeoList(): Single<app.location.Coordinate> {
        return deviceLocationSource.getLocation().map {
            app.location.Coordinate(it.latitude, it.longitude)
        }
    }

    override fun searchGeo(coordinate: app.location.Coordinate): Single<app.location.GeoCode> {
        // Latitude and longitude are sent as decimal strings made by toString.
        return geoCodeApi.getGeoCode(cybevioManager.clientId, coordinate.latitude.toString(), coordinate.longitude.toString())
            .map { response ->
                if (!response.isSuccessful) {
                    // A failed check throws LocationException of type Api, carrying response.code().
                    throw LocationException(LocationException.ErrorType.Api(response.code()), "Fail get GeoCode")
                }
                // A null body or a null feature list is reported as InvalidGeoCode.
                val feature = response.body()?.feature
                    ?: throw LocationException(LocationException.ErrorType.InvalidGeoCode, "response body is empty")
                // Only the first feature is read, and first() throws NoSuchElementException on an
                // empty list. A null property, a null address list, or a null result from parsing
                // is reported as InvalidAddressElement.
                feature.first().property?.addressElement?.let { addressElementList ->
                    parseAddressElements(addressElementList)
                } ?: throw LocationException(LocationException.ErrorType.InvalidAddressElement, "Invalid AddressElement")
            }
    }

    // Returns null unless both a prefecture code and a city code are present.
    fun parseAddressElements(addressElements: List<GeoCodeResponse.AddressElement>): app.location.GeoCode? {
        // Walks the elements keeping the last prefecture code and the last city code seen. For
        // example, [prefecture P1, town T1, city C1] gives (P1, C1), and any other level leaves
        // the pair unchanged.
        return addressElements.fold<GeoCodeResponse.AddressElement, Pair<String?, String?>>(Pair(null, null)) { pair, addressElement ->
            when (addressElement.level) {
                Companion.LEVEL_PREFECTURE -> Pair(addressElement.code, pair.second)
                Companion.LEVEL_CITY ->Pair(pair.first,addressElement.code)
                else -> pair
            }
        }.let { (prefectureCode, cityCode) ->
            if (prefectureCode.isNullOrEmpty() || cityCode.isNullOrEmpty()) {
                // An empty code counts as missing, just like null.
                null
            } else app.location.GeoCode(prefectureCode, cityCode)
        }
    }

    /**
     * Levels are matched as exact, case-sensitive strings.
     */
    companion object {
        private const val LEVEL_PREFECTURE = "prefecture"
        private const val LEVEL_CITY = "city"
    }
}
