package image

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Loads a remote image into a view through Picasso.
 */
object ImageLoader {

    /**
     * With [fit] the image is scaled into the view's bounds, otherwise it keeps its own size.
     */
    @JvmStatic
    fun load(context: Context?, url: String?, imageView: ImageView, fit: Boolean) {
        if (url.isNullOrEmpty()) return
        val request = Picasso.get().load(url)
        if (fit) {
            request.fit().centerInside()
        }
        request.into(imageView)
    }

    @JvmStatic
    fun load(context: Context?, url: String?, imageView: ImageView, callback: ImageLoadCallback) {
        if (url.isNullOrEmpty()) {
            callback.onError(IllegalArgumentException("empty url"))
            return
        }
        Picasso.get().load(url).into(imageView, object : Callback {
            override fun onSuccess() = callback.onSuccess()
            override fun onError(e: Exception?) = callback.onError(e)
        })
    }
}
