/*
 * Per animator frame, moves the layout's hint view up by the animated value, left by offsetX times
 * the same progress fraction, and scales it from 1 down to 0.7.
 */
package app.finance.dialog

import com.google.android.material.animation.AnimationUtils
import android.animation.ValueAnimator
import com.u8.peranyo.widget.InputTextLayout

class InputTextAnimatorListener(
    private val layout: InputTextLayout,
    private val distance: Float,
    private val offsetX: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // A null hint view throws here.
        val hintView = layout.hintView!!
        hintView.translationY = -value
        // Value 30 over distance 60 gives fraction 0.5, so the shift is half of offsetX and scale
        // 0.85.
        val fraction = value / distance
        hintView.translationX = -(offsetX * fraction)
        val calculateFraction = AnimationUtils.lerp(1F, 0.7F, fraction)
        // A zero distance with zero value gives NaN and ends the frame before scaling.
        if (calculateFraction.isNaN() || calculateFraction.isNaN()) return
        hintView.scaleX = calculateFraction
        hintView.scaleY = calculateFraction
    }
}
