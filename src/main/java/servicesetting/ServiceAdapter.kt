/*
 * A RecyclerView adapter that shows a single fixed item inflated from the item_service layout,
 * with no data to bind.
 */
package servicesetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class ServiceAdapter : RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>() {

    /**
     * There is always exactly one row, whatever the data.
     */
    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_service, parent, false)
        return ServiceViewHolder(view)
    }

    /**
     * The inflated layout is shown as it is; nothing varies by position.
     */
    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
    }

    class ServiceViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view)
}
