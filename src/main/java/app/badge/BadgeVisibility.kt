/*
 * Enum with three states for a badge (new, normal, hidden) and no logic of its own.
 */
package app.badge

enum class BadgeVisibility {
    NEW,
    NORMAL,
    HIDE
}
