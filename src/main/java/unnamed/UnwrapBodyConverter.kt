package unnamed

class UnwrapBodyConverter<T>(private val wrappedConverter: Converter<my2, ResponseWrapper<T>?>) : Converter<my2, T> {

	override fun convert(value: my2): T? {
		// Null when the wrapped converter returns null or when its data is null.
		return wrappedConverter.convert(value)?.data
	}
}
