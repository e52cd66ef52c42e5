/*
 * Maps a given X509 certificate to another one, or to null.
 */
package unnamed

import java.security.cert.X509Certificate

public interface CertificateResolver
{

    public fun resolve(cert : X509Certificate) : X509Certificate?
}
