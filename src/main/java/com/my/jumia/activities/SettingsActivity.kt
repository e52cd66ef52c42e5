/*
 * Opens a settings URL in a Trusted Web Activity, falling back to a Custom Tab, and handles the
 * browser's redirect back for account deletion. On the first onResume it launches the URL and sets
 * urlLoaded. When the redirect arrives, onNewIntent swaps in the new intent, and the next onResume
 * reads its status query parameters. For success or login-required it clears the session, then
 * reports to MyJumia.mDeleteAccountCallback, clears that callback and finishes.
 */
package com.my.jumia.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import com.google.androidbrowserhelper.trusted.TwaLauncher
import com.my.jumia.MyJumiaError
import com.my.jumia.core.MyJumia
import com.my.jumia.core.di.ServiceLocatorActivity
import unnamed.LogLevel
import unnamed.Loggable
import unnamed.RedirectPath

/** Internal activity for loading settings URL and handling redirection for deleting account.
 *
 */
internal class SettingsActivity : AppCompatActivity(), ServiceLocatorActivity, Loggable {

    /**
     * Once true, every later resume is taken as a return from the browser, so the activity
     * finishes whether or not a redirect came with it.
     */
    private var urlLoaded = false
    private var twaLauncher: TwaLauncher? = null
    override val context: Context
        get() = this
    override val self: Any
        get() = this
    override val mTag: String = SettingsActivity::class.java.simpleName

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreated activity does not launch the settings URL a second time.
        outState.putBoolean("url_loaded", urlLoaded)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        urlLoaded = savedInstanceState.getBoolean("url_loaded", false)
    }

    override fun onDestroy() {
        twaLauncher?.destroy()
        twaLauncher = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without this, onResume would keep reading the original launch intent and never see the
        // redirect data.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        if (!urlLoaded) {
            loadSettingsURL()
        }
        else {
            // Only delete-account redirects are processed; any other return just finishes the
            // activity.
            if (intent.data != null && intent.data?.lastPathSegment == RedirectPath.DELETE_ACCOUNT.pathSegment) {
                handleRedirection(intent.data!!)
            }
            finish()
        }
    }

    private fun loadSettingsURL() {
        val uri = Uri.parse(intent.getStringExtra("settings_url"))
        twaLauncher = TwaLauncher(this)
        twaLauncher?.launch(TrustedWebActivityIntentBuilder(uri), null, null, TwaLauncher.CCT_FALLBACK_STRATEGY)
        urlLoaded = true
    }

    private fun handleRedirection(uri: Uri) {
        log(LogLevel.INFO, "DELETE ACCOUNT - REDIRECTION", uri.toString())

        val status = uri.getQueryParameter("status")
        val errorMessage = uri.getQueryParameter("errorMessage")
        // A missing or non-numeric code falls back to 1111; for example "abc" gives 1111.
        val errorFailureCode = uri.getQueryParameter("errorfailureCode")?.toIntOrNull() ?: 1111

        // A null or unknown status matches no branch, yet the callback is still cleared below.
        when (status) {
            DeleteAccountStatus.SUCCESS.status -> handleSuccess()
            DeleteAccountStatus.LOGIN_REQUIRED.status -> handleLoginRequired(status, errorMessage ?: "")
            DeleteAccountStatus.FAILURE.status -> handleFailure(status, errorFailureCode, errorMessage ?: "")
            DeleteAccountStatus.CANCELLED.status -> log(LogLevel.INFO, "DELETE ACCOUNT - CANCELLED", "")
        }
        // Cleared after every handled redirect, so a stored callback is notified at most once.
        MyJumia.mDeleteAccountCallback = null
    }

    private fun handleSuccess() {
        log(LogLevel.INFO, "DELETE ACCOUNT - SUCCESS", "")
        clearSessionData()
        MyJumia.mDeleteAccountCallback?.onSuccess()
    }

    private fun handleFailure(status: String, errorFailureCode: Int, errorMessage: String) {
        log(LogLevel.ERROR, "DELETE ACCOUNT - FAILURE", "status = $status, errorfailureCode = $errorFailureCode, errorMessage = $errorMessage")
        MyJumia.mDeleteAccountCallback?.onFailure(MyJumiaError(status, errorFailureCode, errorMessage))
    }

    private fun handleLoginRequired(status: String, errorMessage: String) {
        log(LogLevel.ERROR, "DELETE ACCOUNT - LOGIN REQUIRED", errorMessage)
        clearSessionData()
        // 1006: error code reported when a new login is needed
        handleFailure(status, 1006, errorMessage)
    }

    private fun clearSessionData() {
        log(LogLevel.INFO, "DELETE ACCOUNT - CLEAR AUTH STATE", "")
        // All three steps use safe calls, so nothing is cleared when serviceLocator is null.
        serviceLocator?.myAuthorizaticationService?.signOut()
        serviceLocator?.authStateStorageService?.clearAuthState()
        serviceLocator?.userStorageService?.clearUserState()
    }

    /**
     * These strings are compared exactly against the status query parameter of the redirect URI.
     */
    enum class DeleteAccountStatus(val status: String) {
        SUCCESS("success"), FAILURE("failure"), LOGIN_REQUIRED("login_required"), CANCELLED("cancelled");
    }

    companion object
}
