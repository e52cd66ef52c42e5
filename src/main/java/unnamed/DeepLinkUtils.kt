package unnamed

import android.content.Intent
import android.os.Bundle

object DeepLinkUtils {

    /**
     * The query parameters of the link that opened the screen, as string extras; empty when the
     * intent carries no link.
     */
    @JvmStatic
    fun getExtras(intent: Intent): Bundle {
        val extras = Bundle()
        val uri = intent.data ?: return extras
        if (uri.isHierarchical) {
            for (name in uri.queryParameterNames) {
                extras.putString(name, uri.getQueryParameter(name))
            }
        }
        return extras
    }
}
