/*
 * Two-value classification of an ad: Discount, or anything else.
 */
package ad.creative

enum class AdCategory {
    Discount, Other
}
