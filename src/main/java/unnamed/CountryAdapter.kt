/*
 * Shows countries as rows with a rounded flag image and a title, and tracks which row is selected.
 * The selected index starts at the given country's position in the list. A tap on a row redraws
 * the previously selected row, reports the tap to the listener and then records the tapped row's
 * position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.global.foodpanda.android.data.models.Country
import com.jumiafood.android.R

class CountryAdapter (private val selectedCountry: Country?, private val countries: ArrayList<Country>,
                      private val itemClickListener: ItemClickListener<Country>) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {
    /**
     * indexOf gives -1 when selectedCountry is null or is not in the list.
     */
    private var selectedIndex: Int
    /**
     * Set from the first parent in onCreateViewHolder. Glide uses it when binding, so a holder
     * must have been created first.
     */
    private lateinit var context: Context

    init {
        selectedIndex = countries.indexOf(selectedCountry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        context = parent.context
        return CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_country, parent, false))
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        // Holders are reused, so GONE must be set explicitly. Otherwise a recycled first-row
        // holder would keep its separator.
        holder.topSeparator.visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.titleView.text = country.title
        // The transparent placeholder stops a recycled row from showing its old flag while the new
        // one loads.
        Glide.with(context).load(country.imageUrl)
                .placeholder(android.R.color.transparent)
                .apply(RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(10))).transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.flagView)

        // The listener keeps the position from bind time. notifyItemChanged rebinds the old row.
        holder.itemView.setOnClickListener { v ->
            // Redraw the previously selected row before moving the selection here
            notifyItemChanged(selectedIndex)
            itemClickListener.onItemClick(position, country)
            // This is written after onItemClick, so the old index still holds during the callback.
            selectedIndex = position
        }
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val flagView: AppCompatImageView
        val topSeparator: View

        init {
            titleView = itemView.findViewById(R.id.text)
            flagView = itemView.findViewById(R.id.image)
            topSeparator = itemView.findViewById(R.id.top_separator)
        }
    }
}
