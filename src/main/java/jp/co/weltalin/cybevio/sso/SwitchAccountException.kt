/*
 * Wraps a SwitchAccountError and uses that error's message as the exception message.
 */
package jp.co.weltalin.cybevio.sso

internal class SwitchAccountException(val error: SwitchAccountError) :
    Exception(error.message)
