/*
 * Declares two getters that return an account's id and name as non-null Strings.
 */
package app.calendar.api

interface AccountInfo {
    fun getAccountId(): String
    fun getAccountName(): String
}
