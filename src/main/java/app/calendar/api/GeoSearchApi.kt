package app.calendar.api

import app.location.Coordinate
import app.location.GeoCode

interface GeoSearchApi {
    fun getGeoList(): f5.u_2<Coordinate?>
    /**
     * coordinate must be non-null here, unlike in KeywordSearchApi, and the result may be null.
     */
    fun searchGeo(coordinate: Coordinate): f5.u_2<GeoCode?>
}
