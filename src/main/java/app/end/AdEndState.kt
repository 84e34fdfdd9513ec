/*
 * Models an ad end screen as either nothing to show or an ad creative to show.
 */
package app.end

import ad.creative.AdCreative

sealed class AdEndState {
    object Empty : AdEndState()

    data class End(
        val adData: AdCreative
    ) : AdEndState()
}
