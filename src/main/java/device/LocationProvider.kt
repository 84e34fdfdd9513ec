/*
 * Turns a single network-provider location fix into an RxJava Single. On subscription it reuses
 * the last known fix when that fix is at most one minute old. Otherwise it registers a
 * LocationCallback on the main looper, which emits the first fix, or an error when the status
 * changes or the provider is disabled, and then unregisters itself. Disposing the Single also
 * unregisters the listener.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import io.reactivex.Single
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.location.LocationException
import java.util.Date

class LocationProvider(private val context: Context) : device2.LocationProvider {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LocationProvider? = null

        fun getInstance(context: Context): LocationProvider {
            return instance ?: synchronized(this) {
                instance ?: LocationProvider(context.applicationContext).also { instance = it }
            }
        }
    }

    override fun getLocation(): Single<Location> {
        return Single.create { emitter ->
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            try {
                val listener = LocationCallback(emitter, locationManager)
                val provider = LocationManager.NETWORK_PROVIDER

                locationManager.getLastKnownLocation(provider)?.let { location ->
                    // 最後に取得した位置情報が1分以内ならそれを使う。
                    val diffMilliTime = Date().time - location.time
                    // Example: a fix taken 45,000 ms ago passes 45,000 <= 60,000 and is reused,
                    // while one taken 61,000 ms ago triggers a live request. A fix stamped in the
                    // future gives a negative difference and is also reused.
                    if (diffMilliTime <= 60 * 1000) {
                        locationManager.removeUpdates(listener)
                        emitter.onSuccess(location)
                        return@create
                    }
                }

                // Registered before updates are requested, so disposal at any point afterwards
                // removes the listener.
                emitter.setCancellable { locationManager.removeUpdates(listener) }

                // A zero interval and zero distance mean the first available update is delivered.
                locationManager.requestLocationUpdates(
                    provider,
                    0L, // 最短通知間隔(ミリ秒)
                    0f, // 最短通知距離(メートル)
                    listener,
                    Looper.getMainLooper()
                )
            } catch (e: SecurityException) {
                // Raised when location permission is missing; both catch branches end the Single
                // with the caught error.
                emitter.onError(e)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Every handled callback ends the Single with a location or a LocationException and then
     * unregisters from the manager.
     */
    class LocationCallback(
        private val emitter: SingleEmitter<Location>,
        private val manager: LocationManager
    ) : LocationListener {
        override fun onLocationChanged(location: Location) {
            emitter.onSuccess(location)
            manager.removeUpdates(this)
        }

        /**
         * Any status change, whatever its value, is treated as a failure.
         */
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            emitter.onError(
                LocationException(
                    LocationException.ErrorType.InvalidLocationStatus, "Invalid LocationManager status"
                )
            )
            manager.removeUpdates(this)
        }

        override fun onProviderDisabled(provider: String) {
            emitter.onError(
                LocationException(
                    LocationException.ErrorType.DisableLocationProvider, "LocationManager is disabled"
                )
            )
            manager.removeUpdates(this)
        }
    }
}
