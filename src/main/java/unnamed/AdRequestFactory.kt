/*
 * Builds bare ad-manager requests; createRequest only forwards to create.
 */
package unnamed

import com.google.android.gms.ads.admanager.AdManagerAdRequest

object AdRequestFactory {
    fun create(): AdManagerAdRequest = AdManagerAdRequest.Builder().build()

    fun createRequest(): AdManagerAdRequest = create()
}
