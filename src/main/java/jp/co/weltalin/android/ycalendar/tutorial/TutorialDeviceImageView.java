/*
 * Draws its image scaled so its width exactly fills the view, with one matrix reused on every
 * draw. When the scaled image is shorter than the view it is shifted down so its bottom meets the
 * view's bottom; a taller image stays top-aligned and its lower part is clipped.
 */
package jp.co.weltalin.android.ycalendar.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * テュートリアルのデバイスのImageView
 * 
 * 画像を横幅に合わせて拡大し、Viewより低い場合は下端に揃えて描画する。
 */
public class TutorialDeviceImageView extends ImageView {

	public TutorialDeviceImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TutorialDeviceImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TutorialDeviceImageView(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	Matrix matrix = new Matrix();

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != null) {
			// Nothing is drawn before layout gives the view a size.
			if (this.getWidth() != 0 && this.getHeight() != 0) {
				// postScale and postTranslate add to the matrix, so it must start from identity
				// each draw or the scaling would compound.
				this.matrix.reset();
				// Only a BitmapDrawable is handled, since the bitmap's pixel size drives the
				// scale.
				Bitmap image = ((BitmapDrawable) getDrawable()).getBitmap();

				// For example, a 1080-wide view and a 540-wide bitmap give 2.0; hScale below is
				// only logged and never used.
				float wScale = (float) this.getWidth() / image.getWidth();
				float hScale = (float) this.getHeight() / image.getHeight();
				Log.e("width image / view", "width " + this.getWidth() + " / " + image.getWidth() + " = " + wScale);
				Log.e("height image / view", "height " + this.getHeight() + " / " + image.getHeight() + " = " + hScale);

				// 横に合わす
				float scale = wScale;
				this.matrix.postScale(scale, scale);
				Log.e("scale", "scale = " + scale);

				// 写真サイズがViewより小さい場合、移動
				float movYValue = scale * image.getHeight();
				// For example, bitmap height 800 at scale 2.0 is 1600; in an 1800-high view movY
				// is 200, so the image moves 200 down and meets the bottom edge.
				float movY = this.getHeight() - movYValue;
				Log.e("movYValue", movYValue + " / " + this.getHeight() + " = " + movY);
				if (this.getHeight() > movYValue) {
					if (movY > 0) {
						this.matrix.postTranslate(0, movY);
					}
				}

				// Saving and restoring to this count keeps the matrix from leaking into later
				// drawing on the same canvas.
				int saveCount = canvas.getSaveCount();
				canvas.save();
				canvas.concat(this.matrix);
				getDrawable().draw(canvas);
				canvas.restoreToCount(saveCount);
			}
		}
	}
}
