/*
 * Pairs each database kind with its database name string.
 */
package security.database

enum class DatabaseType(val databaseName: String) {
    SECURE("secure-database"),
    NORMAL("normal-database");
}
