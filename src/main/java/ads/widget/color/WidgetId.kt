/*
 * Widget identifier paired with one of two size variants.
 */
package ads.widget.color

data class WidgetId(val id: Int, val size: Size) {
    enum class Size { SIZE_42, SIZE_44 }
}
