/*
 * Exposes one mutable Long, lastSyncMillis, which callers both read and assign.
 */
package app.normal.prefs

interface SyncTokenStore {
    var lastSyncMillis: Long
}
