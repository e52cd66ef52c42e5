package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.jumiafood.android.R

/**
 * The ad banner at the top of the vendor list; it is created once and kept while the row is reused.
 */
class AdContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val container: FrameLayout = itemView.findViewById(R.id.ad_container)

    fun bind() {
        if (container.childCount > 0) return
        AdManager.createAdView(itemView.context, AdManager.AdPlacement.SERVICE_LIST_TOP)?.let {
            container.addView(it)
            it.loadAd(AdRequestFactory.create())
        }
    }
}
