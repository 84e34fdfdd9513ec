/*
 * Declares an empty final class with no fields or methods.
 */
package jp.co.weltalin.android.ycalendar.setting;

public final class SettingsKeys {
}
