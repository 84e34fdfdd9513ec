/*
 * Raw parse target whose null meta or detail UxData.convertFrom rejects.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

class UxDataGson(
    val meta: UxMetaGson?,
    val detail: UxDetail?
)
