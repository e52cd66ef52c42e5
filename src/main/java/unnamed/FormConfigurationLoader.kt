/*
 * Reads the customer_form_configuration.json asset through JsonAssetReader and maps it with Gson
 * onto a FormConfiguration, creating a new reader and Gson on every call.
 */
package unnamed

import android.content.Context
import com.global.foodpanda.android.data.models.configuration.FormConfiguration
import com.google.gson.Gson

object FormConfigurationLoader {

    fun loadFormConfiguration(context: Context): FormConfiguration {
        val assetJsonHandler: JsonAssetReader = JsonAssetReader()
        val formConfigurationJson: String = assetJsonHandler.readJsonAsset(
            "customer_form_configuration.json",
            context
        )
        return Gson().fromJson(formConfigurationJson, FormConfiguration::class.java)
    }

}
