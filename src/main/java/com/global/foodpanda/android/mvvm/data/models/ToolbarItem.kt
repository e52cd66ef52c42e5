package com.global.foodpanda.android.mvvm.data.models

/**
 * What the home activity's toolbar shows for the current screen: a title with or without a back
 * button, the all-vendors variant with its filter icon, or the delivery address.
 */
class ToolbarItem(
    val title: String?,
    val isBackButtonEnabled: Boolean = true,
    var hasAppliedFilters: Boolean = false,
    val isAllVendors: Boolean = false,
    val withCloseButton: Boolean = false,
    val showProgress: Boolean = false
) {
    /** Shown instead of the title when showAddress is set. */
    var address: String? = null
    var showAddress: Boolean = false
    /** Only the all-vendors variant shows a filter icon; this hides it there. */
    var showFilter: Boolean = true

    constructor(title: String?, isBackButtonEnabled: Boolean) : this(title, isBackButtonEnabled, false)

    /** The address variant: the toolbar shows "delivery to" and this address. */
    constructor(address: String?) : this(null, false) {
        this.address = address
        showAddress = true
    }

    constructor(title: String?, address: String?, isBackButtonEnabled: Boolean, showAddress: Boolean) : this(title, isBackButtonEnabled) {
        this.address = address
        this.showAddress = showAddress
    }
}
