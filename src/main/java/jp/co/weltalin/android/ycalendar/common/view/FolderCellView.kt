/*
 * Builds one folder entry from a layout, showing the folder's name and a swatch in its colour. A
 * check mark is shown when the entry is selected. Unlike ColorCellView, it sets no layout params
 * of its own.
 */
package jp.co.weltalin.android.ycalendar.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.ui.ColorImageView

class FolderCellView(context:Context,folder:Folder,checked:Boolean):LinearLayout(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_calendar_color_cell,this)

        view.findViewById<TextView>(R.id.color_cell_title).text = folder.name.value
        view.findViewById<ColorImageView>(R.id.color_cell_background).setColor(folder.color)

        if(checked){
            view.findViewById<ImageView>(R.id.check).visibility = View.VISIBLE
        }

    }

}
