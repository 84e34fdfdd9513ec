/*
 * Reads the legacy default save destination from CalendarPreferences and converts it into the
 * newer form keyed by SourceKind. readLegacy captures the stored calendar id and type code as a
 * LegacySaveFolder. toModern turns that into a ModernSaveFolder, and it consults
 * SyncCalendarManager through getCalendarInfo only for type code 2. The shared instance is created
 * once per process. It keeps the application context and whichever preferences object was passed
 * on the first call.
 */
package app.calendar.prefs

import android.annotation.SuppressLint
import android.content.Context
import app.calendar.sync.SyncCalendar
import app.calendar.sync.SyncCalendarManager
import app.schedule.source.SourceKind
import jp.co.weltalin.android.ycalendar.CalendarPreferences

class CalendarFolderStore private constructor(
    private val context: Context,
    private val calendarSettingsPref: CalendarPreferences,
) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: CalendarFolderStore? = null

        fun getOrCreate(context: Context, calendarSettingsPref: CalendarPreferences): CalendarFolderStore =
            instance ?: synchronized(this) {
                instance ?: CalendarFolderStore(context.applicationContext, calendarSettingsPref).also { instance = it }
            }
    }

    /**
     * 旧形式
     * - カレンダーID
     * - 保存先区分(0, 1, 2)
     */
    class LegacySaveFolder(val calendarId: Long, val eventType: Int) {
        override fun toString(): String {
            return "Legacy(calendarId=$calendarId, eventType=$eventType)"
        }

        /**
         * Value equality on both fields, so two reads of the same stored settings compare equal.
         * hashCode combines the same two fields to stay consistent with equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LegacySaveFolder) return false

            if (calendarId != other.calendarId) return false
            if (eventType != other.eventType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = calendarId.hashCode()
            result = 31 * result + eventType.hashCode()
            return result
        }
    }

    /**
     * 新形式
     * - デフォルト保存先フォルダ(未設定の場合はnull)
     */
    class ModernSaveFolder(val defaultSaveFolder: DefaultSaveFolder?) {
        /**
         * A destination is identified by id plus SourceKind, and equality uses both, so the same
         * id under EXTERNAL and under INTERNAL counts as two different destinations.
         */
        class DefaultSaveFolder(val id: Long, val type: SourceKind) {
            override fun toString(): String {
                return "DefaultSaveFolder(id=$id, type=$type)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DefaultSaveFolder) return false

                if (id != other.id) return false
                if (type != other.type) return false

                return true
            }

            override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + type.hashCode()
                return result
            }
        }

        override fun toString(): String {
            return "Modern(defaultSaveFolder=$defaultSaveFolder)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ModernSaveFolder) return false

            if (defaultSaveFolder != other.defaultSaveFolder) return false

            return true
        }

        /**
         * An unset destination hashes to 0, which matches equals treating two null destinations as
         * equal.
         */
        override fun hashCode(): Int {
            return defaultSaveFolder?.hashCode() ?: 0
        }
    }

    /**
     * Reads both values straight from the preferences on each call; nothing is cached here.
     */
    fun readLegacy(): LegacySaveFolder =
        LegacySaveFolder(
            calendarSettingsPref.defaultCalendarId,
            calendarSettingsPref.defaultCalendarType,
        )

    /**
     * Maps the legacy type code. Code 0 and any unknown code give no destination, code 1 uses the
     * calendar id directly as an EXTERNAL destination, and code 2 resolves the id to a sync
     * calendar. For example, (calendarId=5, eventType=1) becomes DefaultSaveFolder(5, EXTERNAL).
     */
    fun toModern(legacy: LegacySaveFolder): ModernSaveFolder =
        when (legacy.eventType) {
            //  保存先区分 0: デフォルト保存先なし
            0 -> {
                ModernSaveFolder(
                    defaultSaveFolder = null,
                )
            }

            //  保存先区分 1: カレンダーIDをEXTERNALの保存先とする
            1 -> {
                ModernSaveFolder(
                    defaultSaveFolder = ModernSaveFolder.DefaultSaveFolder(
                        id = legacy.calendarId,
                        type = SourceKind.EXTERNAL,
                    )
                )
            }

            //  保存先区分 2: 同期カレンダーのフォルダIDをINTERNALの保存先とする
            2 -> {
                val legacySyncCalendar = getCalendarInfo(legacy.calendarId)

                // This one check covers both a calendar that was not found and a calendar without
                // a folder. For example, calendar 5 with folderId 12 yields DefaultSaveFolder(12,
                // INTERNAL); otherwise there is no destination.
                if (legacySyncCalendar?.folderId != null) {
                    ModernSaveFolder(
                        defaultSaveFolder = ModernSaveFolder.DefaultSaveFolder(
                            id = legacySyncCalendar.folderId.toLong(),
                            type = SourceKind.INTERNAL,
                        )
                    )
                } else {
                    ModernSaveFolder(
                        defaultSaveFolder = null,
                    )
                }
            }

            else -> {
                ModernSaveFolder(
                    defaultSaveFolder = null,
                )
            }
        }

    /**
     * Any exception from the lookup is swallowed and becomes null, so toModern falls back to no
     * destination instead of propagating the error.
     */
    fun getCalendarInfo(id: Long): SyncCalendar? {
        var info: SyncCalendar? = null
        try {
            info = SyncCalendarManager.getCalendarById(context, id)
        } catch (ignored: Exception) {
        }
        return info
    }
}
