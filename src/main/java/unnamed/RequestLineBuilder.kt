/*
 * Builds an HTTP/1.1 request line made of method, target and version, for example "GET /a?b=1
 * HTTP/1.1". The target is the full URL for plain HTTP sent through an HTTP proxy. In every other
 * case it is the encoded path plus the query.
 */
package unnamed

import java.net.Proxy

object RequestLineBuilder {

    fun buildRequestLine(request: HttpRequest, proxyType: Proxy.Type): String {
        val requestLine = StringBuilder()
        requestLine.append(request.method())
        requestLine.append(' ')

        if (shouldUseAbsoluteForm(request, proxyType)) {
            requestLine.append(request.url())
        } else {
            val pathWithQuery = buildPathWithQuery(request.url())
            requestLine.append(pathWithQuery)
        }

        requestLine.append(" HTTP/1.1")
        return requestLine.toString()
    }

    /**
     * A null query gives the bare path, while an empty but non-null query still leaves a trailing
     * "?".
     */
    fun buildPathWithQuery(url: HttpUrl): String {
        val path = url.encodedPath()
        val query = url.encodedQuery()
        return if (query != null) {
            "$path?$query"
        } else {
            path
        }
    }

    // Plain HTTP requests sent through an HTTP proxy carry the full URL in the request line.
    fun shouldUseAbsoluteForm(request: HttpRequest, proxyType: Proxy.Type): Boolean {
        return !request.isHttps() && proxyType == Proxy.Type.HTTP
    }
}
