/*
 * Models the rows of an address form: an editable field bound to a form element, or a titled block
 * of extra information marked required or not.
 */
package com.global.foodpanda.android.mvvm.data.models

import androidx.annotation.StringRes
import com.global.foodpanda.android.data.models.configuration.FormElement

sealed class AddressFormItem {

    data class AddressFormField(
        val formElement: FormElement,
        var value: String,
        var isFirstBind: Boolean = true,
        var showFormError: Boolean = false,
    ) : AddressFormItem()

    data class AddressFormAdditionalInfo(
        @StringRes val titleStringRes: Int,
        val isRequired: Boolean,
    ) : AddressFormItem()
}
