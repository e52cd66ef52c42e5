/*
 * Launches the update link from an AppUpdateInfo as a view intent on the home activity, as a
 * no-argument callback.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import android.content.Intent
import android.net.Uri
import com.global.foodpanda.android.mvvm.data.models.AppUpdateInfo
internal class AppUpdateIntentOpener(
    private val info: AppUpdateInfo,
    private val activity: HomeActivity,
) : Function0<Unit> {
    override fun invoke() {
        // Uri.parse does not check the url, so a bad value shows up only at startActivity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.url))
        activity.startActivity(intent)
    }
}
