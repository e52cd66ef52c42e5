/*
 * Mutable paging state: callers advance currentOffset and set totalCount, and reset() restores the
 * defaults for a new query.
 */
package com.global.foodpanda.android.mvvm.data.models

data class PaginationDataStore(
    var currentOffset: Int = 0,
    var totalCount: Int = 0,
    var isNewQuery: Boolean = true,
    var isError: Boolean = false
) {
    /**
     * Straight after reset() both values are 0, so this reads true until a totalCount above the
     * offset is set.
     */
    val hasReachedMax: Boolean
        get() = currentOffset >= totalCount

    fun reset() {
        currentOffset = 0
        totalCount = 0
        isNewQuery = true
        isError = false
    }

}
