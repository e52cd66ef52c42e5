package unnamed

/** One line of a placed order as the revenue event reports it: unit price, quantity and item id. */
class ProductEntry(val price: Float, val quantity: Int, val id: String)
