package com.my.jumia.activities

import com.my.jumia.core.MyJumia
import net.openid.appauth.AuthorizationException
import unnamed.AuthCallbackRunner
import unnamed.AuthPrompt

internal class ExchangeCallback(private val exception: AuthorizationException?, private val activity : LoginActivity) :
    AuthCallbackRunner {


    override fun execute() {
        // Only an AuthorizationRequestErrors.OTHER exception starts a new authorization with the
        // CONSENT prompt, using the service's current callback; any other result does nothing.
        if (exception != null && exception.code == AuthorizationException.AuthorizationRequestErrors.OTHER.code) {
            activity.runOnUiThread {
                activity.serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.let { callback ->
                    MyJumia.authorization.startAuthorization(
                        "",
                        callback,
                        AuthPrompt.CONSENT
                    )
                }
            }
        }
    }

}
