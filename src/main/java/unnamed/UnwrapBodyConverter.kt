/*
 * Runs the wrapped converter on a body and returns the envelope's data, or null.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Converter

class UnwrapBodyConverter<T>(private val wrappedConverter: Converter<ResponseBody, ResponseWrapper<T>?>) : Converter<ResponseBody, T> {

	override fun convert(value: ResponseBody): T? {
		return wrappedConverter.convert(value)?.data
	}
}
