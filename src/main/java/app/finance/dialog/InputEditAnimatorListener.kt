/*
 * Lifts, shifts left and shrinks the layout's hint view on each animator frame, reaching 70% scale
 * when the animated value equals distance.
 */
package app.finance.dialog

import com.google.android.material.animation.AnimationUtils
import android.animation.ValueAnimator
import com.u8.peranyo.widget.InputEditLayout

class InputEditAnimatorListener(
    private val layout: InputEditLayout,
    private val distance: Float,
    private val offsetX: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // Throws if the layout has no hint view.
        val hintView = layout.hintView!!
        hintView.translationY = -value
        // With distance 40 and value 20, fraction 0.5 shifts the hint by half of offsetX and
        // scales it to 0.85.
        val fraction = value / distance
        hintView.translationX = -(offsetX * fraction)
        val calculateFraction = AnimationUtils.lerp(1F, 0.7F, fraction)
        // Value and distance both 0 give 0/0 = NaN, which skips scaling after translation is set.
        if (calculateFraction.isNaN() || calculateFraction.isNaN()) return
        hintView.scaleX = calculateFraction
        hintView.scaleY = calculateFraction
    }
}
