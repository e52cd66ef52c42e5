package com.global.foodpanda.android.mvvm.presentation.modules.vendors

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import unnamed.AnalyticsConstants
import unnamed.BaseFragment
import unnamed.FirebaseEventTracker

/**
 * Base of the vendor-list screens reached through the navigation graph.
 */
abstract class BaseNavigationFragment : BaseFragment() {

    fun showDialog(dialog: DialogFragment, tag: String?, manager: FragmentManager) {
        dialog.show(manager, tag)
    }

    /** True when the screen sits inside another fragment rather than straight in the activity. */
    fun isNestedScreen(): Boolean = parentFragment != null

    /** True once the screen is being removed or its activity is finishing. */
    fun isClosing(): Boolean = isRemoving || activity?.isFinishing != false

    open fun showsBackButton(): Boolean = true

    open fun getToolbarTitle(context: Context?): String = ""

    /** The rating prompt was answered with "rate"; the answer is reported to analytics. */
    fun onRatingAccepted(accepted: Boolean, rating: Int) {
        FirebaseEventTracker.getInstance().logTrackEvent(AnalyticsConstants.orderStatusRating, "$accepted:$rating")
    }

    /** The rating prompt was put off; the answer is reported to analytics. */
    fun onRatingDeclined(accepted: Boolean, rating: Int) {
        FirebaseEventTracker.getInstance().logTrackEvent(AnalyticsConstants.orderStatusRating, "$accepted:$rating")
    }
}
