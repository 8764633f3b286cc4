/*
 * A single EditText holds the typed code, and onDraw paints it as a row of rounded boxes instead
 * of the normal text, underline and cursor. init fixes the box count from the length filter and
 * forces a number pad. The text-change and selection hooks keep the caret at the end, so
 * characters fill the boxes from the left. After each change the listener receives the text, and
 * onComplete fires whenever the length reaches boxCount.
 */
package com.u8.peranyo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code input drawn as a row of split boxes, one character per box. The box count is the view's
 * maxLength (6 when the layout sets none). The listener hears every change and, once every box is
 * filled, onComplete.
 */
public final class SplitEditText extends AppCompatEditText {
    public static final int DEFAULT_BOX_COUNT = 6;

    public OnTextInputListener onTextInputListener;

    /**
     * Overwritten in init by any LengthFilter from the layout, so it always equals the input
     * limit; onDraw and the completion check both read it.
     */
    public int boxCount = DEFAULT_BOX_COUNT;
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF boxRect = new RectF();

    /**
     * Hears the text on every change, and the full code once all boxes are filled.
     */
    public interface OnTextInputListener {
        void onTextChanged(String text, int length);

        void onComplete(String text);
    }

    public SplitEditText(Context context) {
        super(context);
        init();
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // A maxLength set in the layout decides the box count; otherwise the default is applied
        // as the limit. Codes are digits, so a non-number input type becomes a number pad.
        boolean limited = false;
        // If several LengthFilters are present, the last one's maximum wins.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                boxCount = ((InputFilter.LengthFilter) filter).getMax();
                limited = true;
            }
        }
        if (!limited) {
            // The default becomes a real limit here, so typing can never go past boxCount and
            // leave characters with no box.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxCount)});
        }
        // Only the class bits are compared, so a number type with a variation flag is kept as it
        // is, while a text or phone type is replaced by a plain number type.
        if ((getInputType() & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_NUMBER) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The boxes replace the usual underline, cursor and selection handles.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        // Without a minimum height, a view with no background and no visible text could measure
        // too short for the boxes.
        if (getMinHeight() <= 0) {
            setMinHeight((int) (48 * density));
        }
    }

    public final void setOnTextInputListener(OnTextInputListener listener) {
        this.onTextInputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The cursor always stays at the end, so boxes fill from the left.
        if (text != null && getSelectionEnd() != text.length() && hasFocus()) {
            setSelection(text.length());
        }
        OnTextInputListener listener = this.onTextInputListener;
        // The caret correction above still runs when no listener is set; only the callbacks are
        // skipped.
        if (listener == null || text == null) {
            return;
        }
        String code = text.toString();
        listener.onTextChanged(code, code.length());
        // The length filter caps the text at boxCount, so this equality is the only completion
        // case, and it fires again on any later change that leaves all boxes filled.
        if (code.length() == boxCount) {
            listener.onComplete(code);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        // Moving the selection from here calls this method again, but the text end then matches,
        // so there is no loop. Taps and arrow keys therefore cannot place the caret inside the
        // code.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clamping to at least one box keeps the size division below away from zero when the limit
        // is 0.
        int count = Math.max(boxCount, 1);
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A box is the width share left after the gaps, but never taller than the content height.
        // Example at density 2 with 6 boxes: gap 16, width 300 gives (300 - 80) / 6 = 36.7, and
        // with height 50 boxSize is 36.7.
        float boxSize = Math.min((width - gap * (count - 1)) / count, height);
        // Centers the row horizontally. If height limits the boxes, for example to 30 in the
        // example above, the row is 6 × 30 + 80 = 260 wide, so startX = left + 20.
        float startX = left + (width - (boxSize * count + gap * (count - 1))) / 2;
        float startY = top + (height - boxSize) / 2;
        String code = getText() == null ? "" : getText().toString();
        textPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            float boxLeft = startX + i * (boxSize + gap);
            boxRect.set(boxLeft, startY, boxLeft + boxSize, startY + boxSize);
            // The box waiting for the next character is highlighted.
            boxPaint.setColor(i == code.length() && hasFocus() ? Color.parseColor("#12C9B6") : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(boxRect, 4 * density, 4 * density, boxPaint);
            if (i < code.length()) {
                // ascent is negative, so subtracting the mean of ascent and descent moves the
                // baseline down until the glyphs sit centered in the box.
                float baseline = boxRect.centerY() - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(String.valueOf(code.charAt(i)), boxRect.centerX(), baseline, textPaint);
            }
        }
    }
}
