package app.calendar.api

import app.location.Coordinate
import app.location.GeoCode

interface GeoSearchApi {
    fun getGeoList(): io.reactivex.Single<Coordinate>
    /**
     * coordinate must be non-null here, unlike in KeywordSearchApi.
     */
    fun searchGeo(coordinate: Coordinate): io.reactivex.Single<GeoCode>
}
