/*
 * Wraps the default TLS socket factory of a freshly initialised SSLContext. Every createSocket
 * overload passes its result through enableTls before returning it, so callers get sockets with
 * TLS 1.2 enabled wherever the socket supports it. Cipher suite queries go straight to the
 * delegate.
 */
package unnamed

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * The platform's TLS socket factory, with TLS 1.2 switched on in every socket it makes (older
 * platforms support it but leave it off).
 */
class TLSSocketFactory : SSLSocketFactory() {

    private val delegate: SSLSocketFactory

    init {
        val context = SSLContext.getInstance("TLS")
        // Null key managers, trust managers and random source make the context use the platform
        // defaults.
        context.init(null, null, null)
        delegate = context.socketFactory
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(): Socket = enableTls(delegate.createSocket())

    /**
     * Layers TLS over the existing socket s; with autoClose set, closing the returned socket also
     * closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls(socket: Socket): Socket {
        // A socket that is not an SSLSocket, or that does not support TLS 1.2, is returned
        // unchanged.
        if (socket is SSLSocket && TLS_1_2 in socket.supportedProtocols) {
            // Adds TLS 1.2 to the protocols already enabled instead of replacing them; distinct
            // stops a duplicate, so [TLSv1, TLSv1.2] stays as it is.
            socket.enabledProtocols = (socket.enabledProtocols + TLS_1_2).distinct().toTypedArray()
        }
        return socket
    }

    companion object {
        private const val TLS_1_2 = "TLSv1.2"
    }
}
