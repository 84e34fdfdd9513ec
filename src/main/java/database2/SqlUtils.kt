/*
 * Builds SQL text fragments: LIKE patterns with escaped wildcards, and comma-separated `?`
 * placeholder lists.
 */
package database2

object SqlUtils {

    @JvmStatic
    fun escapeLike(str: String, escape: String): String {
        // The escape character is doubled first, so the escapes added afterwards are not doubled
        // again.
        return str
            .replace(escape, "${escape}${escape}")
            .replace("%", "${escape}%")
            .replace("_", "${escape}_")
    }

    @JvmStatic
    fun placeholders(size: Int): String {
        // A size of 3 yields "?, ?, ?", while zero or less throws `IllegalArgumentException`.
        require(size > 0)
        val builder = StringBuilder(2 * size - 1)
        builder.append("?")
        (1..(size - 1)).forEach { _ -> builder.append(", ?") }
        return builder.toString()
    }

}
