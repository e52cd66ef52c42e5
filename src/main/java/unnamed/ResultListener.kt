/*
 * A Job that is also told, through onResult, about a CancellableJob.
 */
package unnamed

interface ResultListener : Job {

	fun onResult(job: CancellableJob)
}
