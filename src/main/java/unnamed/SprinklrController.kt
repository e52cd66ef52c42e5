/*
 * Holds one SprinklrEvent that is fixed at construction; the enum lists five event kinds.
 */
package unnamed

open class SprinklrController(val sprinklr: SprinklrEvent) {
    enum class SprinklrEvent {
        CLOSE,
        GO_BACK,
        ON_UNREAD_COUNT_CHANGE,
        ON_LOAD_ERROR,
        ON_EXTERNAL_EVENT_RECEIVED
    }
}
