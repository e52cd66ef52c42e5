/*
 * Describes one bottom sheet row. It is either a plain row of a given type or an address row that
 * carries its address, AddressType and selection state.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.global.foodpanda.android.data.models.Address

class BottomSheetItem {
    var type: BottomSheetType
    var isSelected = false
    var addressType: AddressType? = null
    var address: Address? = null

    constructor(type: BottomSheetType) {
        this.type = type
    }

    /**
     * Always sets type to ADDRESS. Rows built with the one-argument constructor keep a null
     * address and addressType.
     */
    constructor(address: Address, addressType: AddressType, isSelected: Boolean) {
        this.type = BottomSheetType.ADDRESS
        this.address = address
        this.addressType = addressType
        this.isSelected = isSelected
    }

    enum class BottomSheetType {
        ADDRESS, EDIT_ADDRESS, SAVED_ADDRESSES
    }

    enum class AddressType {
        LAST, SECOND_TO_LAST, CURRENT
    }
}
