/*
 * Returns each Boolean unchanged, for places that require a mapping function.
 */
package app.calendar.listener

internal object IdentityBooleanMapper : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = it
}
