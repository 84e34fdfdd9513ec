/*
 * Shows an image-only ad whose mark and click handling depend on the image loading. bindImageAd
 * resets the holder, then loads the image with Picasso. Only when loading succeeds does it make
 * the overlay mark visible, attach it and enable clicks on the image. On failure those stay off
 * and onLoadError runs; it does nothing until the owner assigns a handler.
 */
package ad.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.calendar.listener.CalendarView.CellData.AdImage
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

class ImageAdHolder private constructor(
    view: View
) : AdViewHolder(view) {

    override val adView: View = view
    private val imageView: ImageView = adView.findViewById(R.id.img_image_ad)!!
    private val imarkLayout = adView.findViewById<FrameLayout>(R.id.view_image_admark)!!

    /**
     * 画像の読み込みに失敗したときに呼ばれる
     */
    var onLoadError: () -> Unit = {}

    fun bindImageAd(adImage: AdImage) {
        val context = adView.context
        val adData = adImage.adData
        super.bindAdData(adData)
        // Clearing the listener and hiding the mark first stops a reused holder from showing the
        // previous ad's mark, or forwarding its clicks, while the new image loads or after the
        // load fails.
        imageView.setOnClickListener(null)
        imarkLayout.visibility = View.GONE

        Picasso.get().load(adData.standardImageUrl).into(imageView, object: Callback {
            override fun onSuccess() {
                imarkLayout.visibility = View.VISIBLE
                attachImarkOverlay(
                    imarkLayout,
                    adData,
                    adData.imarkText,
                    adData.imarkOptoutUrl
                )
                imageView.setOnClickListener {
                    onAdClick(adData)
                }

            }

            // The exception is not passed on, so the handler learns only that this bind's image
            // failed.
            override fun onError(e: Exception?) {
                onLoadError()
            }
        })
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): ImageAdHolder =
            ImageAdHolder(LayoutInflater.from(context).inflate(R.layout.admedia_image, parent, false))
    }

}
