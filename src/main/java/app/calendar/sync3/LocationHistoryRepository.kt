/*
 * Wraps location-history reads and writes on CalendarDao in RxJava types that run the DAO call on
 * each subscription. Entities are converted through LocationHistoryDataModel. A SQLCipher
 * SQLiteException becomes onError. doOnError then reports the error under the action code for that
 * operation, and the error still reaches the subscriber.
 */
package app.calendar.sync3

import app.calendar.data2.CalendarDao
import app.datamodel.LocationHistoryDataModel

class LocationHistoryRepository(secureDatabase: CalendarDao) : app.calendar.api.LocationHistoryRepository {
    private val database: CalendarDao = secureDatabase

    /**
     * Nothing is deleted until subscription, and each new subscription repeats the delete.
     */
    override fun removeLocation(locationHistory: app.location.LocationHistory): io.reactivex.Completable = io.reactivex.Completable.create { completableFunc ->
        try {
            database.deleteInvitation(LocationHistoryDataModel.fromEntity(locationHistory))
            completableFunc.onComplete()
        } catch (e: net.sqlcipher.database.SQLiteException) {
            // Only SQLiteException is caught here; the four operations follow the same pattern.
            completableFunc.onError(e)
        }
    }.doOnError { throwable -> DeleteErrorLogger.logError(throwable) }

    override fun clearLocations(): io.reactivex.Completable = io.reactivex.Completable.create { completableFunc ->
        try {
            // Clears through reset(), and its failures are logged under the delete-all code.
            database.reset()
            completableFunc.onComplete()
        } catch (e: net.sqlcipher.database.SQLiteException) {
            completableFunc.onError(e)
        }
    }.doOnError { throwable -> DeleteAllErrorLogger.logError(throwable) }

    override fun addLocation(locationHistory: app.location.LocationHistory): io.reactivex.Completable = io.reactivex.Completable.create { completableFunc ->
        try {
            database.insertInvitation(LocationHistoryDataModel.fromEntity(locationHistory))
            completableFunc.onComplete()
        } catch (e: net.sqlcipher.database.SQLiteException) {
            completableFunc.onError(e)
        }
    }.doOnError { throwable -> SaveErrorLogger.logError(throwable) }

    override fun getAll(): io.reactivex.Single<List<app.location.LocationHistory>> = io.reactivex.Single.create<List<app.location.LocationHistory>> { singleFunc ->
        try {
            // Each stored row is mapped back to an entity. An empty table gives an empty list
            // rather than an error or no value.
            singleFunc.onSuccess(database.getInvitations().map(LocationHistoryDataModel::toEntity))
        } catch (e: net.sqlcipher.database.SQLiteException) {
            singleFunc.onError(e)
        }
    }.doOnError { throwable -> GetAllErrorLogger.logError(throwable) }

    /**
     * The four logger objects differ only in their action code, and each one sends the error with
     * the tag "err".
     */
    private object DeleteErrorLogger {
        fun logError(throwable: Throwable) = app.log2.EventLogger.sendErrorEventOrDefault(app.log2.EventCode.ActionCode.REP_LOCATION_HISTORY_DELETE, "err", throwable)
    }

    private object DeleteAllErrorLogger {
        fun logError(throwable: Throwable) = app.log2.EventLogger.sendErrorEventOrDefault(app.log2.EventCode.ActionCode.REP_LOCATION_HISTORY_DELETE_ALL, "err", throwable)
    }

    private object GetAllErrorLogger {
        fun logError(throwable: Throwable) = app.log2.EventLogger.sendErrorEventOrDefault(app.log2.EventCode.ActionCode.REP_LOCATION_HISTORY_GET_ALL, "err", throwable)
    }

    private object SaveErrorLogger {
        fun logError(throwable: Throwable) = app.log2.EventLogger.sendErrorEventOrDefault(app.log2.EventCode.ActionCode.REP_LOCATION_HISTORY_SAVE, "err", throwable)
    }
}
