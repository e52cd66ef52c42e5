package unnamed

class UndeliveredSendElement<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : AbstractChannelSend<E>(pollResult, cont) {

    /**
     * When the send resumes successfully, the undelivered-element handler runs at once with this
     * element.
     */
    override fun tryResumeSend(): Boolean = super.tryResumeSend().also { token ->
        if (token) {
            completeResumeSend()
        }
    }

    override fun completeResumeSend() =
        invokeUndeliveredHandler(onUndeliveredElement, element, cont.context)
}
