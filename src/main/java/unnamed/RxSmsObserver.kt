/*
 * Specializes KeyHolder for RxSms by passing the given instance straight to its constructor.
 */
package unnamed

class RxSmsObserver(rxSms: RxSms) :
    KeyHolder<RxSms>(rxSms)
