/*
 * Row view holder that shows banners in a ViewPager2 sized to a fixed width-to-height ratio, with
 * a shimmer shown until a banner list arrives. Construction sizes the container and wires up the
 * pager, the adapter and the page callback. bindBanners then submits the first non-null list and
 * jumps to page 2. The callback records the selected page, and when the scroll state changes it
 * asks ListSampler.rotateIndex for a page, jumping there without animation if it differs.
 */
package unnamed

import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBanner
import com.jumiafood.android.R

class ProductBannerViewHolder(
    itemView: View,
    private val onBannerClick: Observer<DarkStoreBanner>,
    private val activity: FragmentActivity?
) : RecyclerView.ViewHolder(itemView) {

    private val containerView: View = itemView

    /**
     * The 334 to 125 ratio sets the banner's aspect. horizontalPadding is in dp and is converted
     * to pixels before use.
     */
    private val designWidth = 334
    private val designHeight = 125
    private val horizontalPadding = 24

    private val bannerContainer: FrameLayout = itemView.findViewById(R.id.banner_container)
    private val viewPager: ViewPager2 = itemView.findViewById(R.id.view_pager)
    private val loadingView: ShimmerFrameLayout = itemView.findViewById(R.id.loading_view)
    private val bannerAdapter = DarkStoreBannerAdapter(onBannerClick)

    /**
     * lastIndex stays -1 until banners are submitted, which keeps the page callback from
     * repositioning. currentPage starts at 2 to match the first jump in bindBanners.
     */
    private var lastIndex = -1
    private var currentPage = 2

    init {
        setupViewPager()
    }

    // Height that keeps the designWidth:designHeight ratio for the usable screen width
    private fun calculateBannerHeight(): Int {

        // Subtracts the padding from the usable width and scales by 125/334 with integer division,
        // so a 1080 px width with 72 px of padding gives 1008 * 125 / 334 = 377 px. Without an
        // activity the height is 0.
        activity?.let { activity ->
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val inset = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
                val screenWidth = windowMetrics.bounds.width() - inset.left - inset.right
                val margins = AppUtils.dpToPx(horizontalPadding)
                return (screenWidth - margins) * designHeight / designWidth
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                val screenWidth = displayMetrics.widthPixels
                val length = AppUtils.dpToPx(horizontalPadding)
                return (screenWidth - length) * designHeight / designWidth
            }
        }

        return 0
    }


    fun bindBanners(banners: List<DarkStoreBanner>?) {
        loadingView.visibility = if (banners == null) View.VISIBLE else View.GONE
        viewPager.visibility = if (banners != null) View.VISIBLE else View.GONE
        // Submits only while the adapter holds no banners, so later binds change visibility only.
        if (banners != null && bannerAdapter.banners.isEmpty()) {
            bannerAdapter.submitBanners(banners)
            viewPager.setCurrentItem(2, false)
            lastIndex = bannerAdapter.banners.lastIndex
        }
    }

    private fun setupViewPager() {

        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            calculateBannerHeight()
        )

        layoutParams.topMargin =
            itemView.context.resources.getDimensionPixelSize(R.dimen.padding_16)
        bannerContainer.layoutParams = layoutParams

        // Keeps three pages on each side of the current one laid out.
        viewPager.offscreenPageLimit = 3
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(
            MarginPageTransformer(itemView.context.resources.getDimensionPixelSize(R.dimen.padding_8))
        )
        viewPager.setPageTransformer(compositePageTransformer)
        viewPager.adapter = bannerAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (lastIndex != -1) {
                    val index = ListSampler.rotateIndex(lastIndex, currentPage)
                    if (index != currentPage) {
                        viewPager.setCurrentItem(index, false)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
            }
        })
    }

}
