/*
 * Binds an AdResponsiveBig cell into the admedia_responsive_big layout. bindAd passes adData to
 * the inherited bindAdData, loads the image with Picasso, writes title and principal into the two
 * text views, attaches the inline mark and makes the whole row call onAdClick.
 */
package ad.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.calendar.listener.CalendarView.CellData.AdResponsiveBig
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

/**
 * レスポンシブ広告用ViewHolder
 */
class ResponsiveBigAdHolder private constructor(
    view: View
) : AdViewHolder(view) {

    override val adView: View = view
    private val imageView: ImageView = adView.findViewById(R.id.img_responsive_image)!!
    private val titleView = adView.findViewById<TextView>(R.id.txt_responsive_title)!!
    private val bodyView = adView.findViewById<TextView>(R.id.txt_responsive_body)!!
    private val imarkLayout = adView.findViewById<FrameLayout>(R.id.view_responsive_admark)!!

    fun bindAd(adResponsiveBig: AdResponsiveBig) {
        val context = adView.context
        val adData = adResponsiveBig.adData
        super.bindAdData(adData)

        Picasso.get().load(adData.standardImageUrl).into(imageView)
        // Unlike the other holders, no visibility is toggled here, so both text views stay visible
        // whatever title and principal contain.
        titleView.setText(adData.title)
        bodyView.setText(adData.principal)
        attachImarkInline(
            imarkLayout,
            adData,
            adData.imarkText,
            adData.imarkOptoutUrl
        )

        adView.setOnClickListener {
            onAdClick(adData)
        }
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): ResponsiveBigAdHolder =
            ResponsiveBigAdHolder(LayoutInflater.from(context).inflate(R.layout.admedia_responsive_big, parent, false))
    }

}
