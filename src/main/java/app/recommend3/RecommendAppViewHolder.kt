/*
 * Row holder for a recommended-app list: create inflates the row layout, and bind fills the icon,
 * title and message from a RecommendApp and wires taps to callbacks the owner installs. Picasso
 * loads the icon from imageUrl, and a bundled placeholder shows while loading or when there is no
 * URL. Tapping the whole row passes the app to the app callback. Tapping the close view passes the
 * app's id to the link callback. The owner can read back the last bound id and a highlighted flag.
 */
package app.recommend3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import app.recommend.RecommendApp
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class RecommendAppViewHolder private constructor(
    private val rootView: View
) : RecyclerView.ViewHolder(rootView) {

    companion object {
        fun create(context: Context, parent: ViewGroup): RecommendAppViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(
                    R.layout.recommend_app_list_item,
                    parent,
                    false
                )
            return RecommendAppViewHolder(
                view
            )
        }
    }

    /**
     * The non-null assertions make construction throw if the inflated layout lacks any of these
     * ids.
     */
    private val iconView = rootView.findViewById<ImageView>(R.id.recommend_app_avatar)!!
    private val titleView = rootView.findViewById<TextView>(R.id.recommend_app_title)!!
    private val descriptionView = rootView.findViewById<TextView>(R.id.recommend_app_description)!!
    private val closeView = rootView.findViewById<ImageView>(R.id.close)!!

    /**
     * Both callbacks default to no-ops, so taps before a listener is set do nothing.
     */
    private var onAppClick: (RecommendApp) -> Unit = {}
    private var onLinkClick: (String) -> Unit = {}

    fun setOnAppClickListener(listener: (RecommendApp) -> Unit) {
        onAppClick = listener
    }

    fun setOnLinkClickListener(listener: (String) -> Unit) {
        onLinkClick = listener
    }

    private var link: String? = null
    val linkValue: String?
        get() {
            return link
        }

    /**
     * Only stored and read back through isHighlighted; bind never looks at it.
     */
    private var highlighted: Boolean = false
    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    val isHighlighted: Boolean
        get() {
            return highlighted
        }

    fun bind(recommendApp: RecommendApp) {
        link = recommendApp.id
        val context = rootView.context
        val placeholder = ContextCompat.getDrawable(context, R.drawable.recommend_blank)
        // SRC_IN keeps the image's shape and replaces its colors, so both the loaded icon and the
        // placeholder show in the theme's cell color.
        iconView.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ThemeManager.getCellColor(context),
                BlendModeCompat.SRC_IN
            )
        )
        if (!recommendApp.imageUrl.isNullOrBlank()) {
            Picasso.get().load(recommendApp.imageUrl).placeholder(placeholder!!).into(iconView)
        } else {
            iconView.setImageDrawable(placeholder)
        }
        titleView.text = recommendApp.title
        descriptionView.text = recommendApp.message

        // Listeners are replaced on every bind, so a recycled holder reports the item it currently
        // shows.
        closeView.setOnClickListener { v -> onLinkClicked(recommendApp, v) }
        rootView.setOnClickListener { v ->
            onAppClicked(
                recommendApp,
                v
            )
        }
    }

    private fun onLinkClicked(recommendApp: RecommendApp, view: View) {
        onLinkClick(recommendApp.id)
    }

    private fun onAppClicked(recommendApp: RecommendApp, view: View) {
        onAppClick(recommendApp)
    }
}
