/*
 * Requires implementers to expose an Int id that can be both read and reassigned.
 */
package com.global.foodpanda.android.mvvm.data.models

interface ListElement {
  var id: Int
}
