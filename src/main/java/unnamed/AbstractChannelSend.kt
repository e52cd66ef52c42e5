/*
 * Wraps an element and a suspended sender's continuation so a channel can hand the element to a
 * receiver, resume the sender with Unit once the hand-off is prepared, or fail it with the closed
 * channel's send exception.
 */
package unnamed

import kotlin.coroutines.resumeWithException

open class AbstractChannelSend<E>(
    @JvmField val element: E,
    @JvmField val continuation: ResumableContinuation<UnitObject>
) : SendOperation() {
    override fun tryResumeSend(otherOp: LinkedListNode.PrepareOp?): TokenSymbol? {
        // A null token means the sender could not be resumed, so null is returned and otherOp is
        // left unfinished.
        if (continuation.tryResume(UnitObject, otherOp?.desc) == null) {
            return null
        }
        otherOp?.finishPrepare()
        return ResumeTokens.RESUME_TOKEN
    }

    override fun completeResumeSend() = continuation.completeResume(ResumeTokens.RESUME_TOKEN)

    override val pollResult: E get() = element

    override fun resumeReceiveClosed(closed: ClosedChannel<*>) {
        continuation.resumeWithException(closed.sendException)
    }

    override fun toString(): String = "${DebugNames.classSimpleName(this)}@${DebugNames.hexAddress(this)}($pollResult)"
}
