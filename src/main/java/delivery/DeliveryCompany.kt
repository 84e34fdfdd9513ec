/*
 * Enumerates the two constants YAMATO and SAGAWA, with no extra properties.
 */
package delivery

enum class DeliveryCompany {
    YAMATO,
    SAGAWA,
}
