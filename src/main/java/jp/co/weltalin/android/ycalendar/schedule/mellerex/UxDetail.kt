/*
 * Serializable set of per-genre details, any of which may be null.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

import java.io.Serializable

data class UxDetail(
    val train: Train?,
    val beauty: Beauty?,
    val gourmet: Gourmet?,
    val travel: Travel?,
    val delivery: Delivery?,
    val dp: Dp?
) : Serializable
