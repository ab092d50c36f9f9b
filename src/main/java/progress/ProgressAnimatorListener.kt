package progress

import android.animation.ValueAnimator
import com.dalvilio.garrysmod.modapk.widget.ProgressBarView

/** Animator updates -> the bar's progress (index 0, the only one passed). */
class ProgressAnimatorListener(private val target: Any, private val n: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = target as ProgressBarView
        view.progress = animation.animatedValue as Float
        view.invalidate()
    }
}
