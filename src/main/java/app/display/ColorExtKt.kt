/*
 * Parses an Rgb's string value into a color int; Color.parseColor throws IllegalArgumentException
 * on unrecognised strings.
 */
package app.display

import android.graphics.Color
import app.calendar.model.Rgb

fun Rgb.toColorInt(): Int = Color.parseColor(value)
