/*
 * Picasso callback that replaces the image with the app's fallback drawable when loading fails; on
 * success the loaded image is left as it is.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.widget.ImageView
import com.squareup.picasso.Callback
import jp.co.weltalin.android.ycalendar.R

class ImageLoadFallbackListener internal constructor(
    private val imageView: ImageView
) : Callback {

    override fun onSuccess() {
        // no implementation
    }

    override fun onError(e: Exception?) {
        imageView.setImageResource(R.drawable.ic_yj_app)
    }
}
