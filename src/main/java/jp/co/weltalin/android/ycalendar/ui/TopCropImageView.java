/*
 * Scales the drawable so its width fills the view, anchored at the top-left corner, so any extra
 * image height is cut off at the bottom.
 */
package jp.co.weltalin.android.ycalendar.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView
{
    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scaleToWidth();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // This runs before the new bounds are applied, so getWidth still reports the old width;
        // the call in onLayout then re-applies the scale with the final width.
        scaleToWidth();
        return super.setFrame(l, t, r, b);
    }

    private void scaleToWidth() {
        if (getDrawable() == null) {
            return;
        }
        Matrix matrix = getImageMatrix();
        // Both axes use the same ratio with the pivot at the origin; e.g. a 200px-wide image in a
        // 600px-wide view is scaled by 3.0.
        float scale = (float)getWidth() / (float)getDrawable().getIntrinsicWidth();
        matrix.setScale(scale, scale, 0, 0);
        setImageMatrix(matrix);
    }
}
