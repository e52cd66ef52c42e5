/*
 * Throws InvalidConfigurationException for a domain that is blank or whose formatted URL has no
 * host.
 */
package unnamed

import android.net.Uri
import com.my.jumia.core.configuration.Configuration

/** Checks a client domain before `MyJumia` uses it. */
object DomainValidator {
    @Throws(Configuration.InvalidConfigurationException::class)
    fun validate(domain: String) {
        if (domain.isBlank() || Uri.parse(DomainFormatter.format(domain)).host.isNullOrEmpty()) {
            throw Configuration.InvalidConfigurationException("Client domain is not valid: $domain")
        }
    }
}
