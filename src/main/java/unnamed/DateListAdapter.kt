/*
 * Shows a list of date strings in a RecyclerView, one list_item_date row per entry. Each bind
 * picks a label. Today and tomorrow get localized strings resolved through StringResolver, with
 * the day-name field left blank. Any other date shows its raw string plus a day name computed for
 * the adapter's locale. Tapping a row posts a DeliveryDatesEvent carrying that row's date on
 * EventBus.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jumiafood.android.R

class DateListAdapter(
    private val context: Context?,
    private val datesList: ArrayList<String>,
    val locale: String
) : RecyclerView.Adapter<DateListAdapter.DateViewHolder>() {
    private val dateFormatter = StringResolver.getInstance()
    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val date: String = datesList[position]

        // Cleared first because holders are recycled, so a today or tomorrow row would otherwise
        // keep the day name of an earlier date.
        holder.dayNameText.text = ""
        when {
            VendorScheduleHelper.isToday(date) -> {
                holder.dateText.text = dateFormatter.resolve(context, null, context?.getString(R.string.NEXTGEN_TODAY))
            }
            VendorScheduleHelper.isTomorrow(date) -> {
                holder.dateText.text = dateFormatter.resolve(context,null, context?.getString(R.string.NEXTGEN_TOMORROW))

            }
            else -> {
                holder.dateText.text = date
                holder.dayNameText.text = VendorScheduleHelper.getDisplayDayName(date, locale)

            }

        }

        // The listener captures this position's date string, so each rebind replaces it with the
        // current row's value.
        holder.itemView.setOnClickListener {
            EventBus.post(DeliveryDatesEvent(date))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_date, parent, false)
        return DateViewHolder(view)
    }

    override fun getItemCount() = datesList.size

    class DateViewHolder(view:View): RecyclerView.ViewHolder(view){
        val dateText:TextView=view.findViewById(R.id.tvDate)
        val dayNameText:TextView=view.findViewById(R.id.tvDayName)
    }
}
