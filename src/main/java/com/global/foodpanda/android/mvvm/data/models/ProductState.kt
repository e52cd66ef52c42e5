/*
 * Marks a product load as loading, failed with an optional message, or successful.
 */
package com.global.foodpanda.android.mvvm.data.models

sealed class ProductState {
    object ProductLoadingState : ProductState()
    data class ProductErrorState(val message: String?) : ProductState()
    object ProductSuccessState : ProductState()
}
