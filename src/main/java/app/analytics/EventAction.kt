/*
 * Names the action kind carried by an analytics event.
 */
package app.analytics

import java.util.Locale

enum class EventAction {
    CLICK,
    IMPRESSION,
    SUBMIT,
    ACCEPT,
    CANCEL,
    TEST;

    /**
     * Locale.ENGLISH keeps the result fixed on every device; under a Turkish default locale, CLICK
     * would lowercase to a dotless i.
     */
    fun toLowerName(): String {
        return name.lowercase(Locale.ENGLISH)
    }

}
