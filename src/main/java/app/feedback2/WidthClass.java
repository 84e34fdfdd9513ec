/*
 * Three width classes; all() returns a new array of them in order.
 */
package app.feedback2;

public enum WidthClass {
    COMPACT, MEDIUM, EXPANDED;

    public static final WidthClass[] all() {
        return new WidthClass[]{COMPACT, MEDIUM, EXPANDED};
    }
}
