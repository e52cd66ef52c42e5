/*
 * Opens a stored authorization or end-session request in a Trusted Web Activity, falling back to a
 * Custom Tab, and turns the browser's redirect into the activity result. The request and a
 * launched flag come from the starting intent's extras or the saved state, and onResume reads
 * them: on the first visit it opens the browser, and on a later visit it answers. onNewIntent
 * swaps in the redirect intent so that the answer can read the redirect URI. onDestroy lets the
 * launcher release what it holds.
 */
package com.my.jumia.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import com.google.androidbrowserhelper.trusted.TwaLauncher
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationManagementRequest
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse

/** Internal activity that opens an authorization or end-session request in the browser and returns
 * the redirect, which [TWARedirectActivity] hands on to it, as its result: RESULT_OK with an
 * AuthorizationResponse, an EndSessionResponse or an AuthorizationException in the data, or
 * RESULT_CANCELED when the user comes back without a redirect.
 */
class AuthLauncherActivity : AppCompatActivity() {

    /**
     * The flag is set just before the browser opens, so the next resume is treated as the return
     * from the browser rather than as a second launch.
     */
    private var launched = false
    private var authRequest: AuthorizationRequest? = null
    private var endSessionRequest: EndSessionRequest? = null
    private var twaLauncher: TwaLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The redirect arrives as a new intent without the request, so the request is kept here.
        val state = savedInstanceState ?: intent.extras
        // Restoring the flag matters when the activity is recreated while the browser is open,
        // because without it the request would be opened a second time.
        launched = state?.getBoolean(KEY_LAUNCHED, false) ?: false
        state?.getString(EXTRA_AUTH_REQUEST)?.let { authRequest = AuthorizationRequest.jsonDeserialize(it) }
        state?.getString(EXTRA_END_SESSION_REQUEST)?.let { endSessionRequest = EndSessionRequest.jsonDeserialize(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without this step, intent.data in onResume would still come from the starting intent,
        // which carries no data, and every return would read as cancelled.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // If both requests were present, the authorization request would be used.
        val request: AuthorizationManagementRequest? = authRequest ?: endSessionRequest
        if (request == null) {
            // Reached by a redirect with no request waiting for it.
            finish()
            return
        }
        if (!launched) {
            launched = true
            twaLauncher = TwaLauncher(this).also {
                it.launch(TrustedWebActivityIntentBuilder(request.toUri()), null, null, TwaLauncher.CCT_FALLBACK_STRATEGY)
            }
            return
        }
        // A resume after launch with no URI means the user left the browser without a redirect,
        // for example by pressing back.
        val redirect = intent.data
        if (redirect == null) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, responseData(request, redirect))
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LAUNCHED, launched)
        authRequest?.let { outState.putString(EXTRA_AUTH_REQUEST, it.jsonSerializeString()) }
        endSessionRequest?.let { outState.putString(EXTRA_END_SESSION_REQUEST, it.jsonSerializeString()) }
    }

    override fun onDestroy() {
        twaLauncher?.destroy()
        super.onDestroy()
    }

    private fun responseData(request: AuthorizationManagementRequest, redirect: Uri): Intent {
        // An error parameter is checked before the state, so such a redirect becomes an
        // AuthorizationException whatever state it carries.
        if (redirect.getQueryParameter(AuthorizationException.PARAM_ERROR) != null) {
            return AuthorizationException.fromOAuthRedirect(redirect).toIntent()
        }
        val state = redirect.getQueryParameter("state")
        // A request with state "a" and a redirect with state "b" give STATE_MISMATCH. When neither
        // carries a state, both values are null, they count as equal, and the check passes.
        if (state != request.state) {
            return AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.toIntent()
        }
        // The request comes only from authRequest or endSessionRequest, so anything that is not an
        // authorization request is an end-session request, and the cast holds.
        return if (request is AuthorizationRequest) {
            AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        } else {
            EndSessionResponse.Builder(request as EndSessionRequest).setState(state).build().toIntent()
        }
    }

    companion object {
        private const val KEY_LAUNCHED = "launched"
        private const val EXTRA_AUTH_REQUEST = "authRequest"
        private const val EXTRA_END_SESSION_REQUEST = "endSessionRequest"

        /** The caller sets the class: `createIntent(request).setClass(context, AuthLauncherActivity::class.java)`. */
        fun createIntent(request: AuthorizationRequest): Intent =
            Intent().putExtra(EXTRA_AUTH_REQUEST, request.jsonSerializeString())

        /**
         * As with createIntent, the caller must set the target class before starting the intent.
         */
        fun createEndSessionIntent(request: EndSessionRequest): Intent =
            Intent().putExtra(EXTRA_END_SESSION_REQUEST, request.jsonSerializeString())
    }
}
