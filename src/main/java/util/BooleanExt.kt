package util

/**
 * 1 for true and 0 for false, the form the event logs take flags in.
 */
fun Boolean.booleanToInt(): Int = if (this) 1 else 0
