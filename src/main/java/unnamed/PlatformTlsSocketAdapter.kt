/*
 * Chooses TLS handling per socket from a list of adapters built once per instance, keeping only
 * the supported ones. Both socket configuration and protocol selection use the first adapter whose
 * matchesSocket accepts the socket. Certificate chain cleaning is tried through
 * TrustManagerChainCleaner first and falls back to the base Platform. Instances come from
 * Factory.createIfSupported, which returns null unless running on Android at SDK 29 or newer.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/** Platform for Android API 29+ that delegates TLS socket work to the first supported socket adapter. */
internal class PlatformTlsSocketAdapter : Platform() {

    /**
     * listOfNotNull drops a null result from the Jdk9 factory before filtering, and list order
     * sets which adapter wins when several match.
     */
    private val adapters = listOfNotNull(
        Jdk9SocketAdapter.factory.createIfSupported(),
        ReflectionSocketAdapter(Jdk8SocketAdapter.sslSocketClass),
        ReflectionSocketAdapter(ConscryptSocketAdapter.factory),
        ReflectionSocketAdapter(BouncyCastleSocketAdapter.factory)
    ).filter { it.isSupported() }

    override fun configureTlsSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // When no adapter matches the socket, configuration is skipped without error.
        val adapter = adapters.firstOrNull { it.matchesSocket(sslSocket) } ?: return

        adapter.configureSocket(sslSocket, hostname, protocols)
    }

    override fun buildTrustManager(trustManager: X509TrustManager): CertificateChainCleaner {
        val trustManagerExtensions =
            TrustManagerChainCleaner.get(trustManager)
                ?: return super.buildTrustManager(trustManager)
        return trustManagerExtensions
    }

    override fun selectProtocol(sslSocket: SSLSocket): String? {
        // Returns null when no adapter matches the socket.
        val adapter = adapters.firstOrNull { it.matchesSocket(sslSocket) } ?: return null

        return adapter.getSelectedProtocol(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun isCleartextPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object Factory {
        /**
         * Evaluated once, when the companion object is initialized.
         */
        private val isPlatformSupported = isAndroid && Build.VERSION.SDK_INT >= 29

        fun createIfSupported(): Platform? {
            if (!isSupported()) return null

            return PlatformTlsSocketAdapter()
        }

        fun isSupported(): Boolean {
            return isPlatformSupported
        }
    }
}
