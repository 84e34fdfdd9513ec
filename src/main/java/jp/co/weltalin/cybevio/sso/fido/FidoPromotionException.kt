/*
 * Wraps a FidoPromotionError; as a data class, equality compares the wrapped error.
 */
package jp.co.weltalin.cybevio.sso.fido

internal data class FidoPromotionException(val error: FidoPromotionError) :
    Exception(error.message)
