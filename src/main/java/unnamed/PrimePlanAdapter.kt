/*
 * Shows each plan's name, description and formatted price beside a radio button. The adapter keeps
 * the selection as a row index, and the caller reads it back through selectedPlan. A tap stores
 * the tapped row's position and redraws both the old row and the new one, so only one radio stays
 * checked.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.PrimePlan
import com.jumiafood.android.R

/**
 * The Prime plans to choose from; one row is selected at a time, the first one until the user
 * taps another.
 */
class PrimePlanAdapter(
    private val context: Context,
    private val plans: ArrayList<PrimePlan>?
) : RecyclerView.Adapter<PrimePlanAdapter.PlanViewHolder>() {

    /**
     * Starts at 0 even when the list is empty; selectedPlan then gets null from getOrNull instead
     * of an index error.
     */
    private var selectedPosition = 0

    /** The plan of the selected row, or null when there are no plans. */
    val selectedPlan: PrimePlan?
        get() = plans?.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder =
        PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prime_plan, parent, false))

    /**
     * A null list counts as zero rows, so the plans!! in onBindViewHolder is never reached while
     * plans is null.
     */
    override fun getItemCount(): Int = plans?.size ?: 0

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val plan = plans!![position]
        holder.name.text = plan.planName
        holder.description.text = plan.planDescription
        holder.price.text = AppUtils.formatCurrency(plan.planPrice)
        // Set on every bind because holders are reused; otherwise a recycled row could keep the
        // previous row's check.
        holder.radio.isChecked = position == selectedPosition
        holder.itemView.setOnClickListener {
            val previous = selectedPosition
            // Reads the holder's position at tap time rather than the position captured when the
            // row was bound.
            selectedPosition = holder.adapterPosition
            // Redraws the previously selected row to uncheck it; tapping the selected row again
            // notifies the same index twice.
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
    }

    class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.prime_plan_radio)
        val name: TextView = view.findViewById(R.id.prime_plan_name)
        val description: TextView = view.findViewById(R.id.prime_plan_description)
        val price: TextView = view.findViewById(R.id.prime_plan_price)
    }
}
