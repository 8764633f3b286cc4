/*
 * Shows a fixed number of digit boxes over a hidden, full-size EditText that takes the typing.
 * afterTextChanged copies each character into its box, gives the boxes up to the next empty one
 * the cursor background and moves a blinking "|" into that empty box. When the text reaches
 * codeLength, the blink stops and onInputComplete receives the code; any shorter text, whether
 * typed or left after a deletion, goes to onInputBack. Style values come from XML in the
 * three-argument constructor, which the other two constructors call.
 */
package com.u8.peranyo.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.get
import com.u8.peranyo.R.styleable
import app.finance.dialog.ColorAnimatorListener

/**
 * 输入验证码
 */
class VerificationCodeView : FrameLayout, TextWatcher {

    var onInputComplete:((code:String)->Unit)? = null  //输入完成
    var onInputBack:((code:String)->Unit?)? = null  //用户回退

    /**
     * This is only set in the constructor, and the box count and the LengthFilter are both built
     * from it, so they agree.
     */
    private var codeLength = 6  //验证码长度
    val editText : EditText
    private val boxContainer: LinearLayout
    @ColorInt
    private var cursorColor = 0 //光标颜色
    @ColorInt
    private var textColor = 0   //文字颜色
    private var cursorBackground: Drawable? = null //光标的背景
    private var boxBackground: Drawable? = null               //空白框的背景

    private var boxMargin = 0   //每个框的margin
    private var textSize = 0F

    /**
     * Holds the one running blink so it can be cancelled before a new blink starts or when input
     * is complete.
     */
    private var cursorAnimator: Animator? =  null

    constructor(context: Context) : this(context,null,0)

    constructor(context: Context,attrs:AttributeSet?) : this(context,attrs,0)

    constructor(context: Context,attrs: AttributeSet?, defStyle:Int): super(context,attrs,defStyle){

        editText = EditText(context)
        boxContainer = LinearLayout(context)

        val typedArray = context.obtainStyledAttributes(attrs, styleable.VerificationCodeView)
        // Attribute indices: 1 is the length (6), 0 the cursor colour (blue), 3 the text colour
        // (white), 2 and 4 the box and cursor backgrounds, 6 the margin (10 px) and 5 the text
        // size (20 px).
        codeLength = typedArray.getInt(1,6)
        cursorColor = typedArray.getColor(0,Color.BLUE)
        textColor = typedArray.getColor(3,Color.WHITE)
        boxBackground = typedArray.getDrawable(2)
        cursorBackground = typedArray.getDrawable(4)
        boxMargin = typedArray.getDimensionPixelSize(6,10)
        textSize = typedArray.getDimension(5,20F)
        typedArray.recycle()



        //设置EditText
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.isCursorVisible = false  //不显示光标
        // The hidden cursor and zero text size keep the EditText's own text invisible, and the box
        // container added after it draws on top.
        editText.textSize = 0F  //文字大小为0
        // Input is capped at codeLength, so afterTextChanged never sees more characters than there
        // are boxes.
        editText.filters = arrayOf(InputFilter.LengthFilter(codeLength))
        editText.background = null
        editText.setTextIsSelectable(false)
        editText.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        editText.addTextChangedListener(this)
        addView(editText)

        //设置文字容器
        boxContainer.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        boxContainer.orientation = LinearLayout.HORIZONTAL
        addView(boxContainer)

        //初始化文字框
        repeat(codeLength){
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            val layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1F
            // Only boxes after the first get a start margin, so gaps fall between boxes, and with
            // width 0 and weight 1 every box gets an equal share of the remaining width.
            if(it != 0){
                layoutParams.marginStart = boxMargin
            }
            textView.layoutParams = layoutParams
            textView.background = boxBackground
            boxContainer.addView(textView)
        }

        // The cursor starts in the first box.
        blinkCursor(DEFAULT_INDEX)
    }



    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {

        val length = s.length
        // Every box is rewritten on each change, so a deletion clears the boxes past the new end.
        repeat(codeLength){
            val char: Char?
            if(it in 0..s.lastIndex){
                char = s[it]
            }else{
                char = null
            }
            val textView = boxContainer[it] as TextView
            textView.text = char?.toString()
            textView.setTextColor(textColor)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // Boxes up to and including the next empty one get the cursor background; e.g. with 2
            // digits, boxes 0–2 use cursorBackground and 3–5 use boxBackground.
            textView.background = if(it > length){
                boxBackground
            }else{
                cursorBackground
            }

        }

        // For example, 3 digits out of 6 call blinkCursor(3), which puts "|" into box 3 over the
        // empty text set just above.
        if(length < codeLength){

            blinkCursor(length)
            // This fires on every change shorter than codeLength, whether typing or deleting.
            onInputBack?.invoke(s.toString())
        }else{

            Log.d("VerificationCodeView", "afterTextChanged")
            // At full length the blink is stopped before the code is delivered.
            cursorAnimator?.removeAllListeners()
            cursorAnimator?.cancel()
            onInputComplete?.invoke(s.toString())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The blink repeats until cancelled, so it stops when the view leaves its window.
        cursorAnimator?.cancel()
    }

    /**
     * i indexes the box list, so it must be below codeLength; callers pass 0 or a length shorter
     * than codeLength.
     */
    private fun blinkCursor(i:Int){

        cursorAnimator?.removeAllListeners()
        cursorAnimator?.cancel()

        val textView = boxContainer[i] as TextView
        textView.background = cursorBackground
        textView.text = "|"
        // The "|" is drawn 2 px smaller than the digits.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 2)

        // Splits cursorColor into its RGB channels and drops alpha, e.g. 0xFF2196F3 gives 0x21,
        // 0x96 and 0xF3.
        val red = (cursorColor shr 16) and 0xFF
        val green = (cursorColor shr 8) and 0xFF
        val blue = cursorColor and 0xFF


        // Animates from 1 to 0 over 1000 ms after a 100 ms delay and restarts forever, and each
        // value goes to the listener along with the box and the colour channels.
        val mAnimator = ValueAnimator.ofFloat(1F,0F).apply {

            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            startDelay = 100

            addUpdateListener(ColorAnimatorListener(textView,red, green, blue))
        }
        cursorAnimator = mAnimator
        mAnimator.start()
    }


    companion object{
        const val DEFAULT_INDEX = 0

    }
}
