/*
 * Indexes CA certificates by subject name. It resolves a certificate's issuer as an indexed
 * certificate whose subject equals the certificate's issuer name and whose public key verifies its
 * signature.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CertificateTrustIndex public constructor(vararg caCerts: X509Certificate) :
  CertificateResolver {
  private val certificatesBySubject: Map<X500Principal, Set<X509Certificate>>

  init {
    val index = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
    for (certificate in caCerts) {
      // Certificates that share a subject go into one set, so several candidate keys per name are
      // kept.
      val set = index.getOrPut(certificate.subjectX500Principal) { mutableSetOf() }
      set.add(certificate)
    }
    certificatesBySubject = index
  }

  override fun resolve(cert: X509Certificate): X509Certificate? =
    certificatesBySubject[cert.issuerX500Principal]?.find { issuer ->
      try {
        cert.verify(issuer.publicKey)
        return@find true
      } catch (_: Exception) {
        return@find false
      }
    }

  override fun equals(other: Any?): Boolean =
    other === this || other is CertificateTrustIndex &&
        other.certificatesBySubject == certificatesBySubject

  override fun hashCode(): Int = certificatesBySubject.hashCode()
}
