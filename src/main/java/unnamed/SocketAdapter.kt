/*
 * Strategy for one kind of SSLSocket: match it, configure the hostname and OkHttp protocols, and
 * read the selected protocol.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

internal interface SocketAdapter {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
    fun isSupported(): Boolean
}
