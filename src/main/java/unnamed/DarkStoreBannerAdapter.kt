/*
 * RecyclerView adapter that shows a sample taken from the submitted dark store banners. Each row
 * is inflated from a layout and gets the shared click observer.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBanner
import com.jumiafood.android.R

class DarkStoreBannerAdapter(val onBannerClick: Observer<DarkStoreBanner>) : RecyclerView.Adapter<BannerViewHolder>() {
    /**
     * Filled only by submitBanners and read by position when rows are bound.
     */
    val banners = ArrayList<DarkStoreBanner>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): BannerViewHolder {
        val layoutView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.darkstore_banner_item, viewGroup, false)
        return BannerViewHolder(layoutView, onBannerClick)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(banners[position])
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    fun submitBanners(banners: List<DarkStoreBanner>) {
        // Once the list holds items, later submissions are ignored, so the rows already on screen
        // never change. The first fill is then reported as a single range inserted at position 0.
        if (this.banners.isNotEmpty()) return
        this.banners.addAll(ListSampler.buildSample(banners))
        notifyItemRangeInserted(0, this.banners.size)
    }

}
