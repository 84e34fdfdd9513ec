/*
 * Binds a list of groups to rows that show each group's image and name, and reports taps by row
 * position. Picasso loads each image into its row when the row is bound.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.net.URL
import jp.co.weltalin.android.ycalendar.R

class ServiceGroupAdapter(
        private val context: Context,
        private val data: List<Group>,
        private val onClick: (pos: Int) -> Unit
) : RecyclerView.Adapter<ServiceGroupAdapter.GroupViewHolder>() {

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes creating the holder fail at once if the inflated row lacks either view id.
         */
        val imageView: ImageView = view.findViewById(R.id.img_teamicon)!!
        val nameView: TextView = view.findViewById(R.id.name)!!
    }

    /**
     * imageUrl may be null.
     */
    data class Group(val name: String, val imageUrl: URL?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
            GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_service_group, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        // The URL is turned into a string by interpolation, so a null imageUrl becomes the text
        // "null".
        com.squareup.picasso.Picasso.get().load("${data[position].imageUrl}").into(holder.imageView)
        holder.nameView.text = data[position].name
        // Each listener is replaced on rebind and captures the position given when the row was
        // bound.
        holder.itemView.setOnClickListener {
            onClick(position)
        }
    }

}
