/*
 * Search suggestion for a place that refuses, at construction, an address longer than 250
 * characters or a missing coordinate.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.map

import app.location.Location2

data class SuggestedLocation(
    val location: Location2,
    val resultId: String,
    val poitype: String,
    val query: String
) {

    init {
        validate()
    }

    /**
     * A null address counts as length 0, so 250 characters pass and 251 throw. The address is
     * checked first, so a location failing both rules reports LimitOverAddress.
     */
    private fun validate() {
        if (location.address?.length ?: 0 > MAX_ADDRESS_LENGTH) {
            throw SuggestedLocationConstraintException(
                SuggestedLocationConstraintException.ConstraintTypes.LimitOverAddress,
                "location address is limit over"
            )
        }
        if (location.coordinate == null) {
            throw SuggestedLocationConstraintException(
                SuggestedLocationConstraintException.ConstraintTypes.NullCoordinate,
                "coordinate is null"
            )
        }
    }

    companion object {

        private const val MAX_ADDRESS_LENGTH = 250
    }
}
