/*
 * Key holder that passes a product variation id to KeyHolder.
 */
package unnamed

class ProductVariationIdKey : KeyHolder<Int> {

    constructor(productVariationId: Int) : super(productVariationId)

}
