/*
 * Supplies a RecyclerView holder for an ad slot that only inflates the admedia_placeholder layout
 * and binds no data.
 */
package ad.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class AdPlaceholderHolder private constructor(
    private val view: View
) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches holder views to the
         * parent itself.
         */
        fun create(context: Context, parent: ViewGroup): AdPlaceholderHolder =
            AdPlaceholderHolder(LayoutInflater.from(context).inflate(R.layout.admedia_placeholder, parent, false))
    }

}
