package app.schedule.recurrence

import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrenceEditor

/**
 * Holds the recurrence editor that the frequency pages edit.
 */
interface RecurrenceEditorHost {
    fun getRecurrenceEditor(): RecurrenceEditor
    fun setRecurrenceEditor(editor: RecurrenceEditor)
}
