/*
 * Lists the kinds of constraint violation: the two Time cases carry the offending Schedule.Time,
 * and the four limit-over cases are singletons with no data.
 */
package jp.co.weltalin.android.ycalendar.domain.common.exception

sealed class ConstraintTypes {
    /**
     * This is read from the runtime subclass, so it is the leaf name, for example
     * "LimitOverSummary". IllegalConstraintException appends it to its message.
     */
    val typeName: String = this::class.java.simpleName

    sealed class Time : ConstraintTypes() {
        abstract val time: jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Time

        data class InvalidEventTime(
            override val time: jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Time
        ) : Time()
        data class UnsupportedEventTime(
            override val time: jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Time
        ) : Time()
    }

    object LimitOverSummary : ConstraintTypes()
    object LimitOverLocationName : ConstraintTypes()
    object LimitOverLocationAddress : ConstraintTypes()
    object LimitOverComment : ConstraintTypes()
}
