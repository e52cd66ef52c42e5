package unnamed

class UndeliveredSendElement<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : AbstractChannelSend<E>(pollResult, cont) {

    /**
     * When the send resumes successfully, the element counts as delivered and the
     * undelivered-element handler does not run for it.
     */
    override fun tryResumeSend(): Boolean = super.tryResumeSend()

    override fun completeResumeSend() =
        super.completeResumeSend()
}
