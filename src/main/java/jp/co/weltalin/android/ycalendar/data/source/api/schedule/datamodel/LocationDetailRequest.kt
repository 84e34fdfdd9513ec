/*
 * Builds the location part of an event request from an EventDataModel, reusing
 * LatLonRequest.convert for the coordinates.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.EventDataModel

data class LocationDetailRequest(
    val latLon: LatLonRequest?,
    val gid: String?,
    val address: String?,
) {

    companion object {

        fun convert(eventDataModel: EventDataModel): LocationDetailRequest? {
            val latLonRequest = LatLonRequest.convert(
                latitude = eventDataModel.latitude,
                longitude = eventDataModel.longitude
            )
            // Null comes back only when coordinates, gid and address are all absent; an address
            // alone still yields a request whose latLon and gid are null.
            return if (latLonRequest != null || eventDataModel.gid != null || eventDataModel.address != null) {
                LocationDetailRequest(
                    latLon = latLonRequest,
                    gid = eventDataModel.gid,
                    address = eventDataModel.address,
                )
            } else {
                null
            }
        }

    }

}
