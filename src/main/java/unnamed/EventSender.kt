package unnamed

import com.adjust.sdk.AdjustEvent
import org.json.JSONArray
import org.json.JSONObject

/** Puts an order's lines on a revenue event. */
object EventSender {

    /**
     * Adds [products] (a JSON list of id, price and quantity), the transaction id and
     * [commonParams] to [event], split into callback and partner parameters as every event is.
     */
    @JvmStatic
    fun addProducts(event: AdjustEvent, products: List<ProductEntry>, transactionId: String?, commonParams: Map<String, String>) {
        val lines = JSONArray()
        for (product in products) {
            lines.put(JSONObject().put("id", product.id).put("price", product.price.toDouble()).put("quantity", product.quantity))
        }
        val params = HashMap(commonParams)
        params["products"] = lines.toString()
        if (transactionId != null) params["transaction_id"] = transactionId
        AnalyticsEvents.applyEventParameters(event, params)
    }
}
