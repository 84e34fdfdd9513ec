/*
 * Renders one fortune entry as a RecyclerView row: create inflates the row layout and wraps it,
 * and bind fills the zodiac icon, score, star row, rank and message from a Fortune.
 * setClickListener supplies the action for a tap. The row listener set in bind reads the
 * clickListener field at tap time, so bind and setClickListener may be called in either order.
 */
package fortune.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import app.display.StarRatingBinder
import app.display.getZodiacIconId
import app.theme.Fortune
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class FortuneViewHolder private constructor(private val rootView: View) :
    RecyclerView.ViewHolder(rootView) {
    /**
     * Each lookup ends in !!, so a layout lacking any of these ids fails with a
     * NullPointerException when the holder is built, not later in bind.
     */
    private val fortuneIcon = rootView.findViewById<ImageView>(R.id.fortune_icon)!!
    private val scoreText = rootView.findViewById<TextView>(R.id.score)!!
    private val starImages: List<ImageView> = listOf(
        rootView.findViewById<ImageView>(R.id.image_fortune_star1)!!,
        rootView.findViewById<ImageView>(R.id.image_fortune_star2)!!,
        rootView.findViewById<ImageView>(R.id.image_fortune_star3)!!,
        rootView.findViewById<ImageView>(R.id.image_fortune_star4)!!,
        rootView.findViewById<ImageView>(R.id.image_fortune_star5)!!
    )
    private val rankText = rootView.findViewById<TextView>(R.id.rank_text)!!
    private val messageText = rootView.findViewById<TextView>(R.id.message)!!
    /**
     * Starts as a no-op, so a tap before setClickListener does nothing.
     */
    private var clickListener: (Fortune) -> Unit = {}

    fun bind(fortune: Fortune) {
        val context = rootView.context
        val zodiacIconResId = fortune.zodiac.getZodiacIconId()
        // A resource id of 0 means there is no icon, so the image is cleared. Otherwise the icon
        // is set and its background is tinted with the theme cell colour using SRC_IN, which keeps
        // the background's shape and replaces its colour.
        if (zodiacIconResId != 0) {
            fortuneIcon.setImageResource(zodiacIconResId)
            val drawable =
                fortuneIcon.background
            drawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ThemeManager.getBundleCellColor(context), BlendModeCompat.SRC_IN
                )
        } else {
            fortuneIcon.setImageDrawable(null)
        }
        // A score whose string is 4.0 shows as 4, while 3.5 stays 3.5.
        scoreText.text = fortune.totalScore.toString().replace(".0","")
        StarRatingBinder.showRating(starImages, fortune.totalScore)
        rankText.text = context.getString(R.string.bundle_fortune_cell_ranking, fortune.ranking)
        messageText.text = fortune.comment
        rootView.setOnClickListener { clickListener(fortune) }
    }

    fun setClickListener(clickListener: (Fortune) -> Unit) {
        this.clickListener = clickListener
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): FortuneViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(DisplayStyle.getInstance(context).helpRes, parent, false)
            return FortuneViewHolder(itemView)
        }
    }
}
