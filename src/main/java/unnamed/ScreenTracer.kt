package unnamed

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

/**
 * The performance trace of the screen on show: each activity starts one under its name when it is
 * created, and leaving it with Back stops it. A new trace stops the one before.
 */
object ScreenTracer {

    private var trace: Trace? = null

    fun startTrace(screenName: String) {
        trace?.stop()
        // Named as ScreenTraceRecorder names screen traces: "_st_" and the screen's name.
        trace = FirebasePerformance.startTrace("_st_$screenName")
    }

    fun stopTrace() {
        trace?.stop()
        trace = null
    }
}
