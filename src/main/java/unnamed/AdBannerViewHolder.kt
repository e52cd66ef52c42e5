/*
 * Shows a home-screen banner ad in a RecyclerView row, or keeps the row hidden and zero-sized
 * until an ad view exists. loadBanner picks the top or bottom placement for a position and skips
 * it when the banner is turned off or that position has already loaded. loadAd un-collapses the
 * row, puts a new ad view in the row's ad container and starts the request. AdLoadedListener sets
 * the matching loaded flag on this holder, so later binds of the same holder do not request that
 * position again.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.jumiafood.android.R

internal class AdBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by AdLoadedListener after a successful load, and never cleared, so a loaded
     * position stays loaded for this holder's lifetime.
     */
    private var topLoaded: Boolean = false
    private var bottomLoaded: Boolean = false

    // Captured before the item is collapsed so it can be restored once an ad is shown
    private val originalLayoutParams: ViewGroup.LayoutParams = itemView.layoutParams

    /**
     * The row starts hidden with a 0×0 size, so nothing shows if no ad view is ever created.
     */
    init {
        itemView.visibility = View.GONE
        itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
    }

    /**
     * Loads an ad banner into this view holder.
     */
    fun loadAd(rowView: View, placement: AdManager.AdPlacement, homeBannerType: HomeAdPosition) {
        // If no ad view is returned, the let block is skipped and the row stays collapsed.
        val adView = AdManager.createAdView(rowView.context, placement)
        adView?.let {
            itemView.visibility = View.VISIBLE
            itemView.layoutParams = originalLayoutParams
            val adContainer = rowView.findViewById<FrameLayout>(R.id.ad_container)
            // Clears any earlier ad so that repeated loads do not stack views in the container.
            adContainer.removeAllViews()
            adContainer.addView(it)
            it.loadAd(AdRequestFactory.create())
            it.adListener = AdLoadedListener(homeBannerType, holder = this@AdBannerViewHolder)
        }
    }

    fun loadBanner(homeBannerType: HomeAdPosition, showBanner: Boolean) {
        if (!showBanner) return
        when (homeBannerType) {
            HomeAdPosition.HOME_TOP -> if (!topLoaded) loadAd(itemView, AdManager.AdPlacement.SERVICE_LIST_TOP, homeBannerType)
            HomeAdPosition.HOME_BOTTOM -> if (!bottomLoaded) loadAd(itemView, AdManager.AdPlacement.SERVICE_LIST_BOTTOM, homeBannerType)
            else -> {}
        }
    }
    class AdLoadedListener(private val homeBannerType: HomeAdPosition, private val holder: AdBannerViewHolder) :
        AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            when (homeBannerType) {
                HomeAdPosition.HOME_TOP -> holder.topLoaded = true
                HomeAdPosition.HOME_BOTTOM -> holder.bottomLoaded = true
                else -> {}
            }
        }
    }
}
