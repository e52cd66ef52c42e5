package unnamed

/** Builds the account portal's base URL from the client domain set on `MyJumia.clientDomain`. */
object DomainFormatter {
    /** HTTPS unless [domain] names a scheme; always ends with "/", so paths can be appended. */
    fun format(domain: String): String {
        val url = domain.trim().let { if (it.contains("://")) it else "https://$it" }
        return if (url.endsWith("/")) url else "$url/"
    }
}
