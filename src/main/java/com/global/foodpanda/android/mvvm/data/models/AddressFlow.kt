/*
 * Sealed Parcelable base that all address flow variants extend.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcelable

sealed class AddressFlow : Parcelable
