/*
 * Pairs the fortune's visibility flag with the chosen zodiac sign.
 */
package app.theme

data class FortuneSettings(val isVisible: Boolean,
                           val zodiac: Zodiac)
