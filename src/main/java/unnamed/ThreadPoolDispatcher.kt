/*
 * Forwards runnables to a ThreadPoolScheduler built from the four constructor settings. Plain
 * dispatches go straight through, while dispatchYield marks the block as a tail dispatch.
 */
package unnamed

open class ThreadPoolDispatcher(
    @JvmField val corePoolSize: Int,
    @JvmField val maxPoolSize: Int,
    @JvmField val idleWorkerKeepAliveNs: Long,
    @JvmField val schedulerName: String,
) : in0() {
    /**
     * Created once at construction from the constructor properties; because this is a var,
     * replacing it redirects every later dispatch.
     */
    @JvmField
    var scheduler: ThreadPoolScheduler = createScheduler()

    /**
     * Unlike dispatch, this passes a caller-supplied context and tail flag through to the
     * scheduler.
     */
    fun dispatchToScheduler(
        block: Runnable,
        context: lk3,
        tailDispatch: Boolean
    ) {
        scheduler.dispatch(block, context, tailDispatch)
    }

    fun createScheduler(): ThreadPoolScheduler {
        return ThreadPoolScheduler(
            corePoolSize = corePoolSize,
            maxPoolSize = maxPoolSize,
            idleWorkerKeepAliveNs = idleWorkerKeepAliveNs,
            schedulerName = schedulerName
        )
    }

    override fun dispatch(context: k20, block: Runnable) {
        scheduler.dispatch(block)
    }

    /**
     * Sets only tailDispatch, leaving the scheduler's other arguments at their defaults.
     */
    override fun dispatchYield(context: k20, block: Runnable) {
        scheduler.dispatch(block, tailDispatch = true)
    }

}
