package app.calendar.model

import java.io.Serializable

/**
 * ユーザー(アカウント)を識別するGUID
 */
data class Guid(val value: String) : Serializable
