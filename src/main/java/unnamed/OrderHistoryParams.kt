package unnamed

/**
 * Query values of the order history request. filteredFrom follows filtered_status_codes_from= in
 * ApiUrls.activeOrdersUrl; nothing sets it, so the query goes out empty.
 */
class OrderHistoryParams {

    var filteredFrom: String = ""

    companion object {
        val instance = OrderHistoryParams()
    }
}
