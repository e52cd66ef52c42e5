package unnamed

/** A step run once an authorization exchange has finished (see `ExchangeCallback`). */
interface AuthCallbackRunner {
    fun execute()
}
