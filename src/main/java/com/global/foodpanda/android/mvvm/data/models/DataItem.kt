/*
 * Menu list rows that each expose an id and name: products and category headers copy theirs from
 * the wrapped model, while dividers use a fixed id and their own text.
 */
package com.global.foodpanda.android.mvvm.data.models

sealed class DataItem{

    abstract val id: Int

    abstract val name: String?

    data class ProductItem(val product: Product) : DataItem() {
        override val id = product.id
        override val name = product.name
    }

    data class Header(val menuCategory: MenuCategory) : DataItem() {
        override val id = menuCategory.id
        override val name = menuCategory.name
    }

    data class Divider(val divider: String = "") : DataItem() {
        /**
         * The fixed -1 id keeps every divider apart from real product and category ids only if
         * those are never negative.
         */
        override val id = -1
        override val name = divider
    }

}
