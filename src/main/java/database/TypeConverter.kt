/*
 * Lets Room store enum-typed fields as their Int value and TimeZone fields as their ID string.
 * Each to/from pair forms a round trip.
 */
package database

import app.datamodel.EventDataModel.AccessLevel
import app.datamodel.FolderDataModel.GrantedPermission
import app.datamodel.FolderDataModel.MainType
import sync.SyncStatus
import java.util.TimeZone

/**
 * Converterクラスです。
 */
class TypeConverter {
    /**
     * Stored rows hold these numbers, so changing an enum's value mapping changes how existing
     * rows are read back.
     */
    @androidx.room.TypeConverter
    fun toMainType(value: Int): MainType {
        return MainType.fromValue(value)
    }

    @androidx.room.TypeConverter
    fun fromMainType(mainType: MainType): Int {
        return mainType.value
    }

    @androidx.room.TypeConverter
    fun toGrantedPermission(value: Int): GrantedPermission {
        return GrantedPermission.fromValue(value)
    }

    @androidx.room.TypeConverter
    fun fromGrantedPermission(grantedPermission: GrantedPermission): Int {
        return grantedPermission.value
    }

    @androidx.room.TypeConverter
    fun toAccessLevel(value: Int): AccessLevel {
        return AccessLevel.fromValue(value)
    }

    @androidx.room.TypeConverter
    fun fromAccessLevel(accessLevel: AccessLevel): Int {
        return accessLevel.value
    }

    @androidx.room.TypeConverter
    fun toSyncStatus(value: Int): SyncStatus {
        return SyncStatus.fromValue(value)
    }

    @androidx.room.TypeConverter
    fun fromSyncStatus(syncStatusData: SyncStatus): Int {
        return syncStatusData.value
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an ID it does not recognize, so an unknown stored
     * string reads back as GMT instead of failing.
     */
    @androidx.room.TypeConverter
    fun toTimeZone(value: String): TimeZone {
        return TimeZone.getTimeZone(value)
    }

    @androidx.room.TypeConverter
    fun fromTimeZone(timeZone: TimeZone): String {
        return timeZone.id
    }
}
