/*
 * Wraps a Runnable as a BaseTask that runs it and then always calls taskContext.afterTask(), even
 * when the block throws.
 */
package unnamed

class BlockingTask(
  private val block: Runnable,
  submissionTime: Long,
  taskContext: TaskContext
) : BaseTask(submissionTime, taskContext) {

  override fun run() {
    try {
      block.run()
    } finally {
      taskContext.afterTask()
    }
  }

  override fun toString(): String {
    return "Task[${block.classSimpleName}@${block.hexAddress}, $submissionTime, $taskContext]"
  }
}
