package device2

import android.location.Location
import io.reactivex.Single
/**
 * The location is returned wrapped in Single.
 */
interface LocationProvider {
    fun getLocation(): Single<Location>
}
