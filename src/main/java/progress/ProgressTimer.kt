package progress

import android.os.CountDownTimer
import com.dalvilio.garrysmod.modapk.widget.ProgressBarView
import kotlin.jvm.internal.Ref

/** Reports progress each tick; moves the bar itself when the system animation scale is 0 (no animator). */
class ProgressTimer(
    private val view: ProgressBarView,
    private val onProgress: (Float) -> Unit,
    private val scaleRef: Ref.FloatRef,
    private val duration: Long
) : CountDownTimer(duration, 100) {
    override fun onTick(millisUntilFinished: Long) = move(duration - millisUntilFinished)

    override fun onFinish() = move(duration)

    private fun move(elapsed: Long) {
        if (scaleRef.element == 0f) {
            view.progress = view.startValue + (view.sweepAngle - view.startValue) * elapsed / duration
            view.invalidate()
        }
        onProgress(view.progress)
    }
}
