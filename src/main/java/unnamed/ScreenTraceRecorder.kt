/*
 * Records a Firebase Performance trace of an activity's rendered frames, named after the tag.
 * Construction turns on hardware acceleration and creates a FrameMetricsAggregator only when that
 * class is present and the window was already accelerated. startRecording attaches the activity to
 * the aggregator and starts the trace. stopRecording detaches it, buckets frame durations into
 * total, slow and frozen counts, puts the nonzero counts on the trace and stops it.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.view.WindowManager
import androidx.core.app.FrameMetricsAggregator
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.util.Constants

class ScreenTraceRecorder(activity: Activity, tag: String) {
	
	private val logTag = FirebasePerformance::class.java.simpleName
	private val frameMetricsAggregatorClassName = "androidx.core.app.FrameMetricsAggregator"
	/**
	 * Property initializers run before init, so this holds the window's flags from before
	 * enableHardwareAcceleration sets them.
	 */
	private val isHardwareAccelerated = activity.window != null && (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0
	
	private var screenTrace: Trace? = null
	
	private var isScreenTraceSupported = false
	private var isTraceActive = false
	
	// Counters
	private var frameMetricsAggregator: FrameMetricsAggregator? = null
	
	private var activity: Activity? = activity
	
	private var screenName: String? = tag
	
	init {
		enableHardwareAcceleration(activity)
		isScreenTraceSupported = checkScreenTraceSupported(activity)
		if (isScreenTraceSupported) {
			frameMetricsAggregator = FrameMetricsAggregator()
		}
	}
	
	private fun enableHardwareAcceleration(activity: Activity) {
		if (!isHardwareAccelerated) {
			activity.window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
		}
	}
	
	private fun checkScreenTraceSupported(activity: Activity): Boolean {
		val isFrameMetricsClass = hasFrameMetricsClass()
		val hwAcceleration = if (isFrameMetricsClass) {
			isHardwareAccelerated
		} else {
			false
		}
		Log.d(logTag, "isScreenTraceSupported($activity): $hwAcceleration [hasFrameMetricsAggregatorClass: $isFrameMetricsClass, isActivityHardwareAccelerated: $isHardwareAccelerated]")
		return hwAcceleration
	}
	
	
	fun startRecording() {
		if (isScreenTraceSupported) {
			Log.d(logTag, "Recording screen trace $screenName")
			activity?.let { frameMetricsAggregator?.add(it) }
			screenTrace = FirebasePerformance.startTrace(getTraceName())
			isTraceActive = true
		}
	}
	
	fun stopRecording() {
		// There is nothing to stop when startRecording never ran or screen traces are unsupported.
		if (screenTrace == null) {
			return
		}
		activity?.let { frameMetricsAggregator?.remove(it) }
		// reset returns the collected metrics and clears the aggregator's counts for the next
		// recording.
		val metrics = frameMetricsAggregator?.reset()
		var totalFrames = 0
		var totalSlow = 0
		var totalFrozen = 0
		val metric = metrics?.get(FrameMetricsAggregator.TOTAL_INDEX)
		if (metric != null) {
			val length = metric.size()
			for (i in 0 until length) {
				// key is the frame duration in milliseconds, value the number of such frames
				val duration = metric.keyAt(i)
				val count = metric.valueAt(i)
				totalFrames += count
				// A frame over 700 ms counts as both frozen and slow. For durations of 10 ms x50,
				// 20 ms x5 and 800 ms x1, the totals are 56 frames, 6 slow and 1 frozen.
				if (duration > 700) {
					totalFrozen += count
				}
				if (duration > 16) {
					totalSlow += count
				}
			}
		}
		
		// If no frames were counted, no frame counters are put on the trace, but it is still
		// stopped.
		if (totalFrames != 0 || totalSlow != 0 || totalFrozen != 0) {
			val trace = screenTrace
			if (trace != null) {
				if (totalFrames > 0) {
					trace.putMetric(Constants.CounterNames.FRAMES_TOTAL.toString(), totalFrames.toLong())
				}
				if (totalSlow > 0) {
					trace.putMetric(Constants.CounterNames.FRAMES_SLOW.toString(), totalSlow.toLong())
				}
				if (totalFrozen > 0) {
					trace.putMetric(Constants.CounterNames.FRAMES_FROZEN.toString(), totalFrozen.toLong())
				}
			}
			Log.d(logTag, "sendScreenTrace name:${getTraceName()} _fr_tot:$totalFrames _fr_slo:$totalSlow _fr_fzn:$totalFrozen")
		}
		screenTrace?.stop()
		isTraceActive = false
	}
	
	/**
	 * The trace name is the screen tag prefixed with _st_.
	 */
	private fun getTraceName(): String {
		return "_st_$screenName"
	}
	
	/**
	 * Looks the class up by name, so a missing library yields false instead of a crash.
	 */
	private fun hasFrameMetricsClass(): Boolean {
		return try {
			Class.forName(frameMetricsAggregatorClassName)
			true
		} catch (e: ClassNotFoundException) {
			false
		}
	}
	
	fun isRecording(): Boolean {
		return isTraceActive
	}
}
