/*
 * Shows a list of hour strings in a RecyclerView, one list_item_date row per entry, and posts an
 * HourEvent carrying the row's string to EventBus when a row is tapped. Rows are inflated in
 * onCreateViewHolder, then filled and given click listeners in onBindViewHolder, while
 * getItemCount reads hoursList.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jumiafood.android.R
import java.util.ArrayList

class HoursAdapter(
    private val context: Context?,
    private val hoursList: ArrayList<String>
) : RecyclerView.Adapter<HoursAdapter.HoursViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoursViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.list_item_date,
            parent, false
        )
        return HoursViewHolder(view)
    }

    override fun onBindViewHolder(holder: HoursViewHolder, position: Int) {
        // position stays within 0 until hoursList.size because RecyclerView takes the count from
        // getItemCount.
        val hour = hoursList[position]
        holder.apply {
            dateText.text = hour
            // Each bind sets a new listener holding this row's hour, so a recycled holder posts
            // its current value.
            itemView.setOnClickListener {
                onHourClicked(hour, it)
            }
        }
    }

    override fun getItemCount(): Int {
        return hoursList.size
    }

    class HoursViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateText = view.findViewById<TextView>(R.id.tvDate)
    }

    companion object {
        private fun onHourClicked(hour: String, it: View) {
            EventBus.post(HourEvent(hour))
        }
    }
}
