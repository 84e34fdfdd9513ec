/*
 * Marker type for genre details that makes each implementation Serializable.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

import java.io.Serializable

interface UxGenre : Serializable
