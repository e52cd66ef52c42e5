/*
 * Lays out one list with an optional top ad row, one row per service, and an optional bottom ad
 * row. Rows are mapped to service indices by subtracting topOffset. The view type of a row decides
 * which holder is built and which ad an ad holder shows.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Service
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jumiafood.android.R

/**
 * The services offered at the delivery address (food, groceries, ...), with the top ad banner, when
 * there is one, above them and the bottom one below. A tap on a service is handed to [listener].
 */
class ServicesRecyclerAdapter(
    private val context: Context,
    private val services: List<Service>,
    private val listener: OnItemClickListener<Service>,
    private val topAd: AdManagerAdView?,
    private val bottomAd: AdManagerAdView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is 1 when the top ad takes row 0 and 0 otherwise, so service i sits at row i +
     * topOffset.
     */
    private val topOffset get() = if (topAd != null) 1 else 0

    /**
     * For example, 4 services with both ads give 6 rows: the top ad at 0, the services at 1–4 and
     * the bottom ad at 5.
     */
    override fun getItemCount(): Int = services.size + topOffset + (if (bottomAd != null) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        // The top ad is checked first. With no services and both ads, row 0 is the top ad and row
        // 1 the bottom ad; with only a bottom ad, row 0 is that ad.
        topAd != null && position == 0 -> TOP_AD
        bottomAd != null && position == itemCount - 1 -> BOTTOM_AD
        else -> SERVICE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Both ad view types share one layout and one holder class; only SERVICE has its own.
            SERVICE -> ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service, parent, false))
            else -> AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_container_home, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ServiceViewHolder -> {
                // This removes the top-ad shift; for example, with a top ad, row 3 is services[2].
                val index = position - topOffset
                // The click reports the service index, not the adapter row.
                holder.bind(services[index]) { listener.onListItemClickListener(index, it) }
            }
            is AdViewHolder -> holder.bind(if (getItemViewType(position) == TOP_AD) topAd else bottomAd)
        }
    }

    class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.service_icon)
        private val name: FoodPandaTextView = itemView.findViewById(R.id.service_name)

        fun bind(service: Service, onClick: (Service) -> Unit) {
            name.text = service.serviceName
            Glide.with(itemView.context)
                .load(service.serviceIcon)
                .placeholder(R.drawable.vendor_slider_placeholder)
                .error(R.drawable.vendor_slider_placeholder)
                .into(icon)
            itemView.setOnClickListener { onClick(service) }
        }
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(adView: AdManagerAdView?) {
            // The item view is cast to ViewGroup, so the ad container layout's root must be one.
            val container = itemView as ViewGroup
            // The container is emptied first so that a recycled row never keeps a stale ad next to
            // the new one.
            container.removeAllViews()
            // An Android view can have only one parent, and addView throws if the ad is still
            // attached elsewhere. So the ad is first detached from any row that held it before.
            if (adView != null) {
                (adView.parent as? ViewGroup)?.removeView(adView)
                container.addView(adView)
            }
        }
    }

    companion object {
        /**
         * These are the view type ids returned by getItemViewType; only SERVICE builds a
         * ServiceViewHolder.
         */
        private const val TOP_AD = 0
        private const val SERVICE = 1
        private const val BOTTOM_AD = 2
    }
}
