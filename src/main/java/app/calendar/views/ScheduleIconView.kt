/*
 * Shows one schedule's stamp in an ImageView that starts GONE and is shown and added by the
 * caller. bind picks the image by stamp type: a bundled drawable, a URL loaded through Picasso, or
 * none. When there is no usable image, it draws an oval in the schedule's colors instead. Real
 * images get zero padding and the oval gets the style's extra margin, so the oval is drawn smaller
 * within the same bounds.
 */
package app.calendar.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.calendar.listener.CalendarView
import app.display.drawableOf
import app.display.toColorInt
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle

class ScheduleIconView(context: Context) {

    val imageView: ImageView

    /**
     * Data from the latest bind, null until the first one.
     */
    var viewData: CalendarView.CalendarGrid.StampViewData? = null
        private set

    init {
        imageView = ImageView(context).apply {
            id = View.generateViewId()
            adjustViewBounds = true
            visibility = View.GONE
        }
    }

    fun bind(viewData: CalendarView.CalendarGrid.StampViewData) {
        val resources = imageView.context
        this.viewData = viewData

        val imageMargin = resources.resources.getDimensionPixelSize(
            DisplayStyle.getInstance(resources).extraRes
        )
        // Drop any pending download so it cannot overwrite the stamp bound below.
        Picasso.get().cancelRequest(imageView)
        val image = viewData.stamp
        when (image) {
            is Schedule.Image.BundleImage -> {
                // drawableOf may return null, and then the colored oval stands in with padding.
                var drawable: Drawable? = image.drawableOf(context = resources)
                if (drawable == null) {
                    drawable = createColorDrawable(viewData.color)
                    imageView.setPadding(imageMargin, imageMargin, imageMargin, imageMargin)
                } else {
                    imageView.setPadding(0, 0, 0, 0)
                }
                imageView.setImageDrawable(drawable)
            }

            is Schedule.Image.UrlImage -> {
                // The oval is the error image. onError applies the oval's padding and onSuccess
                // clears it, and until one of them runs the padding from an earlier bind stays.
                val fallbackDrawable = createColorDrawable(viewData.color)
                Picasso.get()
                    .load(image.url.toString())
                    .error(fallbackDrawable)
                    .into(imageView, object : Callback {
                        override fun onSuccess() {
                            imageView.setPadding(0, 0, 0, 0)
                        }

                        override fun onError(e: Exception) {
                            imageView.setPadding(
                                imageMargin,
                                imageMargin,
                                imageMargin,
                                imageMargin
                            )
                        }
                    })
            }

            // With no stamp, the oval is set at once and no download is started.
            null -> {
                val imageDrawable = createColorDrawable(viewData.color)
                imageView.setPadding(imageMargin, imageMargin, imageMargin, imageMargin)
                imageView.setImageDrawable(imageDrawable)
            }
        }
    }

    fun removeFrom(parentView: ViewGroup) {
        parentView.removeView(imageView)
    }

    private fun createColorDrawable(color: ScheduleColor): Drawable {
        val resources = imageView.context
        // The stroke width is one dp in pixels, truncated: a density of 2.75 gives a 2 px frame.
        val frameWidth = resources.resources.displayMetrics.density
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color.bgRgb.toColorInt())
            setStroke(
                frameWidth.toInt(),
                color.frameRgb.toColorInt()
            )
            val imageSize =
                resources.resources.getDimensionPixelSize(
                    DisplayStyle.getInstance(resources).getLayoutResFor(1)
                )
            // setSize gives the oval an intrinsic size from the style's layout dimension, so
            // adjustViewBounds can size the view around it.
            setSize(imageSize, imageSize)
        }
    }
}
