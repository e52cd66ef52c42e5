/*
 * Specialises KeyHolder for an Android Bundle, passing the bundle straight to its constructor.
 */
package unnamed

import android.os.Bundle

class BundleHolder constructor(bundle: Bundle) : KeyHolder<Bundle>(bundle)
