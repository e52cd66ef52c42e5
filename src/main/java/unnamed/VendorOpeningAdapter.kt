/*
 * Shows one row per VendorOpening, with its day text and its time text. The list is fixed at
 * construction and is never changed here.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.VendorOpening
import com.jumiafood.android.R

/**
 * A vendor's hours, one row per day: the day, then each of its time ranges on its own line.
 */
class VendorOpeningAdapter(
    context: Context?,
    private val openings: List<VendorOpening>
) : RecyclerView.Adapter<VendorOpeningAdapter.OpeningViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    class OpeningViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.opening_day)
        val time: TextView = view.findViewById(R.id.opening_time)
    }

    /**
     * Passes the parent so the layout parameters resolve, but with false, so RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpeningViewHolder =
        OpeningViewHolder(inflater.inflate(R.layout.vendor_opening_item, parent, false))

    override fun onBindViewHolder(holder: OpeningViewHolder, position: Int) {
        val opening = openings[position]
        holder.day.text = opening.day
        // trimEnd removes any trailing whitespace or line break in the time string, so the row has
        // no blank last line.
        holder.time.text = opening.getTimeString().trimEnd()
    }

    override fun getItemCount(): Int = openings.size
}
