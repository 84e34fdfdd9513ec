/*
 * Wraps a ConstraintTypes, giving innerException the message "IllegalConstraintException: "
 * followed by the type's simple name.
 */
package jp.co.weltalin.android.ycalendar.domain.common.exception

data class IllegalConstraintException(
    val type: ConstraintTypes
) : CustomErrorLogException("IllegalConstraintException", type.typeName)
