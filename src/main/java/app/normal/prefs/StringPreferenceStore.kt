package app.normal.prefs

/**
 * Two string preferences, note and summary; null when unset, and setting null clears them.
 */
interface StringPreferenceStore {
    var note: String?
    var summary: String?
}
