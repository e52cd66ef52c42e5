/*
 * Splits a payment-type list on the COD code and always drops entries whose code is "no_payment",
 * ignoring case. Each call returns a new list and leaves the input unchanged.
 */
package unnamed

import com.global.foodpanda.android.data.models.PaymentType

object PaymentTypeFilter {

    fun filterOutType(
        paymentsList: ArrayList<PaymentType>,
        typeCode: String
    ): ArrayList<PaymentType> {
        val filteredList = ArrayList<PaymentType>()
        for (type in paymentsList) {
            // Each entry's typeCode must be non-null, because a null code passes the first test
            // and then reaches the !!. For codes [cod, card, NO_PAYMENT] and "cod", only card is
            // kept.
            if (type.typeCode != typeCode && !type.typeCode!!.equals("no_payment", ignoreCase = true)) {
                filteredList.add(type)
            }
        }
        return filteredList
    }

    fun filterByType(
        paymentsList: ArrayList<PaymentType>,
        typeCode: String
    ): ArrayList<PaymentType> {
        val filteredList = ArrayList<PaymentType>()
        for (type in paymentsList) {
            // A non-matching code skips the !! check through short-circuiting. For codes [cod,
            // card] and "cod", only cod is kept.
            if (type.typeCode == typeCode && !type.typeCode!!.equals("no_payment", ignoreCase = true)) {
                filteredList.add(type)
            }
        }
        return filteredList
    }

    fun selectByPaymentMode(paymentsList: ArrayList<PaymentType>, type: Int): ArrayList<PaymentType> {
        // The COD_TYPE mode removes COD entries, and every other mode keeps only the COD entries.
        return if (type == PaymentModes.COD_TYPE) {
            filterOutType(paymentsList, PaymentModes.COD)
        } else {
            filterByType(paymentsList, PaymentModes.COD)
        }
    }
}
