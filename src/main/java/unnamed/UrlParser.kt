package unnamed

import android.net.Uri
import java.util.TreeMap

object UrlParser {

    /**
     * The query parameters of a page's address, sorted by name; null for an address without any.
     */
    @JvmStatic
    fun parseParams(url: String?): TreeMap<String, String>? {
        if (url == null) return null
        val uri = Uri.parse(url)
        if (!uri.isHierarchical || uri.queryParameterNames.isEmpty()) return null
        val params = TreeMap<String, String>()
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name) ?: ""
        }
        return params
    }
}
