/*
 * Adapts SSL sockets backed by Conscrypt: it reports whether a socket is a Conscrypt socket, reads
 * the application protocol that ALPN negotiated, and turns on session tickets and sets ALPN
 * protocols. Every method leaves a non-Conscrypt socket untouched. The companion factory accepts a
 * socket only when yz.f.c() also holds, and it returns a new adapter for each match.
 */
package unnamed

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : ae3 {
    override fun a(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun b(sslSocket: SSLSocket): String? =
            when {
                a(sslSocket) -> Conscrypt.getApplicationProtocol(sslSocket)
                else -> null
            }

    /**
     * hostname is not used here; protocols go through cg2.c.b before they become the array that
     * Conscrypt takes.
     */
    override fun c(sslSocket: SSLSocket, hostname: String?, protocols: List<pm2>) {
        if (a(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)

            Conscrypt.setApplicationProtocols(sslSocket,
                    cg2.c.b(protocols).toTypedArray()
            )
        }
    }

    override fun isSupported(): Boolean = yz.f.c()

    companion object {
        val factory: ac0.a = object :
                ac0.a {
            override fun a(sslSocket: SSLSocket) = yz.f.c() && Conscrypt.isConscrypt(sslSocket)

            override fun b(sslSocket: SSLSocket): ae3 = ConscryptSocketAdapter()
        }
    }
}
