package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import org.json.JSONObject

/**
 * A JSON request body built from an org.json object. Being a RequestBody, Retrofit sends it as
 * written, without a converter.
 */
class JsonBody(private val json: JSONObject) : RequestBody() {

    override fun contentType(): MediaType = "application/json; charset=utf-8".toMediaType()

    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(json.toString())
    }
}
