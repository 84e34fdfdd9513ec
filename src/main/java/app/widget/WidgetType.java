/*
 * Lists the four widget kinds. Each pairs a numeric type id, used as a stored key, with an
 * UpdateType code.
 */
package app.widget;

import app.util.UpdateType;

public enum WidgetType {
    MONTH_44(1, UpdateType.UPDATE_WIDGET_MONTH4X4.code),
    WEEK_42(2, UpdateType.UPDATE_WIDGET_MONTH4X2.code),
    BUZZ_42(3, UpdateType.UPDATE_WIDGET_BUZZ4X2.code),
    BUZZ_44(4, UpdateType.UPDATE_WIDGET_BUZZ4X4.code);
    
    public final int typeId;
    public final int updateAction;

    WidgetType(int typeId, int updateAction) {
        this.typeId = typeId;
        this.updateAction = updateAction;
    }

    /**
     * Scans the four constants in order. For example, 3 gives BUZZ_42, while 0 or 5 throws
     * IllegalArgumentException.
     */
    public static WidgetType fromTypeId(int typeId) {
        for (WidgetType widgetType : values()) {
            if (widgetType.typeId == typeId) {
                return widgetType;
            }
        }
        throw new IllegalArgumentException("undefined id");
    }
}
