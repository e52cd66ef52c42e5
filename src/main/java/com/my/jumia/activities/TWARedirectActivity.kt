package com.my.jumia.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.RedirectPath

/** Internal Activity for accepting redirection from web. This Activity will determine which activity to launch depending on the redirection.
 *
 */
class TWARedirectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activityDestination = if (intent.data?.lastPathSegment == RedirectPath.DELETE_ACCOUNT.pathSegment) {
            Intent(this, SettingsActivity::class.java)
        } else {
            Intent(this, AuthLauncherActivity::class.java)
        }.also {
            it.data = intent.data
            it.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        startActivity(activityDestination)

        finish()
    }
}
