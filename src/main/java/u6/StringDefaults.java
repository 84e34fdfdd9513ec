/*
 * Holds the shared default string, which is null rather than empty.
 */
package u6;

public final class StringDefaults {
    public static final String EMPTY = null;
}
