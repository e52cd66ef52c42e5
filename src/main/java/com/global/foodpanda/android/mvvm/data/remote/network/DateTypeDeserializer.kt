/*
 * Turns a JSON string into a Date for Gson, with SimpleDateFormat in Locale.US. deserialize walks
 * the companion's pattern list in order and tries a pattern only when its length equals the
 * input's length. A failed parse is recorded with FirebaseEventTracker and the loop goes on. If no
 * pattern parses, it throws JsonParseException listing every supported format.
 */
package com.global.foodpanda.android.mvvm.data.remote.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import unnamed.FirebaseEventTracker
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

/**
 * Parses a date string with the first supported format whose pattern has the same length as the input.
 */
class DateTypeDeserializer : JsonDeserializer<Date?> {
    override fun deserialize(
        jsonElement: JsonElement, typeOF: Type?,
        context: JsonDeserializationContext?
    ): Date? {

        try {
            for (format in formats) {
                // The lengths of the patterns are 10, 26, 19, 16, 5 and 4, and no two are equal,
                // so at most one pattern is ever tried. For example, "9:30" has 4 characters and
                // goes only to "H:mm", while "09:30" goes only to "HH:mm".
                if (jsonElement.asString != null && format.length == jsonElement.asString.length) {
                    try {
                        // Microseconds are cut to milliseconds, since "S" counts milliseconds.
                        return if (format.endsWith(".SSSSSS")) {
                            // The pattern and the input both lose their last three characters. A
                            // 26-character value therefore keeps three fractional digits, which
                            // ".SSS" reads as milliseconds.
                            SimpleDateFormat(format.dropLast(3), Locale.US).parse(jsonElement.asString.dropLast(3))
                        } else {
                            SimpleDateFormat(format, Locale.US).parse(jsonElement.asString)
                        }
                    } catch (e: ParseException) {
                        // No other pattern has the same length, so after this failure the loop
                        // finds no match and control reaches the throw below.
                        FirebaseEventTracker.getInstance().recordException(e)
                    }
                }
            }
        } catch (e: ParseException) {
            FirebaseEventTracker.getInstance().recordException(e)
        }
        // The same exception is raised for input of an unsupported length and for input that
        // failed to parse.
        throw JsonParseException("Unparseable date: \"" + jsonElement.asString + "\". Supported formats: \n" + Arrays.toString(
            formats
        )
        )
    }

    companion object {
        /**
         * The first pattern with a matching length wins, so order would matter only for patterns
         * of equal length.
         */
        private val formats = arrayOf(
            "yyyy-MM-dd",
            "yyyy-MM-dd HH:mm:ss.SSSSSS",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "HH:mm",
            "H:mm"
        )
    }
}
