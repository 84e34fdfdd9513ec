/*
 * Visibility with a third Null state besides Visible and Hidden.
 */
package ad.creative

enum class Visibility {
    Visible, Hidden, Null
}
