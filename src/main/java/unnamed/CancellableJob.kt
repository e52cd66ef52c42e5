package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/** A [Job] that can report a [CancellationException]. */
internal interface CancellableJob : Job {
    /**
     * Returns the exception that describes this job's cancellation.
     */
    fun cancellationException(): CancellationException
}
