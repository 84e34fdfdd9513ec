/*
 * Serves place suggestions for typed keywords and keeps a saved location history. searchPlaces
 * pairs each keyword with a current coordinate that is looked up once per subscription. It runs
 * one search per keyword on the io scheduler and reuses the session id from the first result. It
 * also logs checkpoint events when the stream is subscribed, emits, is disposed or fails. The
 * history methods pass through to the history repository; saves are stamped with the
 * TimeProvider's current time, and every failure is logged.
 */
package app.background

import app.calendar.api.GeoSearchApi
import app.calendar.api.KeywordSearchApi
import app.calendar.api.LocationHistoryRepository
import app.calendar.api.PermissionChecker
import app.calendar.api.TimeProvider
import app.calendar.api.ZodiacProvider
import app.location.Coordinate
import app.location.Location2
import app.location.LocationHistory
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.device.NetworkException
import jp.co.weltalin.android.ycalendar.domain.entity.map.MapException
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation
import reactive.RxOptional
import scheduler.SchedulerProvider
import schedule.service.MapContract

class MapContractImpl(
        private val deviceNetworkRepository: ZodiacProvider,
        private val deviceTimeRepository: TimeProvider,
        private val locationHistoryRepository: LocationHistoryRepository,
        private val locationRepository: GeoSearchApi,
        private val mapRepository: KeywordSearchApi,
        private val permissionRepository: PermissionChecker,
        private val schedulerProvider: SchedulerProvider
) : MapContract {

    override fun searchPlaces(
            keywordSubject: Observable<String>
    ): Observable<List<SuggestedLocation>> {
        val actionCode = EventCode.ActionCode.SRV_LOCATION_FETCH_SUGGESTED_LOCATIONS

        // Deferred so that the permission check and coordinate lookup run at subscription time
        // rather than when searchPlaces is called.
        val coordinate = Single.defer {
            fetchCurrentCoordinate(actionCode)
        }.toObservable()

        // The first session id returned by a search is reused for all later searches
        var sessionID: String? = null

        // combineLatest emits nothing until the coordinate has arrived, so keywords typed earlier
        // are held and only the latest is paired; after that, each new keyword pairs with that
        // same coordinate.
        return Observable.combineLatest(
                keywordSubject.doOnNext {
                    EventLogger.sendCheckPointEventWithExtra(
                            EventCode.ActionCode.SRV_LOCATION_FETCH_SUGGESTED_LOCATIONS, "input"
                    )
                    // Throwing inside doOnNext turns an offline state into onError, which ends the
                    // whole stream and reaches the doOnError handler at the end of the chain.
                    if (!deviceNetworkRepository.getZodiac().isConnected) {
                        throw NetworkException(
                                NetworkException.ErrorType.NotConnect,
                                "can't connect to network"
                        )
                    }
                },
                coordinate
        ) { keyword: String, optionalCoordinate: RxOptional<Coordinate> -> keyword to optionalCoordinate }.observeOn(schedulerProvider.io()).switchMap { pairArgs ->
            val word = pairArgs.first
            // The coordinate is null when permission is missing or the lookup failed, and it is
            // passed to the search as null.
            val coord = pairArgs.second.value

            // Because this runs inside switchMap, a search still running when a newer keyword
            // arrives is dropped, so only suggestions for the newest keyword are emitted.
            mapRepository.searchByKeyword(word, coord, sessionID).map { searchResult ->
                if (sessionID == null) sessionID = searchResult.sessionId
                searchResult.suggestedLocations
            }.onErrorResumeNext { it: Throwable ->
                if (it is MapException && it.errorType == MapException.ErrorType.EmptyKeyword) {
                    Single.just(listOf())
                } else {
                    Single.error(it)
                }
            }.toObservable()
        }.doOnNext {
            EventLogger.sendCheckPointEventWithExtra(
                    EventCode.ActionCode.SRV_LOCATION_FETCH_SUGGESTED_LOCATIONS, "suggested"
            )
        }.doOnSubscribe {
            EventLogger.sendCheckPointEventWithExtra(
                    EventCode.ActionCode.SRV_LOCATION_FETCH_SUGGESTED_LOCATIONS, "subscribe"
            )
        }.doOnDispose {
            EventLogger.sendCheckPointEventWithExtra(
                    EventCode.ActionCode.SRV_LOCATION_FETCH_SUGGESTED_LOCATIONS, "dispose"
            )
        }.doOnError {
            EventLogger.sendErrorEventWithDetails(
                    EventCode.ActionCode.SRV_LOCATION_FETCH_SUGGESTED_LOCATIONS, "err", it
            )
            ErrorReporter.report(it)
        }
    }

    private fun fetchCurrentCoordinate(
            eventCode: EventCode.ActionCode
    ) : Single<RxOptional<Coordinate>> {
        val hasPermission = permissionRepository.isPermissionGranted()

        EventLogger.sendCheckPointEventWithExtra(
                eventCode, "permission"
        )

        return if (hasPermission) {
            // A failed lookup becomes an empty optional instead of an error, so searches still run
            // without a coordinate; the lookup itself is subscribed on the io scheduler.
            locationRepository.getGeoList().map {
                RxOptional(it)
            }.onErrorReturnItem(RxOptional(null)).doOnSubscribe {
                EventLogger.sendCheckPointEventWithExtra(
                        eventCode, "coordinate_start"
                )
            }.doOnSuccess {
                EventLogger.sendCheckPointEventWithExtra(
                        eventCode, "coordinate_end"
                )
            }.subscribeOn(
                    schedulerProvider.io()
            )
        } else {
            // Without permission, an empty optional is emitted at once; no lookup runs and no
            // coordinate_start or coordinate_end event is logged.
            Single.just(
                    RxOptional<Coordinate>(
                            null
                    )
            )
        }
    }

    override fun observeLocationHistory(): Single<List<LocationHistory>> {
        // doOnError only logs the failure; the error still reaches the subscriber. deleteLocation
        // and clearHistory below work the same way.
        return locationHistoryRepository.getAll()
                .doOnError {
                    EventLogger.sendErrorEventWithDetails(
                            EventCode.ActionCode.SRV_LOCATION_GET_ALL_LOCATION_HISTORIES, "err", it
                    )
                }
    }

    override fun saveLocation(
            location: Location2
    ): Completable {
        // The entry's updatedTime is the device time at the moment saveLocation is called, not
        // when the returned Completable is subscribed.
        return locationHistoryRepository.addLocation(
                LocationHistory(
                        location = location,
                        updatedTime = deviceTimeRepository.getCurrentTime()
                )
        ).doOnError {
            EventLogger.sendErrorEventWithDetails(
                    EventCode.ActionCode.SRV_LOCATION_SAVE_LOCATION_HISTORY, "err", it
            )
        }
    }

    override fun deleteLocation(
            locationHistory: LocationHistory
    ): Completable {
        return locationHistoryRepository.removeLocation(
                locationHistory
        ).doOnError {
            EventLogger.sendErrorEventWithDetails(
                    EventCode.ActionCode.SRV_LOCATION_DELETE_LOCATION_HISTORY, "err", it
            )
        }
    }

    override fun clearHistory(): Completable {
        return locationHistoryRepository.clearLocations().doOnError {
            EventLogger.sendErrorEventWithDetails(
                    EventCode.ActionCode.SRV_LOCATION_DELETE_ALL_LOCATION_HISTORIES, "err", it
            )
        }
    }
}
