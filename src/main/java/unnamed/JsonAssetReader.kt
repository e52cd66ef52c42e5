/*
 * Reads a file under the json/ assets folder into a UTF-8 string, using the given Context.
 */
package unnamed

import android.content.Context
import java.io.IOException

class JsonAssetReader {

    private val basePath = "json/"

    fun readJsonAsset(filename: String, context: Context): String {
        var json = ""
        try {
            val inputStream = context.assets.open(basePath + filename)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        // Stays empty when opening or reading the asset throws an IOException.
        return json
    }

}
