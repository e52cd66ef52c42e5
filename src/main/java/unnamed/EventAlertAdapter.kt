/*
 * Shows a fixed list of LocalEvent alerts as rows of event_alert_item. Each row shows the event's
 * name and, when there is one, the message of the event's first action.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.events.EventAction
import com.global.foodpanda.android.data.models.events.LocalEvent
import com.jumiafood.android.R

/**
 * The alerts in force (closures, delays...), each with its name and its first action's message.
 */
class EventAlertAdapter(
    context: Context?,
    private val events: List<LocalEvent>
) : RecyclerView.Adapter<EventAlertAdapter.AlertViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.event_alert_title)
        val message: TextView = view.findViewById(R.id.event_alert_message)
    }

    /**
     * attachToRoot is false because RecyclerView attaches each row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder =
        AlertViewHolder(inflater.inflate(R.layout.event_alert_item, parent, false))

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        val event = events[position]
        holder.title.text = event.name
        // Null actions, an empty action list or a first action without a message all give a null
        // or empty message, which hides the message row.
        val action: EventAction? = event.actions?.firstOrNull()
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state.
        if (action?.message.isNullOrEmpty()) {
            holder.message.visibility = View.GONE
        } else {
            holder.message.visibility = View.VISIBLE
            holder.message.text = action?.message
        }
    }

    override fun getItemCount(): Int = events.size
}
