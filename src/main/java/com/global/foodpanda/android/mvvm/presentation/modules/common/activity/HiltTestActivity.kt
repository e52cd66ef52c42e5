/*
 * An activity that Hilt injects, holding an insertion-ordered map of views keyed by integer.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.common.activity

import android.view.View
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HiltTestActivity : Hilt_HiltTestActivity() {

    var views: MutableMap<Int, View> = LinkedHashMap()

}
