package app.calendar.time

// 0 => false, 1 => true, any other value is an error
fun Int.intToBoolean(): Boolean = when (this) {
    // Any value other than 0 or 1 throws instead of being coerced, e.g. 2.
    0 -> false
    1 -> true
    else -> throw IllegalStateException()
}

fun Boolean.booleanToInt(): Int = if (this) 1 else 0  // false => 0, true => 1
