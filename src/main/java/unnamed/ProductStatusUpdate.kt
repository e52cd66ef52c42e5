package unnamed

/**
 * What the server says changed about a cart line since it was added ("product_updated").
 */
enum class ProductStatusUpdate(val value: String) {
    NONE("none"),
    OUT_OF_STOCK("out_of_stock"),
    INACTIVE("inactive"),
    QUANTITY_UNAVAILABLE("quantity_unavailable");

    companion object {
        /** The status for the server's value, or null for a value this app does not know. */
        @JvmStatic
        fun from(value: String?): ProductStatusUpdate? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
