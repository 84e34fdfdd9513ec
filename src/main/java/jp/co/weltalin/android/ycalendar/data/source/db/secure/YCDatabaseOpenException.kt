/*
 * Wraps an open failure; because it extends Throwable, catch (Exception) blocks do not catch it.
 */
package jp.co.weltalin.android.ycalendar.data.source.db.secure

class YCDatabaseOpenException(e: Exception) : Throwable(e)
