/*
 * Builds one palette cell from a layout. The swatch shows the item's colour, or a default image
 * for the add entry, and is hidden when there is no item or no matching item type. A check mark is
 * shown when the cell is selected, and only event colour items put a title under the swatch.
 */
package jp.co.weltalin.android.ycalendar.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ui.ColorImageView

class ColorCellView(context:Context,attrs:AttributeSet?,
                    item:ColorPaletteView.Item?,checked:Boolean):LinearLayout(context,attrs) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_color_palette_cell,this)
        // A weight of 1 with MATCH_PARENT width makes the five cells of a horizontal row share its
        // width equally.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0F)

        val title = view.findViewById<TextView>(R.id.color_cell_title)
        val cell = view.findViewById<ColorImageView>(R.id.color_cell_background)

        // A null item, as used for padding cells, falls through to the last branch and hides the
        // swatch, leaving an empty slot that still takes its share of the row.
        when{
            item is ColorPaletteView.Item.WidgetColorItem -> cell.setColor(item.color)
            item is ColorPaletteView.Item.EventItem.EventColorItem -> cell.setColor(item.color)
            item is ColorPaletteView.Item.FolderColorItem -> cell.setColor(item.color)
            item is ColorPaletteView.Item.EventItem.AddItem -> cell.setDefaultImage()
            else -> cell.visibility = View.GONE
        }

        if(checked){
            view.findViewById<ImageView>(R.id.check).visibility = View.VISIBLE
        }

        // A missing ColorTitle sets the text to null, so the title stays blank.
        if(item is ColorPaletteView.Item.EventItem.EventColorItem){
            title.text = item.title?.subject
        }

    }

}
