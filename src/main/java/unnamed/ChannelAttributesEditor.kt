/*
 * Copies each entry of a key-value map onto the shared Urban Airship channel as an attribute,
 * choosing the typed setter by the value's runtime type.
 */
package unnamed

import com.urbanairship.UAirship
import java.util.Date

object ChannelAttributesEditor {

    fun applyAttributes(attributesList: Map<String, Any?>) {
        val editor = UAirship.shared().channel.editAttributes()

        // Each entry is applied on its own. A null value matches no branch and is skipped, and any
        // unlisted type is stored as its toString() text.
        attributesList.forEach { (key, value) ->
            when (value) {
                is String -> editor.setStringAttribute(key, value).apply()
                is Int -> editor.setIntAttribute(key, value).apply()
                is Date -> editor.setDateAttribute(key, value).apply()
                is Double -> editor.setDoubleAttribute(key, value).apply()
                is Float -> editor.setFloatAttribute(key, value).apply()
                is Long -> editor.setLongAttribute(key, value).apply()
                is Any -> editor.setStringAttribute(key, value.toString()).apply()
            }

        }

    }
}
