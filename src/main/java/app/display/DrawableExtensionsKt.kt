/*
 * Looks up a Stamp.Id's value as a drawable resource name, falling back to
 * imgs_staticbase_unknown, and can rasterise the result into a Bitmap; the BundleImage helpers
 * just forward their id. @file:JvmName fixes the class name Java callers see.
 */
@file:JvmName("DrawableExtensionsKt")

package app.display

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.applyCanvas
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

fun Schedule.Image.BundleImage.bitmapOf(context: Context): Bitmap? {
    return id.decodeBitmap(context)
}

fun Stamp.Id.decodeBitmap(context: Context): Bitmap? {
    return try {
        // A BitmapDrawable's own bitmap is returned as is; any other drawable is drawn into a new
        // ARGB_8888 bitmap at its intrinsic size.
        when (val availableDrawable = resolveDrawable(context)) {
            is BitmapDrawable -> availableDrawable.bitmap
            else -> Bitmap
                .createBitmap(
                    availableDrawable.intrinsicWidth,
                    availableDrawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                .applyCanvas {
                    availableDrawable.setBounds(0, 0, width, height)
                    availableDrawable.draw(this)
                }
        }
    } catch (e: Throwable) {
        // Any failure gives null, e.g. a drawable with no intrinsic size (-1), which createBitmap
        // rejects, or the IllegalStateException from resolveDrawable.
        null
    }
}

fun Schedule.Image.BundleImage.drawableOf(context: Context): Drawable = id.resolveDrawable(context)

fun Stamp.Id.resolveDrawable(context: Context): Drawable {
    return kotlin.runCatching {
        val drawableId =
            context.resources.getIdentifier(this.value, "drawable", context.packageName)
        ContextCompat.getDrawable(context, drawableId)
            ?: ContextCompat.getDrawable(context, R.drawable.imgs_staticbase_unknown)
    }
        .getOrDefault(ContextCompat.getDrawable(context, R.drawable.imgs_staticbase_unknown))
        ?: throw IllegalStateException()
}
