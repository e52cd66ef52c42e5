package unnamed

/**
 * Asks the image server for a picture at the size it will be shown, the way the CMS image URLs
 * carry their size ("a.png?height=90&width=90").
 */
class ImageUrlBuilder {

    fun buildUrl(url: String?, width: Int, height: Int): String? {
        if (url.isNullOrEmpty()) return url
        val separator = if (url.contains('?')) "&" else "?"
        return "$url${separator}height=$height&width=$width"
    }
}
