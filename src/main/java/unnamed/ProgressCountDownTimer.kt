package unnamed

import android.os.CountDownTimer
import android.text.format.DateUtils
import java.util.concurrent.TimeUnit

/**
 * A countdown over part of a longer span: it reports each second how much of [totalMillis] has
 * passed (0 to 100) and the whole minutes left, then that it has finished.
 */
open class ProgressCountDownTimer(
    var listener: Listener?,
    millisInFuture: Long,
    val totalMillis: Long
) : CountDownTimer(millisInFuture, DateUtils.SECOND_IN_MILLIS) {

    interface Listener {
        fun onFinish()

        fun onProgress(percent: Float, minutes: Long)
    }

    override fun onTick(millisUntilFinished: Long) {
        val passed = if (totalMillis > 0) 1f - millisUntilFinished.toFloat() / totalMillis else 1f
        listener?.onProgress(passed.coerceIn(0f, 1f) * 100f, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
    }

    override fun onFinish() {
        listener?.onFinish()
    }

    /** The listener is let go (the screen is gone); the timer still has to be cancelled. */
    fun release() {
        listener = null
    }
}
