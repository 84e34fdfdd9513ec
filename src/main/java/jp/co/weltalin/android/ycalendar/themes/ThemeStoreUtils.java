/*
 * Declares an empty final utility class with no fields or methods.
 */
package jp.co.weltalin.android.ycalendar.themes;

public final class ThemeStoreUtils {

}
