/*
 * Fades a TextView's text colour in or out as an animator runs, keeping red, green and blue fixed
 * and deriving only alpha from each frame.
 */
package app.finance.dialog

import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.TextView

class ColorAnimatorListener(
    private val textView: TextView,
    private val red: Int,
    private val green: Int,
    private val blue: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        // A frame value of 0.5 gives alpha (255 * 0.5).toInt() = 127.
        textView.setTextColor(Color.argb((255 * animatedValue).toInt(), red, green, blue))
    }
}
