/*
 * An exception type that carries an optional message and has an empty companion object.
 */
package jp.co.weltalin.android.ycalendar.common

class CalendarAppException(message:String?):Exception(message){

    companion object

}
