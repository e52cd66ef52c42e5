package unnamed

/**
 * Told when a product of the cart is tapped or deleted.
 */
interface CartProductsListener {
    fun onProductClicked(productIdentifier: String?)

    fun onProductDeleted(productIdentifier: String?)
}
