package reactive

/**
 * Carries a value that may be absent through an Rx stream, which cannot emit null itself.
 */
data class RxOptional<T>(val value: T?)
