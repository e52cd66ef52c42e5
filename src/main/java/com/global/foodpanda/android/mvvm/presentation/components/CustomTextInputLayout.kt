/*
 * Replaces a TextInputLayout's hint with a translation, looked up by the key in the translationKey
 * attribute of the CustomView styleable. The lookup runs once, in init, and only when attributes
 * are given. A missing key, a null key or an empty translation leaves the hint set in XML
 * unchanged.
 */
package com.global.foodpanda.android.mvvm.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import unnamed.StringResolver
import com.jumiafood.android.R

class CustomTextInputLayout(context: Context, attrs: AttributeSet?) :
    TextInputLayout(context, attrs) {
    private val views: MutableMap<Int, View> = mutableMapOf()

    init {
        if (attrs != null) {
            setHintFromAttributes(attrs)
        }
    }

    private fun setHintFromAttributes(set: AttributeSet) {
        val a = context.obtainStyledAttributes(set, R.styleable.CustomView)
        // If the translationKey attribute is missing, the key is empty and the XML hint is kept.
        val key: String? = if (a.hasValue(R.styleable.CustomView_translationKey)) {
            a.getString(R.styleable.CustomView_translationKey)
        } else {
            ""
        }
        key?.let {
            if (key.isNotEmpty()) {
                // translate gets a null second argument, and only a non-empty result replaces the
                // hint.
                StringResolver.getInstance().translate(context, null, key)?.let { value ->
                    if (value.isNotEmpty()) {
                        hint = value
                    }
                }
            }
        }
        // The TypedArray is recycled after it has been read, and this happens on every path
        // through the method.
        a.recycle()
    }
}
