/*
 * Subclasses get innerException, whose message is className, plus ": custom" when custom is
 * non-null.
 */
package jp.co.weltalin.android.ycalendar.domain.common.exception

abstract class CustomErrorLogException(
        val className: String,
        custom: String?
) : Exception() {
    val innerException = Exception("$className${ custom?.let { ": $custom" } ?: "" }")
}
