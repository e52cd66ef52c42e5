package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The envelope the API puts around the body of a @CombinedConverterFactory.Data call:
 * {"status_code": ..., "data": ...}. UnwrapBodyConverter hands on data.
 */
class ResponseWrapper<T>(
    @SerializedName("data")
    val data: T?
)
