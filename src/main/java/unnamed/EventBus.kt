package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide event bus: whatever is posted reaches every current subscriber of its class.
 * Nothing is kept for later subscribers.
 */
object EventBus {

    private val events = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun post(event: Any) {
        events.onNext(event)
    }

    /** The events posted from now on that are instances of [eventType]. */
    @JvmStatic
    fun <T> listen(eventType: Class<T>): Observable<T> = events.ofType(eventType)
}
