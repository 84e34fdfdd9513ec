/*
 * Pairs a Location2 with an updatedTime Unixtime; data-class equality compares both fields.
 */
package app.location

import app.calendar.model.Unixtime

data class LocationHistory(val location: Location2, val updatedTime: Unixtime)
