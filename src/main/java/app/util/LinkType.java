/*
 * Three link kinds as plain constants with no fields or behavior.
 */
package app.util;

public enum LinkType {
    YCAL,
    EVENT,
    LINKAGE
}
