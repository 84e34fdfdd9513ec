package jp.co.weltalin.android.ycalendar.history;

import android.content.Context;
import android.widget.LinearLayout;

/** The history palette's frame: it holds the history grid and stops swiping while a cell is dragged. */
public class HistoryPaletteView extends LinearLayout {

    private boolean swipe = true;

    public HistoryPaletteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    public boolean isSwipe() {
        return swipe;
    }

    /** The finger left the screen: a drag is over. */
    public void onTouchUp() {
        swipe = true;
    }
}
