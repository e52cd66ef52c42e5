package unnamed

/**
 * Receives the result of a Places request.
 */
interface PlacesCallback<T> {
    fun onSuccess(value: T)

    fun onError(throwable: Throwable)
}
