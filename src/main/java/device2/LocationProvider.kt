package device2

import android.location.Location
import f5.u_2

/**
 * The location is returned wrapped in u_2.
 */
interface LocationProvider {
    fun getLocation(): u_2<Location>
}
