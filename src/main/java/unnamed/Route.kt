/*
 * Describes one connection path as an address, a proxy and a socket address, and compares and
 * hashes routes on all three fields.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.Proxy

class Route(
        val address: Address,
        val proxy: Proxy,
        val socketAddress: InetSocketAddress) {

    /**
     * Uses the same three fields that equals compares, so equal routes get equal hashes.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    // True when the address has its optional value set and the route goes through an HTTP proxy.
    fun c(): Boolean {
        return address.k() != null && proxy.type() == Proxy.Type.HTTP
    }

    override fun equals(other: Any?): Boolean {
        if (other is Route) {
            val other: Route = other
            return other.address == this.address && other.proxy == this.proxy && other.socketAddress == this.socketAddress
        }
        return false
    }

    override fun toString(): String {
        // Only the socket address is printed, so routes that differ only in address or proxy print
        // the same.
        return "Route{$socketAddress}"
    }
}
