package app.schedule.recurrence

import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrenceEditor

/**
 * Holds an optional recurrence editor; null means none is attached.
 */
interface RecurrenceEditorHost {
    fun getRecurrenceEditor(): RecurrenceEditor?
    fun setRecurrenceEditor(editor: RecurrenceEditor?)
}
