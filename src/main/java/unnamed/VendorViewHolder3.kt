/*
 * Binds one vendor row in a RecyclerView list. bind fills the name and delivery-time text, then
 * loads the logo through Glide, and finally installs a click handler. The click handler logs a
 * promoted-list click and posts a VendorSelectedEvent. Views are looked up lazily and cached per
 * holder, so recycled holders reuse them across binds.
 */
package unnamed

import android.view.View
import com.bumptech.glide.Glide
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class VendorViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each findViewById runs once, on first access, and the result is kept for every later bind of
     * this holder.
     */
    val vendorImage by lazy { itemView.findViewById<ImageView>(R.id.vendor_image) }
    val vendorName by lazy { itemView.findViewById<FoodPandaTextView>(R.id.vendor_name) }
    val deliveryTimeValue by lazy {
        itemView.findViewById<FoodPandaTextView>(R.id.delivery_time_value)
    }
    val deliveryTimeLabel by lazy {
        itemView.findViewById<FoodPandaTextView>(R.id.delivery_time_label)
    }

    fun bind(vendor: Vendor) {
        bindVendorDetails(vendor)
        bindVendorLogo(vendor = vendor)
        // The listener is replaced on every bind, so a click always reports the vendor most
        // recently bound to this recycled row.
        itemView.setOnClickListener { view ->
            FirebaseEventTracker.getInstance().logVendorListClick(
                Vendor.VendorListType.PROMOTED,
                vendor,
                true
            )
            EventBus.post(VendorSelectedEvent(vendor))
        }
    }

    fun bindVendorLogo(vendor: Vendor) {
        vendorImage.clipToOutline = true
        vendorImage.scaleType = ImageView.ScaleType.CENTER_CROP

        val vendorLogo = vendor.cmsContent.vendorLogo

        Glide.with(itemView.context)
            .load(vendorLogo)
            .placeholder(R.drawable.vendor_slider_placeholder)
            .apply(GlideRequestOptions.defaultOptions())
            .into(vendorImage)
    }


    fun bindVendorDetails(vendor: Vendor) {
        vendorName.isVisible = !vendor.name.isNullOrEmpty()
        if(!vendor.name.isNullOrEmpty()) vendorName.text = vendor.name
     // Visibility is reset first because a recycled row may have been hidden by the closed,
     // no-preorder branch.
     deliveryTimeValue.isVisible = true
     // Open vendors show the time range with its label. Otherwise, preorder shows the preorder
     // text alone, and else both are hidden.
     if (vendor.isOpen) {
            deliveryTimeValue.text = vendor.rangeDT
            deliveryTimeLabel.text = vendor.deliveryTimeDesc
         deliveryTimeLabel.isVisible = true
        }
     else if (vendor.isPreorderAvailable()) {
            deliveryTimeValue.text = translate(R.string.NEXTGEN_PREORDER)
            deliveryTimeLabel.isVisible = false
        } else {
            deliveryTimeLabel.isVisible = false
            deliveryTimeValue.isVisible = false
        }
    }

    /**
     * Passes the raw resource string through StringResolver with the view's context and a null
     * second argument.
     */
    fun translate(stringRes: Int): String {
        return StringResolver.getInstance()
            .resolve(itemView.context, null, itemView.context.getString(stringRes))
    }


}
