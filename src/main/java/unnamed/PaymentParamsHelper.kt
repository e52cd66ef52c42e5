/*
 * Builds pieces of payment and area requests: an encrypted card JSON body, area query parameters,
 * and URL paths for card and mobile payments. The functions are stateless companion members that
 * read from string maps keyed by "card_key", "save_card", "order_code_key" and "card_id".
 */
package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.utils.payment.EncrypterException
import org.json.JSONException
import org.json.JSONObject

class PaymentParamsHelper {

    companion object {
        fun buildPaymentCardParams(dataMap: Map<String, String?>?): JSONObject {
            var cardParams = JSONObject()
            // A null or empty map, or one without "card_key", returns an empty JSONObject rather
            // than null.
            if (dataMap == null || dataMap.isEmpty() || !dataMap.containsKey("card_key")) return cardParams
            try {
                val e = Encrypter(false)
                var encryptedData : String ?= ""
                // If "card_key" maps to null, encryptedData stays "" and is put as is.
                dataMap["card_key"]?.let {
                    encryptedData = e.encryptRsa(it)
                }
                cardParams = JSONObject()
                cardParams.put("encrypted_payment_data", encryptedData)
                cardParams.put("save_card", dataMap["save_card"])
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: EncrypterException) {
                e.printStackTrace()
            }
            return cardParams
        }

        fun buildAreaParams(area: Area?): Map<String, String> {
            val params = HashMap<String, String>()
            area?.let {
                // With location polygons off, the area is sent by id. With them on, it is sent by
                // latitude and longitude.
                if (!ApiConfigurationViewModel.getConfiguration().isLocationPolygons) {
                    params["area_id"] = it.id.toString()
                } else {
                    params["latitude"] = it.latitudeAsPrimitive.toString()
                    it.latitudeAsPrimitive.toString()
                    params["longitude"] = it.longitude.toString()
                }
            }
            return params
        }

        fun buildPaymentCardPath(dataMap: Map<String, String?>?): String {
            if (dataMap.isNullOrEmpty()) return ""
            var url = "payments/directpay/payment_card/"
            if (dataMap.containsKey("order_code_key")) {
                url += dataMap["order_code_key"]
            }
            // For example, order_code_key "A1" and card_id "7" give
            // "payments/directpay/payment_card/A1/7". Without card_id, the path ends in "/0".
            url += if (dataMap.containsKey("card_id")) {
                "/" + dataMap["card_id"]
            } else {
                "/0"
            }
            return url
        }

        fun limitParam(limit: Int): String? {
            // Zero yields null, and any other value yields its decimal string.
            return if (limit == 0) null else limit.toString()
        }

        fun offsetParam(offset: Int): String? {
            return if (offset == 0) null else offset.toString()
        }

        fun buildMobilePaymentPath(dataMap: Map<String, String?>): String {
            var url = "payments/directpay/payment_mobile/"
            // A missing order code leaves the bare prefix path.
            url += dataMap["order_code_key"] ?: ""
            return url
        }
    }
}
