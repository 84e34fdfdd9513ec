/*
 * Runs the given action once a Picasso image load ends, whether it succeeds or fails. On failure
 * it hides the image view first, so the text parts of the ad still get bound.
 */
package jp.co.weltalin.android.ycalendar.presentation.common.ad

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Callback

internal class ImageLoadCallback(
    private val callback: () -> Unit,
    private val imageView: ImageView
) : Callback {
    override fun onSuccess() {
        callback.invoke()
    }

    override fun onError(exception: Exception) {
        imageView.visibility = View.GONE
        callback.invoke()
    }
}
