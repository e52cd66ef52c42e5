/*
 * Holds a fixed taskMode for TaskContext, and onComplete does nothing.
 */
package unnamed

class TaskModeHolder(override val taskMode: Int) : TaskContext {
    override fun onComplete() {
    }
}
