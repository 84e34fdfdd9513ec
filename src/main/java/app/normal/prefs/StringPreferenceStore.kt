package app.normal.prefs

/**
 * Two string preferences, note and summary; both getters return non-null strings.
 */
interface StringPreferenceStore {
    fun getNote(): String
    fun setNote(note: String)
    fun getSummary(): String
    fun setSummary(content: String)
}
