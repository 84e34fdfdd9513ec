package app.normal.prefs

import app.calendar.model.DayOfWeek
import app.place.TutorialStatus
import alarm.BatchRemindTime
import app.theme.Zodiac
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.FolderId
import sync.status.SyncStatus

/**
 * Settings contract only; storage, keys and defaults for unset values are left to each
 * implementation.
 */
interface ScheduleSettingsStore {
    fun setVisible(value: Boolean)
    fun isSaved(): Boolean
    fun getAccount(): Zodiac?
    fun getSortOrder(): Int
    /**
     * Widget settings take a widgetId, so width, height, theme, opacity, text size and display
     * type are held separately for each widget.
     */
    fun getWidgetWidth(widgetId: Int): Int
    fun setTitle(value: String)
    /**
     * Null is accepted, matching the nullable value returned by getAccount.
     */
    fun setAccount(value: Zodiac?)
    fun setWidgetWidth(widgetId: Int, width: Int)
    fun getLastId(): Long
    fun getWidgetHeight(widgetId: Int): Int
    fun isDirty(): Boolean
    fun setRepeatRuleValue(value: SyncStatus?)
    fun setSortOrder(value: Int)
    fun setChecked(value: Boolean)
    fun setCount(value: Int)
    fun getAlarmCount(): Int
    fun getDisplayMode(): BatchRemindTime.PreviousDayRemindTime
    fun setWidgetHeight(widgetId: Int, height: Int)
    /**
     * Null is accepted; getOwnerId can return null as well.
     */
    fun setOwnerId(value: Long?)
    fun getTitleText(): String
    fun getWeekStart(): Int
    fun setStatus(value: Int)
    fun setStartMillis(value: Long)
    fun setWidgetTheme(widgetId: Int, theme: Int)
    fun getDisplayStyle(): BatchRemindTime.TodayRemindTime
    fun getEvents(): List<DayOfWeek>
    fun getStatus(): Int
    fun setDayIndex(value: Int)
    /**
     * Hidden ids are strings, whereas selected ids are Longs.
     */
    fun setHiddenIds(value: List<String>)

    // Time recorded for an event, keyed by event name and event id
    fun setEventRecord(eventName: String, eventId: String, timestamp: Long)
    fun isStarted(): Boolean
    fun setRemindOffset(value: Int)
    fun setFontMode(value: Int)
    fun setDetailed(value: Boolean)
    fun setPinned(value: Boolean)
    fun setWidgetOpacity(widgetId: Int, opacity: Int)
    fun getTimestamp(): Long
    fun getWidgetTheme(widgetId: Int): Int
    fun setDisplayMode(value: BatchRemindTime.PreviousDayRemindTime)
    fun setLastId(value: Long)
    fun setEvents(value: List<DayOfWeek>)
    fun setScrollable(value: Boolean)
    fun getMode(): Int
    fun setPrivate(value: Boolean)
    fun setRowId(value: Long)
    fun setLocked(value: Boolean)
    /**
     * Null is accepted; getOffset can return null as well.
     */
    fun setOffset(value: Long?)
    fun setPreviewed(value: Boolean)
    fun setSelectedIds(value: List<Long>)
    fun getDayIndex(): Int
    fun setName(value: String)
    fun getRemindOffset(): Int
    fun isVisibleInList(): Boolean

    // Time recorded for an event, keyed by event name and folder id
    fun getFolderEventRecord(eventName: String, folderId: FolderId): Long
    fun getStartMillis(): Long
    fun getFontMode(): Int
    fun getEndMillis(): Long
    fun setEnabled(value: Boolean)
    fun getCount(): Long?
    fun isSynced(): Boolean
    fun isRunning(): Boolean
    fun getSelectedIds(): List<Long>
    fun getRowId(): Long
    fun setShown(value: Boolean)
    fun getLaunchCount(): Int
    fun getOrderList(): List<Int>
    fun setOrderList(value: List<Int>)
    fun getOwnerId(): Long?
    fun getBaseTime(): Long
    fun setBaseTime(value: Long)
    fun isCompleted(): Boolean
    fun getWidgetOpacity(widgetId: Int): Int
    fun setNotified(value: Boolean)
    fun isAnimated(): Boolean
    fun getLimit(): Long
    fun getHiddenIds(): List<String>
    fun setPendingId(value: Long?)
    fun getWidgetTextSize(widgetId: Int): Int
    fun getSource(): TutorialStatus?
    fun setLaunchCount(value: Int)
    fun getViewType(): Int
    fun setViewType(value: Int)
    fun getRepeatRule(): SyncStatus?
    fun setEndMillis(value: Long)
    fun isDeleted(): Boolean
    fun getOffset(): Long?
    fun setDisplayStyle(value: BatchRemindTime.TodayRemindTime)
    fun isLocked(): Boolean
    fun getWidgetDisplayType(widgetId: Int): Int
    fun setWidgetTextSize(widgetId: Int, textSize: Int)
    fun isEditable(): Boolean
    fun setMode(value: Int)
    fun isRead(): Boolean
    fun setLimit(value: Long)
    fun getPrimaryText(): String
    fun setConfirmed(value: Boolean)
    fun setTimestamp(value: Long)
    fun setRecurrence(value: TutorialStatus)
    fun setWeekStart(value: Int)
    fun setExpanded(value: Boolean)
    fun isHidden(): Boolean
    fun setMuted(value: Boolean)
    fun setFirstLaunch(value: Boolean)
    fun setLastEventId(value: Long?)
    fun setThemeId(value: Int)
    fun setColorIndex(value: Int)
    fun setAgreed(value: Boolean)
    fun isLabel(): Boolean
    fun setWidgetDisplayType(widgetId: Int, displayType: Int)
    fun setHighlighted(value: Boolean)
    /**
     * Counterpart of setEventRecord, keyed by the same event name and event id; always returns a
     * non-null Long.
     */
    fun getEventRecord(eventName: String, eventId: String): Long
    fun setCompact(value: Boolean)
    /**
     * Keyed by folder id rather than event id; read back through getFolderEventRecord.
     */
    fun setFolderEventRecord(eventName: String, folderId: FolderId, timestamp: Long)
}
