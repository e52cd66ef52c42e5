/*
 * Collects card fields into a string-keyed map, either through the fluent Builder or from a ready
 * map, and serializes them with a generation timestamp as a JSON object string. The Builder stores
 * each value, and build passes the Builder to the private constructor, which maps the fields to
 * short keys and encodes the save-card flag as "1" or "0". addParams merges extra entries into the
 * same map before toString runs, overwriting any equal keys.
 */
package com.global.foodpanda.android.mvvm.data.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

import unnamed.ErrorLogger

class CreditCard {
    private var mValues: MutableMap<String, String?>
    private var mGenerationTime: Date

    private constructor(builder: Builder) {
        mGenerationTime = builder.generationTime
        mValues = HashMap()
        mValues["secC"] = builder.cvc
        mValues["cardN"] = builder.number
        mValues["cardH"] = builder.holderName
        mValues["exM"] = builder.expiryMonth
        mValues["exY"] = builder.expiryYear
        mValues["save_card"] = if (builder.isSaveCardSelected) "1" else "0"
    }

    constructor(generationTime: Date, values: MutableMap<String, String?>) {
        mGenerationTime = generationTime
        // The map is kept as given, not copied, so addParams also writes into the caller's map.
        mValues = values
    }

    override fun toString(): String {
        // Machine-readable timestamp, so ASCII digits are required regardless of the device locale
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Formats in UTC so that the literal Z at the end of the pattern matches the actual
        // offset.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val json = JSONObject()
        try {
            json.put("generationtime", simpleDateFormat.format(mGenerationTime))
            for (entry in mValues.entries) {
                // On Android, JSONObject.put with a null value removes the key, so unset builder
                // fields are left out of the output.
                json.put(entry.key, entry.value)
            }
        } catch (e: JSONException) {
            // On a JSONException the error is logged and the partly filled object is still
            // returned.
            ErrorLogger.logError(e.message, e)
        }
        return json.toString()
    }

    fun addParams(map: MutableMap<String, String>) {
        mValues.putAll(map)
    }

    class Builder(val generationTime: Date) {
        var number: String? = null
            private set
        var holderName: String? = null
            private set
        var expiryMonth: String? = null
            private set
        var expiryYear: String? = null
            private set
        var cvc: String? = null
            private set
        var isSaveCardSelected = false
            private set

        fun withNumber(value: String?): Builder {
            number = value
            return this
        }

        fun withHolderName(value: String?): Builder {
            holderName = value
            return this
        }

        fun withExpiryMonth(value: String?): Builder {
            expiryMonth = value
            return this
        }

        fun withExpiryYear(value: String?): Builder {
            expiryYear = value
            return this
        }

        fun withCVC(value: String?): Builder {
            cvc = value
            return this
        }

        fun withSaveCard(saveCard: Boolean): Builder {
            isSaveCardSelected = saveCard
            return this
        }

        fun build(): CreditCard {
            return CreditCard(this)
        }

    }

}
