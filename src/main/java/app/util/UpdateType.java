/*
 * Each update kind carries a fixed integer code from 1 to 8 that is separate from ordinal(), so
 * reordering constants leaves code unchanged. The deprecated constant keeps code 4.
 */
package app.util;

public enum UpdateType {
    CHANGE_CALENDAR_PROVIDER(1),
    UPDATE_QUICK_TOOL(2),
    RESET_NOTIFICATION(3),
    @Deprecated EXECUTE_RECOMMEND(4),
    UPDATE_WIDGET_MONTH4X4(5),
    UPDATE_WIDGET_MONTH4X2(6),
    UPDATE_WIDGET_BUZZ4X4(7),
    UPDATE_WIDGET_BUZZ4X2(8);

    public final int code;

    private UpdateType(int code) {
        this.code = code;
    }
}
