/*
 * Raises the layout's hint view by the animated value, slides it left by half that amount and
 * shrinks it toward 70% as the value nears distance.
 */
package app.finance.dialog

import com.google.android.material.animation.AnimationUtils
import android.animation.ValueAnimator
import com.u8.peranyo.widget.InputHintLayout

class InputHintAnimatorListener(
    private val layout: InputHintLayout,
    private val distance: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        // Each access tolerates a missing hint view, so updates then do nothing.
        layout.hintView?.apply {
            translationY = -animatedValue
        }
        layout.hintView?.apply {
            // A lift of 20 moves the hint 10 left.
            translationX = -(animatedValue * 0.5F)
        }
        // Value 20 with distance 40 gives lerp(1, 0.7, 0.5) = 0.85.
        val calculateFraction = AnimationUtils.lerp(1F, 0.7F, animatedValue / distance)
        // Only 0/0 yields NaN here, and it leaves the scale unchanged.
        if (calculateFraction.isNaN() || calculateFraction.isNaN()) return
        layout.hintView?.scaleX = calculateFraction
        layout.hintView?.scaleY = calculateFraction
    }
}
